/*
 * Gson model of a complaint whose JSON keys are set by SerializedName; every field carries Expose,
 * so all of them are kept when Gson is limited to exposed fields. The constructor fills the fields
 * of a complaint being sent. complaintStatus, resolvedDate, complaintBy and commentsOnComplaint
 * stay null until deserialization fills them. The fields are public, and the getters only return
 * them.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

import java.util.List;

public class ComplaintRecord {

    /**
     * Latitude and longitude are boxed Doubles, so a missing value stays null rather than 0.0;
     * unboxing a null getter result throws a NullPointerException.
     */
    @SerializedName("Latitude")
    @Expose
    public Double latitude;
    @SerializedName("Longitude")
    @Expose
    public Double longitude;
    @SerializedName("ComplaintId")
    @Expose
    public String complaintId;
    @SerializedName("ComplaintStatus")
    @Expose
    public String complaintStatus;
    @SerializedName("Project")
    @Expose
    public String project;
    @SerializedName("ResolvedDate")
    @Expose
    public String resolvedDate;
    @SerializedName("SerialNo")
    @Expose
    public String serialNo;
    @SerializedName("CommentsOnComplaint")
    @Expose
    public List<IssueComment> commentsOnComplaint = null;
    @SerializedName("ComplaintBy")
    @Expose
    public String complaintBy;
    @SerializedName("Image1")
    @Expose
    public String image1;
    @SerializedName("Image2")
    @Expose
    public String image2;
    @SerializedName("IssueDate")
    @Expose
    public String issueDate;
    @SerializedName("Query")
    @Expose
    public String query;
    @SerializedName("Title")
    @Expose
    public String title;
    /**
     * isSerialNoAvailable and provideLatLong are kept as text rather than booleans and have no
     * getters; read the fields directly.
     */
    @SerializedName("IsSerialNoAvailable")
    @Expose
    public String isSerialNoAvailable;
    @SerializedName("ProvideLatLong")
    @Expose
    public String provideLatLong;

    /**
     * A complaint to send with save_complaint, from a stored FieldIssue.
     */
    public ComplaintRecord(String complaintId, String title, String query, String issueDate, String project,
                           String isSerialNoAvailable, String serialNo, String provideLatLong, Double latitude,
                           Double longitude, String image1, String image2) {
        this.complaintId = complaintId;
        this.title = title;
        this.query = query;
        this.issueDate = issueDate;
        this.project = project;
        this.isSerialNoAvailable = isSerialNoAvailable;
        this.serialNo = serialNo;
        this.provideLatLong = provideLatLong;
        this.latitude = latitude;
        this.longitude = longitude;
        this.image1 = image1;
        this.image2 = image2;
    }

    public List<IssueComment> getCommentsOnComplaint() {
        return commentsOnComplaint;
    }

    public String getComplaintBy() {
        return complaintBy;
    }

    public String getComplaintId() {
        return complaintId;
    }

    public String getComplaintStatus() {
        return complaintStatus;
    }

    public String getImage1() {
        return image1;
    }

    public String getImage2() {
        return image2;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getProject() {
        return project;
    }

    public String getQuery() {
        return query;
    }

    public String getResolvedDate() {
        return resolvedDate;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public String getTitle() {
        return title;
    }
}
