package unnamed;

/**
 * One panel property of the feeder and the number of meters surveyed on its site.
 */
public class PropertyItem {
    public String propertyName;
    public String siteId;
    public int meterCount;

    public PropertyItem(String propertyName, String siteId, int meterCount) {
        this.propertyName = propertyName;
        this.siteId = siteId;
        this.meterCount = meterCount;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public String getSiteId() {
        return siteId;
    }

    public int getMeterCount() {
        return meterCount;
    }
}
