package unnamed;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of get_vendor_billing_data: Status, the vendor's meters with their billing stages, and the
 * vendor's own record.
 */
public class VendorBillingResponse {
    @SerializedName("Status")
    public int status;
    @SerializedName("VendorData")
    public List<MeterItem> vendorData = new ArrayList<>();
    @SerializedName("AuthData")
    public JsonObject authData;

    public int getStatus() {
        return status;
    }

    public List<MeterItem> getVendorData() {
        return vendorData;
    }

    public JsonObject getAuthData() {
        return authData;
    }
}
