package unnamed;

/**
 * One item of the multi-select spinner: its id, its name and whether it is selected. The fields
 * are public as well as behind accessors. Defaults are 0, null and false.
 */
public class KeyPairBoolData {
    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public long id;
    public String name;
    public boolean selected;
}
