package unnamed;

/**
 * One command run on a WiFi meter, as stored in the wifCommandLogsTable table and sent with
 * save_wifi_command_logs.
 */
public class WifCommandLog {
    public int id;
    public String serialNumber;
    public String commandName;
    public String commandReply;
    public String executionTime;
    public int isError;
    public String user;
    public String appVersion;
    public String deviceInfo;
    public String wifiConnectionInfo;
    public String otherData;

    public WifCommandLog(int id, String serialNumber, String commandName, String commandReply, String executionTime, int isError, String user, String appVersion, String deviceInfo, String wifiConnectionInfo, String otherData) {
        this.id = id;
        this.serialNumber = serialNumber;
        this.commandName = commandName;
        this.commandReply = commandReply;
        this.executionTime = executionTime;
        this.isError = isError;
        this.user = user;
        this.appVersion = appVersion;
        this.deviceInfo = deviceInfo;
        this.wifiConnectionInfo = wifiConnectionInfo;
        this.otherData = otherData;
    }

    public int getId() {
        return id;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getCommandName() {
        return commandName;
    }

    public String getCommandReply() {
        return commandReply;
    }

    public String getExecutionTime() {
        return executionTime;
    }

    public int getIsError() {
        return isError;
    }

    public String getUser() {
        return user;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public String getWifiConnectionInfo() {
        return wifiConnectionInfo;
    }

    public String getOtherData() {
        return otherData;
    }
}
