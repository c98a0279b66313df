package unnamed;

/** One entry of the task filter drawer and whether it is ticked. */
public class FilterItem {
    public String name;
    public boolean checked;

    public FilterItem(String name, boolean checked) {
        this.name = name;
        this.checked = checked;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
