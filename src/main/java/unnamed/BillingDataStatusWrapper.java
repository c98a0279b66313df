/*
 * Value object for one bill-distribution record that Gson maps to and from JSON through the keys
 * in its @SerializedName annotations. The constructor rejects null strings and copies each
 * argument into a public, mutable field; several parameter names differ from the field names they
 * fill. The getters, equals, hashCode and toString all read those same fields, so a field changed
 * after construction changes equality and hashing too. equals and hashCode cover all nineteen
 * fields, so two records are equal only when every value, including coordinates and image names,
 * matches.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BillingDataStatusWrapper {

    /**
     * Mapped from the "BillId" key; it is the first value compared in equals and the seed of
     * hashCode.
     */
    @SerializedName("BillId")
    public int billId;

    @NotNull
    @SerializedName("Name")
    public String name;

    @NotNull
    @SerializedName("PoleNo")
    public String poleNumber;

    @NotNull
    @SerializedName("SiteId")
    public String siteId;

    @NotNull
    @SerializedName("BillDate")
    public String billDate;

    @NotNull
    @SerializedName("MeterSerial")
    public String meterSerial;

    /**
     * Mapped from the "MeterIP" key but filled from the constructor parameter meterAddress, and
     * toString labels it meterAddress.
     */
    @NotNull
    @SerializedName("MeterIP")
    public String meterIp;

    @NotNull
    @SerializedName("ScNo")
    public String scNo;

    /**
     * Stored as a primitive double; equals compares it as a boxed Double, so equality is by exact
     * bit pattern, not within a tolerance.
     */
    @SerializedName("Amount")
    public double billAmount;

    /**
     * The three image fields hold names only; consumerImageName and statusImageName are filled
     * from the parameters consumerIdImageName and distributionStatusImageName.
     */
    @NotNull
    @SerializedName("MeterImageName")
    public String meterImageName;

    @NotNull
    @SerializedName("ConsumerImageName")
    public String consumerImageName;

    @NotNull
    @SerializedName("StatusImageName")
    public String statusImageName;

    /**
     * Mapped from the JSON key "Status" and filled from the parameter billDistributionStatus; it
     * is kept as a plain string, with no check against a fixed set of values.
     */
    @NotNull
    @SerializedName("Status")
    public String distributionStatus;

    /**
     * Latitude, longitude and accuracy are accepted as given; no range is enforced, so values such
     * as 200.0 or a negative accuracy pass through.
     */
    @SerializedName("Latitude")
    public double latitude;

    @SerializedName("Longitude")
    public double longitude;

    @SerializedName("Accuracy")
    public double accuracy;

    /**
     * Mapped from the "Date" key and kept as an unparsed string, so its format is whatever the
     * sender supplied.
     */
    @NotNull
    @SerializedName("Date")
    public String distributionTime;

    @NotNull
    @SerializedName("Project")
    public String project;

    @NotNull
    @SerializedName("MobileNo")
    public String mobileNumber;

    /**
     * Every String parameter must be non-null; the three doubles and the int id may take any
     * value, including NaN or zero.
     */
    public BillingDataStatusWrapper(
            int id,
            @NotNull String name,
            @NotNull String poleNumber,
            @NotNull String siteId,
            @NotNull String billDate,
            @NotNull String meterSerial,
            @NotNull String meterAddress,
            @NotNull String scNo,
            double billAmount,
            @NotNull String meterImageName,
            @NotNull String consumerIdImageName,
            @NotNull String distributionStatusImageName,
            @NotNull String billDistributionStatus,
            double latitude,
            double longitude,
            double accuracy,
            @NotNull String distributionTime,
            @NotNull String project,
            @NotNull String mobileNumber
    ) {
        // The checks run in parameter order, and the first null throws with that parameter's name
        // before any field is assigned.
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(poleNumber, "poleNumber");
        Intrinsics.checkNotNullParameter(siteId, "siteId");
        Intrinsics.checkNotNullParameter(billDate, "billDate");
        Intrinsics.checkNotNullParameter(meterSerial, "meterSerial");
        Intrinsics.checkNotNullParameter(meterAddress, "meterAddress");
        Intrinsics.checkNotNullParameter(scNo, "scNo");
        Intrinsics.checkNotNullParameter(meterImageName, "meterImageName");
        Intrinsics.checkNotNullParameter(consumerIdImageName, "consumerIdImageName");
        Intrinsics.checkNotNullParameter(distributionStatusImageName, "distributionStatusImageName");
        Intrinsics.checkNotNullParameter(billDistributionStatus, "billDistributionStatus");
        Intrinsics.checkNotNullParameter(distributionTime, "distributionTime");
        Intrinsics.checkNotNullParameter(project, "project");
        Intrinsics.checkNotNullParameter(mobileNumber, "mobileNumber");
        // Parameter names map to fields as follows: id to billId, meterAddress to meterIp, and
        // billDistributionStatus to distributionStatus.
        this.billId = id;
        this.name = name;
        this.poleNumber = poleNumber;
        this.siteId = siteId;
        this.billDate = billDate;
        this.meterSerial = meterSerial;
        this.meterIp = meterAddress;
        this.scNo = scNo;
        this.billAmount = billAmount;
        this.meterImageName = meterImageName;
        this.consumerImageName = consumerIdImageName;
        this.statusImageName = distributionStatusImageName;
        this.distributionStatus = billDistributionStatus;
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
        this.distributionTime = distributionTime;
        this.project = project;
        this.mobileNumber = mobileNumber;
    }

    /**
     * Getters return the public fields directly; because the fields are not final, they return any
     * value set after construction.
     */
    public final double getAccuracy() {
        return accuracy;
    }

    public final double getBillAmount() {
        return billAmount;
    }

    @NotNull
    public final String getBillDate() {
        return billDate;
    }

    /**
     * Returns the field distributionStatus, which is read from the JSON key "Status".
     */
    @NotNull
    public final String getBillDistributionStatus() {
        return distributionStatus;
    }

    @NotNull
    public final String getConsumerImageName() {
        return consumerImageName;
    }

    /**
     * Compares fields in declaration order and returns false at the first difference; a subclass
     * cannot occur because the class is final.
     */
    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BillingDataStatusWrapper)) {
            return false;
        }
        BillingDataStatusWrapper that = (BillingDataStatusWrapper) other;
        if (this.billId != that.billId) {
            return false;
        }
        // Intrinsics.areEqual is null-safe, so this comparison would not throw even if a public
        // field had been set to null.
        if (!Intrinsics.areEqual(this.name, that.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.poleNumber, that.poleNumber)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.siteId, that.siteId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.billDate, that.billDate)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.meterSerial, that.meterSerial)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.meterIp, that.meterIp)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.scNo, that.scNo)) {
            return false;
        }
        // Boxing makes areEqual use Double.equals, so NaN equals NaN while 0.0 and -0.0 differ;
        // this matches Double.hashCode below, which keeps equal objects with equal hashes.
        if (!Intrinsics.areEqual(Double.valueOf(this.billAmount), Double.valueOf(that.billAmount))) {
            return false;
        }
        if (!Intrinsics.areEqual(this.meterImageName, that.meterImageName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.consumerImageName, that.consumerImageName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.statusImageName, that.statusImageName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.distributionStatus, that.distributionStatus)) {
            return false;
        }
        if (!Intrinsics.areEqual(Double.valueOf(this.latitude), Double.valueOf(that.latitude))) {
            return false;
        }
        if (!Intrinsics.areEqual(Double.valueOf(this.longitude), Double.valueOf(that.longitude))) {
            return false;
        }
        if (!Intrinsics.areEqual(Double.valueOf(this.accuracy), Double.valueOf(that.accuracy))) {
            return false;
        }
        if (!Intrinsics.areEqual(this.distributionTime, that.distributionTime)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.project, that.project)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.mobileNumber, that.mobileNumber)) {
            return false;
        }
        return true;
    }

    @NotNull
    public final String getStatusImageName() {
        return statusImageName;
    }

    public final int getBillId() {
        return billId;
    }

    public final double getLatitude() {
        return latitude;
    }

    /**
     * Folds the fields in the same order as equals with multiplier 31; for example, billId 7 and
     * name "A" give 31*7+65 = 282 before poleNumber is added, and int overflow simply wraps.
     */
    @Override
    public int hashCode() {
        int result = this.billId;
        // String fields are dereferenced without a null check, so a public field set to null after
        // construction makes this throw NullPointerException.
        result = 31 * result + this.name.hashCode();
        result = 31 * result + this.poleNumber.hashCode();
        result = 31 * result + this.siteId.hashCode();
        result = 31 * result + this.billDate.hashCode();
        result = 31 * result + this.meterSerial.hashCode();
        result = 31 * result + this.meterIp.hashCode();
        result = 31 * result + this.scNo.hashCode();
        // Double.hashCode hashes the bit pattern, which keeps it consistent with the boxed
        // comparison in equals.
        result = 31 * result + Double.hashCode(this.billAmount);
        result = 31 * result + this.meterImageName.hashCode();
        result = 31 * result + this.consumerImageName.hashCode();
        result = 31 * result + this.statusImageName.hashCode();
        result = 31 * result + this.distributionStatus.hashCode();
        result = 31 * result + Double.hashCode(this.latitude);
        result = 31 * result + Double.hashCode(this.longitude);
        result = 31 * result + Double.hashCode(this.accuracy);
        result = 31 * result + this.distributionTime.hashCode();
        result = 31 * result + this.project.hashCode();
        result = 31 * result + this.mobileNumber.hashCode();
        return result;
    }

    public final double getLongitude() {
        return longitude;
    }

    /**
     * Returns the field filled from the constructor parameter meterAddress.
     */
    @NotNull
    public final String getMeterIp() {
        return meterIp;
    }

    @NotNull
    public final String getMeterImageName() {
        return meterImageName;
    }

    @NotNull
    public final String getMeterSerial() {
        return meterSerial;
    }

    @NotNull
    public final String getMobileNumber() {
        return mobileNumber;
    }

    @NotNull
    public final String getName() {
        return name;
    }

    @NotNull
    public final String getPoleNumber() {
        return poleNumber;
    }

    @NotNull
    public final String getProject() {
        return project;
    }

    @NotNull
    public final String getScNo() {
        return scNo;
    }

    @NotNull
    public final String getSiteId() {
        return siteId;
    }

    /**
     * Labels use the constructor parameter names rather than the field names, under the prefix
     * BillingDataStatusWrapperWhileSync.
     */
    @Override
    @NotNull
    public String toString() {
        return "BillingDataStatusWrapperWhileSync(id=" + this.billId + ", name=" + this.name + ", poleNumber=" + this.poleNumber + ", siteId=" + this.siteId + ", billDate=" + this.billDate + ", meterSerial=" + this.meterSerial + ", meterAddress=" + this.meterIp + ", scNo=" + this.scNo + ", billAmount=" + this.billAmount + ", meterImageName=" + this.meterImageName + ", consumerIdImageName=" + this.consumerImageName + ", distributionStatusImageName=" + this.statusImageName + ", billDistributionStatus=" + this.distributionStatus + ", latitude=" + this.latitude + ", longitude=" + this.longitude + ", accuracy=" + this.accuracy + ", distributionTime=" + this.distributionTime + ", project=" + this.project + ", mobileNumber=" + this.mobileNumber + ')';
    }
}
