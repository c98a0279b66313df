package unnamed;

/**
 * One surveyed VDCU of the feeder, as ShowVDCUActivity lists it: the row of the DCU table plus the
 * site name and the number of meters (homes) surveyed under its site.
 */
public class VdcuItem {
    public String serialNo;
    public int channel;
    public int network;
    public String siteId;
    public String siteName;
    public int meterCount;
    public String dcuSerial;

    public VdcuItem(String serialNo, int channel, int network, String siteId, String siteName, int meterCount, String dcuSerial) {
        this.serialNo = serialNo;
        this.channel = channel;
        this.network = network;
        this.siteId = siteId;
        this.siteName = siteName;
        this.meterCount = meterCount;
        this.dcuSerial = dcuSerial;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public int getChannel() {
        return channel;
    }

    public int getNetwork() {
        return network;
    }

    public String getSiteId() {
        return siteId;
    }

    public String getSiteName() {
        return siteName;
    }

    public int getMeterCount() {
        return meterCount;
    }

    public String getDcuSerial() {
        return dcuSerial;
    }
}
