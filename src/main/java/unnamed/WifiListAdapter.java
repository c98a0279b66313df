package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Rows of scanned WiFi networks (name and signal level); a tap is passed to the listener.
 */
public class WifiListAdapter extends RecyclerView.Adapter<WifiListAdapter.WifiViewHolder> {
    public Context context;
    public List<WifiNetwork> networks;
    public WifiItemClickListener listener;

    public WifiListAdapter(Context context, List<WifiNetwork> networks, WifiItemClickListener listener) {
        this.context = context;
        this.networks = networks;
        this.listener = listener;
    }

    public static class WifiViewHolder extends RecyclerView.ViewHolder {
        public TextView ssidText, levelText;

        public WifiViewHolder(View itemView) {
            super(itemView);
            ssidText = (TextView) itemView.findViewById(R.id.tv_wifi_ssid);
            levelText = (TextView) itemView.findViewById(R.id.tv_wifi_level);
        }
    }

    @Override
    public WifiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_wifi_network, parent, false);
        return new WifiViewHolder(view);
    }

    @Override
    public void onBindViewHolder(WifiViewHolder holder, final int position) {
        final WifiNetwork network = networks.get(position);
        holder.ssidText.setText(network.getSsid());
        holder.levelText.setText(network.getLevel() + " dBm");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, position, network.getSsid(), network.getBssid());
            }
        });
    }

    @Override
    public int getItemCount() {
        return networks.size();
    }
}
