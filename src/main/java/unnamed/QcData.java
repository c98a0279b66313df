package unnamed;

/** A house sent back by quality control for rework, as qc_rework_data lists it. */
public class QcData {
    public final String houseId;
    public final String siteId;
    public final String poleId;
    public final String siteName;
    public final String scNo;
    public final String poleNumber;
    public final String qcNotes;
    public final String qcStatus;
    public final String meterSerial;
    public final String meterAddress;
    public final String installedDate;
    public final String name;

    public QcData(String houseId, String siteId, String poleId, String siteName, String scNo, String poleNumber, String qcNotes, String qcStatus, String meterSerial, String meterAddress, String installedDate, String name) {
        this.houseId = houseId;
        this.siteId = siteId;
        this.poleId = poleId;
        this.siteName = siteName;
        this.scNo = scNo;
        this.poleNumber = poleNumber;
        this.qcNotes = qcNotes;
        this.qcStatus = qcStatus;
        this.meterSerial = meterSerial;
        this.meterAddress = meterAddress;
        this.installedDate = installedDate;
        this.name = name;
    }

    public String getSiteId() {
        return siteId;
    }

    public String getPoleId() {
        return poleId;
    }

    public String getSiteName() {
        return siteName;
    }

    public String getScNo() {
        return scNo;
    }

    public String getQcNotes() {
        return qcNotes;
    }

    public String getQcStatus() {
        return qcStatus;
    }

    public String getMeterSerial() {
        return meterSerial;
    }

    public String getInstalledDate() {
        return installedDate;
    }

    public String getName() {
        return name;
    }
}
