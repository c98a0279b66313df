/*
 * Gson-mapped holder for a complaint response, with the history and current-status lists read from
 * their serialized keys; either list stays null when absent.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

import java.util.List;

public class ComplaintData {

    @SerializedName("UserComplaintHistory")
    @Expose
    public List<ComplaintRecord> complaintHistory = null;

    @SerializedName("UserComplaintCurrentStatus")
    @Expose
    public List<ComplaintStatusItem> complaintStatus = null;

    public List<ComplaintStatusItem> getComplaintStatus() {
        return complaintStatus;
    }

    public List<ComplaintRecord> getComplaintHistory() {
        return complaintHistory;
    }
}
