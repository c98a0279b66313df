package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * One row per pole of an RF analysis: pole number, share of its meters heard, mean RSSI and
 * network level, connected and total meters, and its role. Status 0 is the DCU pole, 1 a repeater,
 * 2 any other pole. In a DCU analysis (dcuAnalysis true) the counts are meters heard from the pole
 * the dongle stood at; otherwise they come from the repeater search. With several sites the pole
 * id is shown too, since pole numbers repeat across sites.
 */
public class RfAnalysisAdapter extends RecyclerView.Adapter<RfAnalysisAdapter.ViewHolder> {
    public Context context;
    public List<String> poleNos;
    public List<String> poleIds;
    public List<Double> dataPercents;
    public List<Double> rssiMeans;
    public List<Double> networkLevelMeans;
    public List<Integer> poleStatuses;
    public boolean dcuAnalysis;
    public List<Integer> connectedMeterCounts;
    public List<Integer> totalMeterCounts;
    public boolean multipleSites;

    public RfAnalysisAdapter(Context context, List<String> poleNos, List<String> poleIds, List<Double> dataPercents,
                             List<Double> rssiMeans, List<Double> networkLevelMeans, List<Integer> poleStatuses,
                             boolean dcuAnalysis, List<Integer> connectedMeterCounts, List<Integer> totalMeterCounts,
                             boolean multipleSites) {
        this.context = context;
        this.poleNos = poleNos;
        this.poleIds = poleIds;
        this.dataPercents = dataPercents;
        this.rssiMeans = rssiMeans;
        this.networkLevelMeans = networkLevelMeans;
        this.poleStatuses = poleStatuses;
        this.dcuAnalysis = dcuAnalysis;
        this.connectedMeterCounts = connectedMeterCounts;
        this.totalMeterCounts = totalMeterCounts;
        this.multipleSites = multipleSites;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView poleText;
        public TextView statusText;
        public TextView dataText;
        public TextView metersText;

        public ViewHolder(View itemView) {
            super(itemView);
            poleText = itemView.findViewById(R.id.rf_pole_text);
            statusText = itemView.findViewById(R.id.rf_status_text);
            dataText = itemView.findViewById(R.id.rf_data_text);
            metersText = itemView.findViewById(R.id.rf_meters_text);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.rf_analysis_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.poleText.setText("Pole: " + poleNos.get(position) + (multipleSites ? " (" + poleIds.get(position) + ")" : ""));
        int status = poleStatuses.get(position);
        String[] roles = {"DCU Pole", "Repeater", "Pole"};
        int[] colors = {Color.rgb(0, 120, 215), Color.rgb(230, 120, 0), Color.DKGRAY};
        holder.statusText.setText(status >= 0 && status < 3 ? roles[status] : String.valueOf(status));
        holder.statusText.setTextColor(status >= 0 && status < 3 ? colors[status] : Color.DKGRAY);
        String data = String.format("Data: %.1f %%  RSSI: %.1f dBm", dataPercents.get(position), rssiMeans.get(position));
        if (position < networkLevelMeans.size()) {
            data += String.format("  Level: %.1f", networkLevelMeans.get(position));
        }
        holder.dataText.setText(data);
        holder.metersText.setText((dcuAnalysis ? "Meters heard: " : "Meters connected: ")
                + connectedMeterCounts.get(position) + " / " + totalMeterCounts.get(position));
    }

    @Override
    public int getItemCount() {
        return poleNos.size();
    }
}
