package unnamed;

/**
 * Proof of one bill distribution, as stored in the billingDataStatus table (one field a column,
 * in the column order the constructor takes).
 */
public class BillingRecord {
    public int id;
    public String name;
    public String poleNumber;
    public String siteId;
    public String billDate;
    public String meterSerial;
    public String meterAddress;
    public String scNumber;
    public double billAmount;
    public String meterImageName;
    public String meterImageData;
    public String consumerIdImageName;
    public String consumerIdImageData;
    public String distributionStatusImageName;
    public String distributionStatusImageData;
    public String billDistributionStatus;
    public double latitude;
    public double longitude;
    public double accuracy;
    public String distributionTime;
    public String project;
    public String mobileNumber;

    public BillingRecord(int id, String name, String poleNumber, String siteId, String billDate, String meterSerial, String meterAddress, String scNumber, double billAmount, String meterImageName, String meterImageData, String consumerIdImageName, String consumerIdImageData, String distributionStatusImageName, String distributionStatusImageData, String billDistributionStatus, double latitude, double longitude, double accuracy, String distributionTime, String project, String mobileNumber) {
        this.id = id;
        this.name = name;
        this.poleNumber = poleNumber;
        this.siteId = siteId;
        this.billDate = billDate;
        this.meterSerial = meterSerial;
        this.meterAddress = meterAddress;
        this.scNumber = scNumber;
        this.billAmount = billAmount;
        this.meterImageName = meterImageName;
        this.meterImageData = meterImageData;
        this.consumerIdImageName = consumerIdImageName;
        this.consumerIdImageData = consumerIdImageData;
        this.distributionStatusImageName = distributionStatusImageName;
        this.distributionStatusImageData = distributionStatusImageData;
        this.billDistributionStatus = billDistributionStatus;
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
        this.distributionTime = distributionTime;
        this.project = project;
        this.mobileNumber = mobileNumber;
    }

    public int getId() {
        return id;
    }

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

    public String getMeterImageName() {
        return meterImageName;
    }

    public String getMeterImageData() {
        return meterImageData;
    }

    public String getConsumerIdImageName() {
        return consumerIdImageName;
    }

    public String getConsumerIdImageData() {
        return consumerIdImageData;
    }

    public String getDistributionStatusImageName() {
        return distributionStatusImageName;
    }

    public String getDistributionStatusImageData() {
        return distributionStatusImageData;
    }

    public String getBillDistributionStatus() {
        return billDistributionStatus;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getAccuracy() {
        return accuracy;
    }

    public String getDistributionTime() {
        return distributionTime;
    }

    public String getProject() {
        return project;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }
}
