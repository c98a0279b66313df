package unnamed;

/**
 * One entry in a chart: a summed value at an x-index, with optional
 * associated data.
 */

public class ChartEntry {

    /** the summed value */
    public float sum;

    /** optional data to be associated with the entry */
    public Object data;

    /** the x-index (index of the x-value) */
    public int xIndex;

    /**
     * compares value, xIndex and data of the two entries, returns true if
     * entries are the same, false if not
     */
    public boolean equalTo(ChartEntry e) {

        if (e == null)
            return false;

        // Data is compared by reference, so equal but distinct objects do not match.
        if (e.data != data)
            return false;

        if (e.xIndex != xIndex)
            return false;

        // Sums within 0.00001 count as equal, for example 1.000005 and 1.0.
        if (Math.abs(e.sum - sum) > 0.00001f)
            return false;

        return true;
    }

    public float getSum() {
        return sum;
    }

    public int getXIndex() {
        return xIndex;
    }

    @Override
    public String toString() {
        return "Entry, xIndex: " + xIndex + " val (sum): " + getSum();
    }

}
