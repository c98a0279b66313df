package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorsatro.fieldforce.CustomTextviews.CustomTextViewBold;
import com.dorsatro.fieldforce.CustomTextviews.CustomTextViewRegular;

import java.util.List;

/**
 * Complaint categories of the IMS screen: the category picture (kept Base64 in the item's image
 * field; no picture when it is empty), its title and description. A tapped card is reported to
 * the listener by position.
 */
public class IssueCategoryAdapter extends RecyclerView.Adapter<IssueCategoryAdapter.CategoryHolder> {

    public Context context;
    public List<ComplaintItem> items;
    public OnItemClickListener listener;

    public IssueCategoryAdapter(Context context, List<ComplaintItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryHolder(LayoutInflater.from(context).inflate(R.layout.complaint_category_row, parent, false));
    }

    @Override
    public void onBindViewHolder(CategoryHolder holder, int position) {
        ComplaintItem item = items.get(position);
        holder.titleText.setText(item.getTitle());
        holder.descriptionText.setText(item.getDescription());
        String image = item.getImageUrl();
        Bitmap bitmap = image == null || image.length() < 6 ? null : AppUtils.toBitmap(image);
        holder.imageView.setImageBitmap(bitmap);
        holder.imageView.setVisibility(bitmap == null ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class CategoryHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView imageView;
        public CustomTextViewBold titleText;
        public CustomTextViewRegular descriptionText;

        public CategoryHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.categoryImage);
            titleText = itemView.findViewById(R.id.categoryTitle);
            descriptionText = itemView.findViewById(R.id.categoryDescription);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
