package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of get_vendor_meters_list: the assets allotted to the vendor.
 */
public class AssignedAssetsResponse {
    @SerializedName("Status")
    @Expose
    public int status;
    @SerializedName("AssetDetails")
    @Expose
    public List<AssetData> assetDetails;

    public int getStatus() {
        return status;
    }

    public List<AssetData> getAssetDetails() {
        return assetDetails;
    }
}
