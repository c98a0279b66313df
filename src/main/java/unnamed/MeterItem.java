package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * One meter of the vendor's billing data (get_vendor_billing_data): its identity, last data
 * point, current status, and "Yes"/"No" for each stage: allotted, CI, complete CI, billed.
 */
public class MeterItem {
    @SerializedName("MeterSerialNo")
    public String meterSerialNo = "";
    @SerializedName("MeterIp")
    public String meterIp = "";
    @SerializedName("ScNo")
    public String scNo = "";
    @SerializedName("BillingMru")
    public String billingMru = "";
    @SerializedName("Ldp")
    public String ldp = "";
    @SerializedName("CurrentStatus")
    public String currentStatus = "";
    @SerializedName("CurrentStatusDate")
    public String currentStatusDate = "";
    @SerializedName("Allotted")
    public String allotted = "";
    @SerializedName("Ci")
    public String ci = "";
    @SerializedName("Cci")
    public String cci = "";
    @SerializedName("Billed")
    public String billed = "";

    public String getMeterSerialNo() {
        return meterSerialNo;
    }

    public String getMeterIp() {
        return meterIp;
    }

    public String getScNo() {
        return scNo;
    }

    public String getBillingMru() {
        return billingMru;
    }

    public String getLdp() {
        return ldp;
    }

    public String getCurrentStatus() {
        return currentStatus;
    }

    public String getCurrentStatusDate() {
        return currentStatusDate;
    }

    public String getAllotted() {
        return allotted;
    }

    public String getCi() {
        return ci;
    }

    public String getCci() {
        return cci;
    }

    public String getBilled() {
        return billed;
    }
}
