package unnamed;

import com.google.gson.annotations.Expose;

/**
 * One bill allotted to the vendor, as listed by get_vendor_bills_list.
 */
public class VendorBill {
    @Expose
    public String id;
    @Expose
    public String siteName;
    @Expose
    public String date;
    @Expose
    public String status;
    @Expose
    public String details;

    public VendorBill(String id, String siteName, String date, String status, String details) {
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
