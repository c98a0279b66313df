package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorsatro.ffm.R;

import java.util.List;

/**
 * Lists new service connection consumers: name, installation number, mobile number, load and
 * where the connection is (site and pole).
 */
public class NscDataAdapter extends RecyclerView.Adapter<NscDataAdapter.NscViewHolder> {
    public final Context context;
    public List<ConsumerData> items;

    public NscDataAdapter(Context context, List<ConsumerData> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Replaces the whole list and redraws every row.
     */
    public void setItems(List<ConsumerData> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public NscViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.show_nsc_child_view, parent, false);
        return new NscViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NscViewHolder holder, int position) {
        ConsumerData consumer = items.get(position);
        holder.name.setText(consumer.getName());
        holder.installationNumber.setText(consumer.getInstallationNumber());
        holder.mobileNumber.setText(consumer.getMobileNumber());
        holder.load.setText(consumer.getLoad() + " " + consumer.getLoadUnit());
        holder.location.setText("Site: " + consumer.getSiteId() + "  Pole: " + consumer.getPoleId());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class NscViewHolder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final TextView installationNumber;
        public final TextView mobileNumber;
        public final TextView load;
        public final TextView location;

        public NscViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_nsc_name);
            installationNumber = itemView.findViewById(R.id.tv_nsc_installation_number);
            mobileNumber = itemView.findViewById(R.id.tv_nsc_mobile_number);
            load = itemView.findViewById(R.id.tv_nsc_load);
            location = itemView.findViewById(R.id.tv_nsc_location);
        }
    }
}
