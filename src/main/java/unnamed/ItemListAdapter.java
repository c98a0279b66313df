/*
 * Binds a list of ChatMessage objects into RecyclerView rows. onCreateViewHolder inflates
 * item_list_row and ItemViewHolder looks up the four text views once. onBindViewHolder then copies
 * title, subtitle, description and value into them for each position.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dorsatro.fieldforce.CustomLibraries.CustomExpandableTextview.CustomExpandableTextView;
import com.dorsatro.fieldforce.CustomTextviews.CustomTextViewBold;
import com.dorsatro.fieldforce.CustomTextviews.CustomTextViewRegular;

import java.util.List;

public class ItemListAdapter extends RecyclerView.Adapter<ItemListAdapter.ItemViewHolder> {

    public List<ChatMessage> items;
    public Context context;

    /**
     * Keeps the caller's list reference; getItemCount reads its size on each call.
     */
    public ItemListAdapter(Context context,List<ChatMessage> items) {
        this.context=context;
        this.items=items;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // Each message fills exactly four views, and the value goes into the detail view.
        ChatMessage item = items.get(position);
        holder.titleView.setText(item.getTitle());
        holder.subtitleView.setText(item.getSubtitle());
        holder.descriptionView.setText(item.getDescription());
        holder.detailView.setText(item.getValue());
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View inflatedView = LayoutInflater.from(context).inflate(R.layout.item_list_row, parent, false);
        return new ItemViewHolder(inflatedView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public CustomTextViewBold titleView;
        public CustomTextViewRegular subtitleView;
        public CustomExpandableTextView descriptionView;
        public CustomTextViewRegular detailView;

        /**
         * The casts require the layout's views with these ids to be of these custom text view
         * types; a mismatch raises ClassCastException when the holder is created.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);
            titleView = (CustomTextViewBold) itemView.findViewById(R.id.titleView);
            subtitleView = (CustomTextViewRegular) itemView.findViewById(R.id.subtitleView);
            descriptionView = (CustomExpandableTextView) itemView.findViewById(R.id.descriptionView);
            detailView = (CustomTextViewRegular) itemView.findViewById(R.id.detailView);
        }
    }
}
