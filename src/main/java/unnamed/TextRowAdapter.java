/*
 * Displays three parallel string arrays as rows of a RecyclerView, one row per index, with each
 * row showing the three entries side by side. The adapter inflates a row layout through the given
 * activity and caches its three text views in the holder. On bind, it fills those views from the
 * arrays at the row's position.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dorsatro.fieldforce.CustomTextviews.CustomTextViewOpenSansRegular;

public class TextRowAdapter extends RecyclerView.Adapter<TextRowAdapter.ViewHolder> {

    public String[] firstColumn;
    public String[] secondColumn;
    public String[] thirdColumn;
    public Activity activity;

    public class ViewHolder extends RecyclerView.ViewHolder {

        public CustomTextViewOpenSansRegular firstText;
        public CustomTextViewOpenSansRegular secondText;
        public CustomTextViewOpenSansRegular thirdText;

        public ViewHolder(View itemView) {
            super(itemView);
            // The casts assume that the row layout's three IDs point to
            // CustomTextViewOpenSansRegular views.
            firstText = (CustomTextViewOpenSansRegular) itemView.findViewById(R.id.firstColumnText);
            secondText = (CustomTextViewOpenSansRegular) itemView.findViewById(R.id.secondColumnText);
            thirdText = (CustomTextViewOpenSansRegular) itemView.findViewById(R.id.thirdColumnText);
        }
    }

    public TextRowAdapter(Activity activity, String[] firstColumn, String[] secondColumn, String[] thirdColumn){
        this.firstColumn = firstColumn;
        this.secondColumn = secondColumn;
        this.thirdColumn = thirdColumn;
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.firstText.setText(firstColumn[position]);
        holder.secondText.setText(secondColumn[position]);
        holder.thirdText.setText(thirdColumn[position]);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets RecyclerView add the view itself, while the parent
        // still supplies layout params.
        View view = LayoutInflater.from(activity).inflate(R.layout.row, parent, false);
        ViewHolder viewHolder;
        viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        // The first array alone sets the row count, so a shorter second or third array throws
        // ArrayIndexOutOfBoundsException on bind.
        return firstColumn.length;
    }
}
