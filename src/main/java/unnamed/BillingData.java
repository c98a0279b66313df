package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One consumer's bill to distribute, from sites_billing_data_download's BillingData list; stored
 * in the billingData table.
 */
public class BillingData {
    @SerializedName("Name")
    @Expose
    public String name;
    @SerializedName("PoleNo")
    @Expose
    public String poleNumber;
    @SerializedName("SiteId")
    @Expose
    public String siteId;
    @SerializedName("BillDate")
    @Expose
    public String billDate;
    @SerializedName("MeterSerial")
    @Expose
    public String meterSerial;
    @SerializedName("MeterIP")
    @Expose
    public String meterAddress;
    @SerializedName("ScNo")
    @Expose
    public String scNumber;
    @SerializedName("Amount")
    @Expose
    public double billAmount;
    @SerializedName("Latitude")
    @Expose
    public double latitude;
    @SerializedName("Longitude")
    @Expose
    public double longitude;
    @SerializedName("Status")
    @Expose
    public String billDistributionStatus;
    @SerializedName("MobileNumberMandatory")
    @Expose
    public int mobileNumberMandatory;
    @SerializedName("OtpFlag")
    @Expose
    public int otpFlag;

    public String getName() {
        return name;
    }

    public String getPoleNumber() {
        return poleNumber;
    }

    public String getSiteId() {
        return siteId;
    }

    public String getBillDate() {
        return billDate;
    }

    public String getMeterSerial() {
        return meterSerial;
    }

    public String getMeterAddress() {
        return meterAddress;
    }

    public String getScNumber() {
        return scNumber;
    }

    public double getBillAmount() {
        return billAmount;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getBillDistributionStatus() {
        return billDistributionStatus;
    }

    public int getMobileNumberMandatory() {
        return mobileNumberMandatory;
    }
}
