package unnamed;

/**
 * One tile of the dongle's feature grid: its icon, the screen name it opens and the get and set
 * command arrays (JSON text) handed to that screen. Sent to FeatureGridFragment through Gson.
 */
public class DongleAccess {
    public int icon;
    public String name;
    public String firstJson;
    public String secondJson;

    public DongleAccess(int icon, String name, String firstJson, String secondJson) {
        this.icon = icon;
        this.name = name;
        this.firstJson = firstJson;
        this.secondJson = secondJson;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getFirstJson() {
        return firstJson;
    }

    public String getSecondJson() {
        return secondJson;
    }
}
