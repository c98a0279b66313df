package unnamed;

/**
 * One meter surveyed under a DCU grid, as ShowAssociatedMetersActivity reads it from the home
 * table. conflict marks meters whose serial, address or mapping is surveyed more than once.
 */
public class AssociatedMeter {
    public String serialNo;
    public String meterAddress;
    public String scNo;
    public int softwareVersion;
    public String phaseType;
    public String gUID;
    public String meterMapping;
    public boolean conflict;
    public int imagesCount;
    public String meterType;

    public AssociatedMeter(String serialNo, String meterAddress, String scNo, int softwareVersion, String phaseType, String gUID, String meterMapping, boolean conflict, int imagesCount, String meterType) {
        this.serialNo = serialNo;
        this.meterAddress = meterAddress;
        this.scNo = scNo;
        this.softwareVersion = softwareVersion;
        this.phaseType = phaseType;
        this.gUID = gUID;
        this.meterMapping = meterMapping;
        this.conflict = conflict;
        this.imagesCount = imagesCount;
        this.meterType = meterType;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public String getMeterAddress() {
        return meterAddress;
    }

    public String getScNo() {
        return scNo;
    }

    public String getPhaseType() {
        return phaseType;
    }

    public String getGUID() {
        return gUID;
    }

    public String getMeterMapping() {
        return meterMapping;
    }

    public boolean isConflict() {
        return conflict;
    }

    public int getImagesCount() {
        return imagesCount;
    }

    public String getMeterType() {
        return meterType;
    }
}
