package unnamed;

/**
 * CT ratio details of a panel meter (supply type, load, current, CT ratio and why it changed), as
 * stored in the ct_details table and sent with save_ct_details.
 */
public class CtDetails {
    public int id;
    public String siteId;
    public String propertyName;
    public String meterSerialNo;
    public String supplyType;
    public double load;
    public double current;
    public double ctRatioValue;
    public String ctRatioChangeReason;
    public String time;
    public String user;
    public int flag;

    public CtDetails(int id, String siteId, String propertyName, String meterSerialNo, String supplyType, double load, double current, double ctRatioValue, String ctRatioChangeReason, String time, String user, int flag) {
        this.id = id;
        this.siteId = siteId;
        this.propertyName = propertyName;
        this.meterSerialNo = meterSerialNo;
        this.supplyType = supplyType;
        this.load = load;
        this.current = current;
        this.ctRatioValue = ctRatioValue;
        this.ctRatioChangeReason = ctRatioChangeReason;
        this.time = time;
        this.user = user;
        this.flag = flag;
    }

    public int getId() {
        return id;
    }

    public String getSiteId() {
        return siteId;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public String getMeterSerialNo() {
        return meterSerialNo;
    }

    public String getSupplyType() {
        return supplyType;
    }

    public double getLoad() {
        return load;
    }

    public double getCurrent() {
        return current;
    }

    public double getCtRatioValue() {
        return ctRatioValue;
    }

    public String getCtRatioChangeReason() {
        return ctRatioChangeReason;
    }

    public String getTime() {
        return time;
    }

    public String getUser() {
        return user;
    }

    public int getFlag() {
        return flag;
    }
}
