package unnamed;

/**
 * A WiFi network found by a scan. Networks order by signal level, weakest first.
 */
public class WifiNetwork implements Comparable<WifiNetwork> {
    public int level;
    public String ssid;
    public String bssid;

    public WifiNetwork(int level, String ssid, String bssid) {
        this.level = level;
        this.ssid = ssid;
        this.bssid = bssid;
    }

    public int getLevel() {
        return level;
    }

    public String getSsid() {
        return ssid;
    }

    public String getBssid() {
        return bssid;
    }

    @Override
    public int compareTo(WifiNetwork other) {
        return Integer.compare(level, other.level);
    }
}
