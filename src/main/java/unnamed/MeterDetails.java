/*
 * Gson model of one meter's details. @Expose matters only when Gson is built to exclude unexposed
 * fields, and every field here carries it. Fields absent from the JSON stay null, including the
 * Integer status and the AssetLifeJSON list.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

import java.util.List;

public class MeterDetails {

    @SerializedName("SerialNo")
    @Expose
    public String serialNumber;

    @SerializedName("ScNo")
    @Expose
    public String scNumber;

    @SerializedName("DCUNo")
    @Expose
    public String dcuNumber;

    @SerializedName("CurrentStatusDate")
    @Expose
    public String currentStatusDate;

    @SerializedName("Status")
    @Expose
    public Integer status;

    @SerializedName("AssetLifeJSON")
    @Expose
    public List<DateStateRecord> assetLifeJson = null;

    @SerializedName("MeterIP")
    @Expose
    public String meterIp;

    public List<DateStateRecord> getAssetLifeJson() {
        return assetLifeJson;
    }

    public String getCurrentStatusDate() {
        return currentStatusDate;
    }

    public String getDcuNumber() {
        return dcuNumber;
    }

    public String getMeterIp() {
        return meterIp;
    }

    public String getScNumber() {
        return scNumber;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public Integer getStatus() {
        return status;
    }
}
