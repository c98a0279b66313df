package unnamed;

/**
 * A site as lists and search spinners show it: an id (the spinners use the item's index), its
 * name, whether it is selected, and for downloaded billing sites when it was downloaded and its
 * billing progress.
 */
public class SiteItem {
    public long id;
    public String name;
    public boolean selected;
    public String downloadTimeStamp;
    public String progress;

    public SiteItem() {
    }

    public SiteItem(String name, String downloadTimeStamp, String progress) {
        this.name = name;
        this.downloadTimeStamp = downloadTimeStamp;
        this.progress = progress;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getDownloadTimeStamp() {
        return downloadTimeStamp;
    }

    public String getProgress() {
        return progress;
    }
}
