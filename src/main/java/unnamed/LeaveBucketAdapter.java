package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dorsatro.fieldforce.Activities.LeaveRequestHistoryActivity;
import com.dorsatro.fieldforce.CustomTextviews.CustomTextViewRegular;

import java.util.List;

/**
 * Leave bucket cards: the leave type with its granted, used and remaining days. Tapping a card
 * opens the leave history of that type.
 */
public class LeaveBucketAdapter extends RecyclerView.Adapter<LeaveBucketAdapter.BucketHolder> {

    public Context context;
    public List<LeaveBucket> buckets;

    public LeaveBucketAdapter(Context context, List<LeaveBucket> buckets) {
        this.context = context;
        this.buckets = buckets;
    }

    @Override
    public BucketHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BucketHolder(LayoutInflater.from(context).inflate(R.layout.leave_bucket_row, parent, false));
    }

    @Override
    public void onBindViewHolder(BucketHolder holder, int position) {
        final LeaveBucket bucket = buckets.get(position);
        holder.typeText.setText(bucket.getType());
        holder.totalText.setText("Total: " + bucket.getTotal());
        holder.usedText.setText("Used: " + bucket.getUsed());
        holder.balanceText.setText("Balance: " + (bucket.getTotal() - bucket.getUsed()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LeaveRequestHistoryActivity.class);
                intent.putExtra("flag", bucket.getType());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return buckets.size();
    }

    public static class BucketHolder extends RecyclerView.ViewHolder {
        public CustomTextViewRegular typeText, totalText, usedText, balanceText;

        public BucketHolder(View itemView) {
            super(itemView);
            typeText = itemView.findViewById(R.id.bucketTypeText);
            totalText = itemView.findViewById(R.id.bucketTotalText);
            usedText = itemView.findViewById(R.id.bucketUsedText);
            balanceText = itemView.findViewById(R.id.bucketBalanceText);
        }
    }
}
