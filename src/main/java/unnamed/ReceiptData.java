package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of get_vendor_lot_issue_data: the issue raised on a lot, with the serials of the assets
 * not received and of the extra assets received.
 */
public class ReceiptData {
    @SerializedName("Status")
    public int status;
    @SerializedName("AssetsNotReceived")
    public List<String> assetsNotReceived = new ArrayList<>();
    @SerializedName("ExtraAssets")
    public List<String> extraAssets = new ArrayList<>();

    public int getStatus() {
        return status;
    }

    public List<String> getAssetsNotReceived() {
        return assetsNotReceived;
    }

    public List<String> getExtraAssets() {
        return extraAssets;
    }
}
