package unnamed;

import android.view.View;

/**
 * Told which network of a WifiListAdapter row was tapped.
 */
public interface WifiItemClickListener {
    void onItemClick(View view, int position, String ssid, String bssid);
}
