package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The adapter for a list whose elements are shown as text using {@link
 * android.widget.TextView#setText(CharSequence)}.
 */
public abstract class TextListAdapter<T> extends BaseAdapter {
  public final Context context;
  public int selectedIndex;
  /**
   * Applied only when a row view is first inflated. A later withTextColor leaves existing recycled
   * rows unchanged. It is 0 until set.
   */
  public int textColor;

  private static class ViewHolder {
    private TextView textView;

    ViewHolder(final TextView textView) {
      this.textView = textView;
    }
  }

  /**
   * Creates a new adapter, using the provided context to instantiate views.
   *
   * @param context the context used to create views.
   */
  public TextListAdapter(final Context context) {
    this.context = context;
  }

  /**
   * Gets the index of the currently selected item.
   *
   * @return the index of the currently selected item.
   */
  public int getSelectedIndex() {
    return selectedIndex;
  }

  /**
   * Sets the index of the currently selected item.
   *
   * @param selectedIndex the index of the currently selected item.
   */
  public void setSelectedIndex(final int selectedIndex) {
    this.selectedIndex = selectedIndex;
  }

  /**
   * The list of the entries that this adapter holds.
   *
   * @return the list of the entries that this adapter holds.
   */
  public abstract List<T> getEntries();

  @Override
  public abstract int getCount();

  @Override
  public abstract T getItem(int position);

  /**
   * Gets the entry at the provided index.
   *
   * @param index the index of the entry to get.
   * @return the entry at the provided index.
   */
  public abstract T entryAt(int index);

  @Override
  public long getItemId(final int i) {
    // The position serves as the id, so ids change when entries move.
    return i;
  }

  @Override
  public View getView(final int position, View convertView, final ViewGroup parent) {
    TextView textView;
    // A row is inflated only when there is no view to recycle. The ViewHolder in the tag avoids
    // findViewById on reuse.
    if (convertView == null) {
      convertView =
          LayoutInflater.from(context).inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
      textView = convertView.findViewById(android.R.id.text1);
      textView.setTextColor(textColor);
      final var configuration = context.getResources().getConfiguration();
      // In right-to-left layouts the text direction is forced to RTL.
      if (configuration.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
        textView.setTextDirection(View.TEXT_DIRECTION_RTL);
      }
      convertView.setTag(new ViewHolder(textView));
    } else {
      textView = ((ViewHolder) convertView.getTag()).textView;
    }
    // getItem must not return null here, or toString throws.
    textView.setText(getItem(position).toString());
    return convertView;
  }

  /**
   * Sets the color of the text of the items in this adapter.
   *
   * @param textColor the color to set.
   */
  public TextListAdapter<T> withTextColor(final int textColor) {
    // Returns this, so the call can be chained after construction.
    this.textColor = textColor;
    return this;
  }
}
