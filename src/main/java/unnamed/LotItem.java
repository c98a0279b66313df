package unnamed;

/**
 * Meters allotted to the vendor on one date with one status, as one row of LotListAdapter.
 */
public class LotItem {
    public String currentStatusDate;
    public String status;
    public int count;

    public LotItem(String currentStatusDate, String status, int count) {
        this.currentStatusDate = currentStatusDate;
        this.status = status;
        this.count = count;
    }

    public String getCurrentStatusDate() {
        return currentStatusDate;
    }

    public String getStatus() {
        return status;
    }

    public int getCount() {
        return count;
    }
}
