package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One bill allotted to the vendor, as listed by get_vendor_bills_list.
 */
public class StatusData {
    @SerializedName("id")
    @Expose
    public String id;
    @SerializedName("siteName")
    @Expose
    public String siteName;
    @SerializedName("date")
    @Expose
    public String date;
    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("details")
    @Expose
    public String details;

    public StatusData(String id, String siteName, String date, String status, String details) {
        this.id = id;
        this.siteName = siteName;
        this.date = date;
        this.status = status;
        this.details = details;
    }

    public String getId() {
        return id;
    }

    public String getSiteName() {
        return siteName;
    }

    public String getDate() {
        return date;
    }

    public String getStatus() {
        return status;
    }

    public String getDetails() {
        return details;
    }
}
