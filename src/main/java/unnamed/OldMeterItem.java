package unnamed;

/**
 * A meter taken out and replaced at a site of the vendor, as the old assets list returns it.
 */
public class OldMeterItem {
    public int id;
    public String siteId;
    public String vendorId;
    public String vendorName;
    public String scNo;
    public String newMeterSerial;
    public String newMeterAddress;
    public String oldMeterSerial;
    public String meteringStatus;
    public String meterType;

    public OldMeterItem(int id, String siteId, String vendorId, String vendorName, String scNo, String newMeterSerial, String newMeterAddress, String oldMeterSerial, String meteringStatus, String meterType) {
        this.id = id;
        this.siteId = siteId;
        this.vendorId = vendorId;
        this.vendorName = vendorName;
        this.scNo = scNo;
        this.newMeterSerial = newMeterSerial;
        this.newMeterAddress = newMeterAddress;
        this.oldMeterSerial = oldMeterSerial;
        this.meteringStatus = meteringStatus;
        this.meterType = meterType;
    }

    public int getId() {
        return id;
    }

    public String getSiteId() {
        return siteId;
    }

    public String getVendorId() {
        return vendorId;
    }

    public String getVendorName() {
        return vendorName;
    }

    public String getScNo() {
        return scNo;
    }

    public String getNewMeterSerial() {
        return newMeterSerial;
    }

    public String getNewMeterAddress() {
        return newMeterAddress;
    }

    public String getOldMeterSerial() {
        return oldMeterSerial;
    }

    public String getMeteringStatus() {
        return meteringStatus;
    }

    public String getMeterType() {
        return meterType;
    }
}
