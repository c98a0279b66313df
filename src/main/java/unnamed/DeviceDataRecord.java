package unnamed;

/**
 * One surveyed device (VDCU or keycard) as stored in tab_&lt;user&gt;_deviceDataTable; a VDCU's row
 * also goes to the DCU table, with portNumber as its grid id. Keycards have no channel and network
 * (null).
 */
public class DeviceDataRecord {
    public int id;
    public String project;
    public String deviceName;
    public String macAddress;
    public String portNumber;
    public Integer channel;
    public Integer network;
    public String propertyName;
    public String roomNo;
    public double latitude;
    public double longitude;
    public double accuracy;
    public String time;
    public String prevSerialNo;

    public DeviceDataRecord(int id, String project, String deviceName, String macAddress, String portNumber, Integer channel, Integer network, String propertyName, String roomNo, double latitude, double longitude, double accuracy, String time, String prevSerialNo) {
        this.id = id;
        this.project = project;
        this.deviceName = deviceName;
        this.macAddress = macAddress;
        this.portNumber = portNumber;
        this.channel = channel;
        this.network = network;
        this.propertyName = propertyName;
        this.roomNo = roomNo;
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
        this.time = time;
        this.prevSerialNo = prevSerialNo;
    }

    public int getId() {
        return id;
    }

    public String getProject() {
        return project;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getPortNumber() {
        return portNumber;
    }

    public Integer getChannel() {
        return channel;
    }

    public Integer getNetwork() {
        return network;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public String getRoomNo() {
        return roomNo;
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

    public String getTime() {
        return time;
    }
}
