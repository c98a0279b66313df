package unnamed;

/**
 * One leave type of the user's leave bucket: how many days the year grants and how many are used.
 * Stored in the leaveBucket table (leaveType, totalLeaves, takenLeaves).
 */
public class LeaveBucket {
    public String type;
    public Double total;
    public Double used;

    public LeaveBucket(String type, Double total, Double used) {
        this.type = type;
        this.total = total;
        this.used = used;
    }

    public String getType() {
        return type;
    }

    public Double getTotal() {
        return total;
    }

    public Double getUsed() {
        return used;
    }
}
