package unnamed;

/**
 * One command run on a meter behind a VDCU, as stored in the vdcu_command_execution_info table
 * and sent with save_command_execution_data.
 */
public class ControlRecord {
    public int id;
    public String siteId;
    public String propertyName;
    public String roomNumber;
    public String gridId;
    public String meterAddress;
    public String commandName;
    public String commandReply;
    public String executionTime;
    public String user;

    public ControlRecord(int id, String siteId, String propertyName, String roomNumber, String gridId, String meterAddress, String commandName, String commandReply, String executionTime, String user) {
        this.id = id;
        this.siteId = siteId;
        this.propertyName = propertyName;
        this.roomNumber = roomNumber;
        this.gridId = gridId;
        this.meterAddress = meterAddress;
        this.commandName = commandName;
        this.commandReply = commandReply;
        this.executionTime = executionTime;
        this.user = user;
    }

    public int getId() {
        return id;
    }

    public String getSiteId() {
        return siteId;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public String getRoomNumber() {
        return roomNumber;
    }

    public String getGridId() {
        return gridId;
    }

    public String getMeterAddress() {
        return meterAddress;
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

    public String getUser() {
        return user;
    }
}
