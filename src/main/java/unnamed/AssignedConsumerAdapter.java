package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Lists the consumers checked in to one meter of a property room (PrepaidDashActivity).
 */
public class AssignedConsumerAdapter extends RecyclerView.Adapter<AssignedConsumerAdapter.ConsumerViewHolder> {
    public Context context;
    public List<ConsumerRecord> consumers;
    public String siteId;
    public String roomNumber;
    public String meterAddress;

    public AssignedConsumerAdapter(Context context, List<ConsumerRecord> consumers, String siteId, String roomNumber, String meterAddress) {
        this.context = context;
        this.consumers = consumers;
        this.siteId = siteId;
        this.roomNumber = roomNumber;
        this.meterAddress = meterAddress;
    }

    public static class ConsumerViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText, mobileText, emailText, detailsText;

        public ConsumerViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_consumer_name);
            mobileText = (TextView) itemView.findViewById(R.id.tv_consumer_mobile);
            emailText = (TextView) itemView.findViewById(R.id.tv_consumer_email);
            detailsText = (TextView) itemView.findViewById(R.id.tv_consumer_details);
        }
    }

    @Override
    public ConsumerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_assigned_consumer, parent, false);
        return new ConsumerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ConsumerViewHolder holder, int position) {
        ConsumerRecord consumer = consumers.get(position);
        holder.nameText.setText(consumer.getConsumerName());
        holder.mobileText.setText(consumer.getConsumerMobileNumber());
        holder.emailText.setText(consumer.getConsumerEmail());
        holder.detailsText.setText("Room " + roomNumber + " | Meter " + meterAddress + " | " + consumer.getAssignTime());
    }

    @Override
    public int getItemCount() {
        return consumers == null ? 0 : consumers.size();
    }
}
