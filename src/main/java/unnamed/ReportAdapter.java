package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Meters of the property report. The filter keeps the meters whose serial, address or room
 * contains the query, ignoring case; an empty query shows them all.
 */
public class ReportAdapter extends RecyclerView.Adapter<ReportAdapter.ReportViewHolder> implements Filterable {
    public Context context;
    public List<PropertyReportData.MeterStatus> allMeters;
    public List<PropertyReportData.MeterStatus> shownMeters;

    public ReportAdapter(Context context, List<PropertyReportData.MeterStatus> meters) {
        this.context = context;
        this.allMeters = meters;
        this.shownMeters = meters;
    }

    public static class ReportViewHolder extends RecyclerView.ViewHolder {
        public TextView serialText, roomText, lastDataText, statusText;

        public ReportViewHolder(View itemView) {
            super(itemView);
            serialText = (TextView) itemView.findViewById(R.id.tv_report_serial);
            roomText = (TextView) itemView.findViewById(R.id.tv_report_room);
            lastDataText = (TextView) itemView.findViewById(R.id.tv_report_last_data);
            statusText = (TextView) itemView.findViewById(R.id.tv_report_status);
        }
    }

    @Override
    public ReportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_report_meter, parent, false);
        return new ReportViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ReportViewHolder holder, int position) {
        PropertyReportData.MeterStatus meter = shownMeters.get(position);
        holder.serialText.setText(meter.getMeterSerialNo() + " (" + meter.getMeterAddress() + ")");
        holder.roomText.setText(meter.getRoomNumber());
        holder.lastDataText.setText(meter.getLastDataPointTime());
        holder.statusText.setText(meter.isLive() ? "Live" : "Not Live");
        holder.statusText.setTextColor(meter.isLive() ? Color.rgb(0, 128, 0) : Color.RED);
    }

    @Override
    public int getItemCount() {
        return shownMeters.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence constraint) {
                String query = constraint == null ? "" : constraint.toString().trim().toLowerCase();
                List<PropertyReportData.MeterStatus> filtered = new ArrayList<>();
                for (PropertyReportData.MeterStatus meter : allMeters) {
                    if (query.isEmpty() || meter.getMeterSerialNo().toLowerCase().contains(query)
                            || meter.getMeterAddress().toLowerCase().contains(query)
                            || meter.getRoomNumber().toLowerCase().contains(query)) {
                        filtered.add(meter);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = filtered;
                results.count = filtered.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            public void publishResults(CharSequence constraint, FilterResults results) {
                shownMeters = (List<PropertyReportData.MeterStatus>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
