package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Rows of ShowOldMetersAllotmentActivity: the SC number, the old and the new meter of each
 * replacement.
 */
public class OldMeterAdapter extends RecyclerView.Adapter<OldMeterAdapter.OldMeterViewHolder> {
    public Context context;
    public List<OldMeterItem> items;

    public OldMeterAdapter(Context context, List<OldMeterItem> items) {
        this.context = context;
        this.items = items;
    }

    public static class OldMeterViewHolder extends RecyclerView.ViewHolder {
        public TextView scNoText, oldMeterText, newMeterText, statusText;

        public OldMeterViewHolder(View itemView) {
            super(itemView);
            scNoText = (TextView) itemView.findViewById(R.id.tv_old_sc_no);
            oldMeterText = (TextView) itemView.findViewById(R.id.tv_old_meter_serial);
            newMeterText = (TextView) itemView.findViewById(R.id.tv_new_meter_serial);
            statusText = (TextView) itemView.findViewById(R.id.tv_old_metering_status);
        }
    }

    /** Shows the given rows instead of the current ones (the search result). */
    public void updateItems(List<OldMeterItem> list) {
        this.items = list;
        notifyDataSetChanged();
    }

    @Override
    public OldMeterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_old_meter, parent, false);
        return new OldMeterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OldMeterViewHolder holder, int position) {
        OldMeterItem item = items.get(position);
        holder.scNoText.setText("SC No: " + item.getScNo() + " (" + item.getVendorName() + ")");
        holder.oldMeterText.setText("Old: " + item.getOldMeterSerial());
        holder.newMeterText.setText("New: " + item.getNewMeterSerial() + " / " + item.getNewMeterAddress());
        holder.statusText.setText(item.getMeteringStatus() + " " + item.getMeterType());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
