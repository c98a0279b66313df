/*
 * Holds one leave request as Gson maps it to and from JSON: each public field carries its JSON key
 * in @SerializedName and is marked @Expose. The constructor sets all fifteen fields in order, and
 * getters read them back. Only attachment has a setter, although every field is public and can be
 * assigned directly.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class LeaveRequest {
    @SerializedName("id")
    @Expose
    public Integer id;
    @SerializedName("requestTimeStamp")
    @Expose
    public String requestTimeStamp;
    @SerializedName("leaveStartDate")
    @Expose
    public String leaveStartDate;
    @SerializedName("leaveStartDurationTag")
    @Expose
    public String leaveStartDurationTag;
    @SerializedName("leaveEndDate")
    @Expose
    public String leaveEndDate;
    @SerializedName("leaveEndDurationTag")
    @Expose
    public String leaveEndDurationTag;
    /**
     * Double, so fractional counts such as 0.5 fit, and a missing key leaves null rather than
     * zero.
     */
    @SerializedName("numberOfDays")
    @Expose
    public Double numberOfDays;
    @SerializedName("reasonOfLeave")
    @Expose
    public String reasonOfLeave;
    @SerializedName("leaveType")
    @Expose
    public String leaveType;
    @SerializedName("verifierEmail")
    @Expose
    public String verifierEmail;
    @SerializedName("leaveRequestStatus")
    @Expose
    public String leaveRequestStatus;
    /**
     * This JSON key starts with a capital R, unlike the field name and every other key here, so
     * the annotation is what lets Gson match it.
     */
    @SerializedName("RemarksTimeStamp")
    @Expose
    public String remarksTimeStamp;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("email")
    @Expose
    public String email;
    @SerializedName("attachment")
    @Expose
    public String attachment;

    /**
     * Arguments are positional and thirteen of them are String, so swapping two, say
     * leaveStartDate and leaveEndDate, still compiles and silently stores the wrong values.
     */
    public LeaveRequest(Integer id, String requestTimeStamp, String leaveStartDate, String leaveStartDurationTag, String leaveEndDate, String leaveEndDurationTag, Double numberOfDays, String reasonOfLeave, String leaveType, String verifierEmail, String leaveRequestStatus, String remarksTimeStamp, String name, String email, String attachment) {
        this.id = id;
        this.requestTimeStamp = requestTimeStamp;
        this.leaveStartDate = leaveStartDate;
        this.leaveStartDurationTag = leaveStartDurationTag;
        this.leaveEndDate = leaveEndDate;
        this.leaveEndDurationTag = leaveEndDurationTag;
        this.numberOfDays = numberOfDays;
        this.reasonOfLeave = reasonOfLeave;
        this.leaveType = leaveType;
        this.verifierEmail = verifierEmail;
        this.leaveRequestStatus = leaveRequestStatus;
        this.remarksTimeStamp = remarksTimeStamp;
        this.name = name;
        this.email = email;
        this.attachment = attachment;
    }

    public String getAttachment() {
        return attachment;
    }

    /**
     * Replaces the stored attachment string, including with null.
     */
    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public String getEmail() {
        return email;
    }

    public String getLeaveEndDate() {
        return leaveEndDate;
    }

    public String getLeaveEndDurationTag() {
        return leaveEndDurationTag;
    }

    public String getLeaveRequestStatus() {
        return leaveRequestStatus;
    }

    public String getLeaveStartDate() {
        return leaveStartDate;
    }

    public String getLeaveStartDurationTag() {
        return leaveStartDurationTag;
    }

    public String getLeaveType() {
        return leaveType;
    }

    public String getName() {
        return name;
    }

    public Double getNumberOfDays() {
        return numberOfDays;
    }

    public String getReasonOfLeave() {
        return reasonOfLeave;
    }

    public String getRemarksTimeStamp() {
        return remarksTimeStamp;
    }

    public String getRequestTimeStamp() {
        return requestTimeStamp;
    }

    public String getVerifierEmail() {
        return verifierEmail;
    }
}
