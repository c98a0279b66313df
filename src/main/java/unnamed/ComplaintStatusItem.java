package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Current status of one complaint, from complaint_history's UserComplaintCurrentStatus list.
 */
public class ComplaintStatusItem {
    @SerializedName("ComplaintId")
    @Expose
    public String issueId;
    @SerializedName("ComplaintStatus")
    @Expose
    public String issueStatus;
    @SerializedName("ResolvedDate")
    @Expose
    public String resolvedDate;

    public String getIssueId() {
        return issueId;
    }

    public String getIssueStatus() {
        return issueStatus;
    }

    public String getResolvedDate() {
        return resolvedDate;
    }
}
