package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A consumer's bill as the consumer search and its list show it: the billing row of a site (read
 * from the joined billing tables in column order) and where it was distributed. The fields shared
 * with BillingData carry the same JSON names, so a Bill sent on as JSON is read back as that
 * consumer's BillingData by the distribution screens.
 */
public class Bill {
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
    public double amount;
    @SerializedName("Latitude")
    @Expose
    public double latitude;
    @SerializedName("Longitude")
    @Expose
    public double longitude;
    @SerializedName("Status")
    @Expose
    public String status;
    public double distributedLatitude;
    public double distributedLongitude;
    @SerializedName("MobileNumberMandatory")
    @Expose
    public int flag;

    public Bill(String name, String poleNumber, String siteId, String billDate, String meterSerial, String meterAddress,
                String scNumber, double amount, double latitude, double longitude, String status,
                double distributedLatitude, double distributedLongitude, int flag) {
        this.name = name;
        this.poleNumber = poleNumber;
        this.siteId = siteId;
        this.billDate = billDate;
        this.meterSerial = meterSerial;
        this.meterAddress = meterAddress;
        this.scNumber = scNumber;
        this.amount = amount;
        this.latitude = latitude;
        this.longitude = longitude;
        this.status = status;
        this.distributedLatitude = distributedLatitude;
        this.distributedLongitude = distributedLongitude;
        this.flag = flag;
    }

    public String getStatus() {
        return status;
    }

    public String getMeterNumber() {
        return meterSerial;
    }

    public String getConsumerName() {
        return name;
    }

    public String getAddress() {
        return meterAddress;
    }

    public String getAmount() {
        return String.valueOf(amount);
    }

    public String getDueDate() {
        return billDate;
    }

    /** 1 when the consumer's mobile number is required on delivery. */
    public int getFlag() {
        return flag;
    }
}
