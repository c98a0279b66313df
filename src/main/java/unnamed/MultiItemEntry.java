/*
 * ListItem of BarEntry whose public range, count, weight and labels are set by callers.
 * hasMultipleItems is true only when itemCount exceeds one, so 0 and 1 give false.
 */
package unnamed;

public class MultiItemEntry extends ListItem<BarEntry> {

    public int startIndex;
    public int endIndex;
    public int itemCount;
    public float weight;
    public String[] labels;

    public String[] getLabels() {
        return labels;
    }

    public int getItemCount() { return itemCount; }

    public boolean hasMultipleItems() { return itemCount > 1; }

    public int getStartIndex() { return startIndex; }

    public float getWeight() { return weight; }

    public int getEndIndex() {
        return endIndex;
    }
}
