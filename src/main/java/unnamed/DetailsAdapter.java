/*
 * RecyclerView adapter that shows ChatMessage items in item_detail rows. Each bind copies the
 * title, subtitle, description and value into the row. It then shows either the bitmap or the
 * expandable description, depending on the item's type.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorsatro.fieldforce.CustomLibraries.CustomExpandableTextview.CustomExpandableTextView;
import com.dorsatro.fieldforce.CustomTextviews.CustomTextViewBold;
import com.dorsatro.fieldforce.CustomTextviews.CustomTextViewRegular;

import java.util.List;

public class DetailsAdapter extends RecyclerView.Adapter<DetailsAdapter.DetailsViewHolder> {
    /**
     * The list is held by reference, so changes made to it outside the adapter appear only after a
     * notify call.
     */
    public List<ChatMessage> items;
    public Context context;

    public DetailsAdapter(Context context, List<ChatMessage> list) {
        items = list;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(DetailsViewHolder holder, int position) {
        final ChatMessage data = items.get(position);
        holder.titleView.setText(data.getTitle());
        holder.subtitleView.setText(data.getSubtitle());
        holder.descriptionView.setText(data.getDescription());
        holder.valueView.setText(data.getValue());
        // The comparison ignores case, so "image" and "IMAGE" also show the bitmap; getType must
        // not return null.
        if (data.getType().equalsIgnoreCase("Image")) {
            holder.imageView.setImageBitmap(data.getImage());
            // Both branches set both visibilities because rows are recycled and may still carry
            // the previous item's state.
            holder.imageView.setVisibility(View.VISIBLE);
            holder.descriptionView.setVisibility(View.GONE);
        } else {
            holder.imageView.setVisibility(View.GONE);
            holder.descriptionView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public DetailsViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the layout params are resolved against it.
        View view = LayoutInflater.from(context).inflate(R.layout.item_detail, viewGroup, false);
        DetailsViewHolder holder = new DetailsViewHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the five row views once per inflated row, so binding avoids repeated findViewById
     * calls.
     */
    public class DetailsViewHolder extends RecyclerView.ViewHolder {
        public CustomTextViewBold titleView;
        public CustomTextViewRegular subtitleView;
        public CustomExpandableTextView descriptionView;
        public ImageView imageView;
        public CustomTextViewRegular valueView;

        public DetailsViewHolder(View view) {
            super(view);
            titleView = (CustomTextViewBold) view.findViewById(R.id.detail_title);
            subtitleView = (CustomTextViewRegular) view.findViewById(R.id.detail_subtitle);
            descriptionView = (CustomExpandableTextView) view.findViewById(R.id.detail_description);
            imageView = (ImageView) view.findViewById(R.id.detail_image);
            valueView = (CustomTextViewRegular) view.findViewById(R.id.detail_value);
        }
    }
}
