package unnamed;

/**
 * Plain mutable holder. The fields are public as well as behind accessors. Defaults are 0, null
 * and false.
 */
public class EntryRecord2 {
    public long getCount() {
        return count;
    }

    public String getLabel() {
        return label;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public long count;
    public String label;
    public boolean enabled;
}
