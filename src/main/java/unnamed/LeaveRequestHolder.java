package unnamed;

import java.util.List;

/**
 * Holds the leave requests read from the "LeaveRequestWrapper" key; the list starts out null.
 */
public class LeaveRequestHolder {
    @Expose
    @SerializedName("LeaveRequestWrapper")
    public List<LeaveRequest> requests = null;

    public List<LeaveRequest> getRequests() {
        return requests;
    }
}
