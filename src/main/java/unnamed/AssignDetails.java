package unnamed;

/**
 * Assignment of a consumer to a meter of a property room, as stored in the assign_details table
 * and sent with save_assign_details.
 */
public class AssignDetails {
    public int id;
    public String siteId;
    public String propertyName;
    public String roomNumber;
    public String scNo;
    public String meterAddress;
    public String consumerMobileNumber;
    public String consumerName;
    public String consumerEmail;
    public String assignTime;
    public String user;
    public int assignedOrNot;

    public AssignDetails(int id, String siteId, String propertyName, String roomNumber, String scNo, String meterAddress, String consumerMobileNumber, String consumerName, String consumerEmail, String assignTime, String user, int assignedOrNot) {
        this.id = id;
        this.siteId = siteId;
        this.propertyName = propertyName;
        this.roomNumber = roomNumber;
        this.scNo = scNo;
        this.meterAddress = meterAddress;
        this.consumerMobileNumber = consumerMobileNumber;
        this.consumerName = consumerName;
        this.consumerEmail = consumerEmail;
        this.assignTime = assignTime;
        this.user = user;
        this.assignedOrNot = assignedOrNot;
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

    public String getScNo() {
        return scNo;
    }

    public String getMeterAddress() {
        return meterAddress;
    }

    public String getConsumerMobileNumber() {
        return consumerMobileNumber;
    }

    public String getConsumerName() {
        return consumerName;
    }

    public String getConsumerEmail() {
        return consumerEmail;
    }

    public String getAssignTime() {
        return assignTime;
    }

    public String getUser() {
        return user;
    }

    public int getAssignedOrNot() {
        return assignedOrNot;
    }
}
