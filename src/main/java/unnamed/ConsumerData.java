package unnamed;

/** A new service connection (NSC) consumer, as nsc_data lists it. */
public class ConsumerData {
    public final String installationNumber;
    public final String name;
    public final String mobileNumber;
    public final String load;
    public final String loadUnit;
    public final String siteId;
    public final String houseId;
    public final String poleId;

    public ConsumerData(String installationNumber, String name, String mobileNumber, String load, String loadUnit, String siteId, String houseId, String poleId) {
        this.installationNumber = installationNumber;
        this.name = name;
        this.mobileNumber = mobileNumber;
        this.load = load;
        this.loadUnit = loadUnit;
        this.siteId = siteId;
        this.houseId = houseId;
        this.poleId = poleId;
    }

    public String getInstallationNumber() {
        return installationNumber;
    }

    public String getName() {
        return name;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getLoad() {
        return load;
    }

    public String getLoadUnit() {
        return loadUnit;
    }

    public String getSiteId() {
        return siteId;
    }

    public String getPoleId() {
        return poleId;
    }
}
