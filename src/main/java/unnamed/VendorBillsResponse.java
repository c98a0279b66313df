package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of get_vendor_bills_list; Status 200 carries the bills.
 */
public class VendorBillsResponse {
    @SerializedName("Status")
    @Expose
    public int status;
    @Expose
    public List<VendorBill> bills;

    public int getStatus() {
        return status;
    }

    public List<VendorBill> getBills() {
        return bills;
    }
}
