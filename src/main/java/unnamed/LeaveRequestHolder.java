/*
 * Holds LeaveRequest objects that Gson maps from the JSON field LeaveRequestWrapper. The list
 * stays null until populated.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

import java.util.List;

public class LeaveRequestHolder {
    @Expose
    @SerializedName("LeaveRequestWrapper")
    public List<LeaveRequest> requests = null;

    public List<LeaveRequest> getRequests() {
        return requests;
    }
}
