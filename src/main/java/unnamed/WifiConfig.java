package unnamed;

/**
 * One WiFi configuration written to a device, as stored in the wifiConfDataTable table and sent
 * with save_wifi_conf_data.
 */
public class WifiConfig {
    public int id;
    public String deviceSerialNo;
    public String wifiHotspotName;
    public String wifiHotspotPassword;
    public String macAddress;
    public String configuredTime;
    public String user;
    public double latitude;
    public double longitude;
    public double accuracy;

    public WifiConfig(int id, String deviceSerialNo, String wifiHotspotName, String wifiHotspotPassword, String macAddress, String configuredTime, String user, double latitude, double longitude, double accuracy) {
        this.id = id;
        this.deviceSerialNo = deviceSerialNo;
        this.wifiHotspotName = wifiHotspotName;
        this.wifiHotspotPassword = wifiHotspotPassword;
        this.macAddress = macAddress;
        this.configuredTime = configuredTime;
        this.user = user;
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
    }

    public int getId() {
        return id;
    }

    public String getDeviceSerialNo() {
        return deviceSerialNo;
    }

    public String getWifiHotspotName() {
        return wifiHotspotName;
    }

    public String getWifiHotspotPassword() {
        return wifiHotspotPassword;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getConfiguredTime() {
        return configuredTime;
    }

    public String getUser() {
        return user;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getAccuracy() {
        return accuracy;
    }
}
