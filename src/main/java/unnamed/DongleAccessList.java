package unnamed;

import java.util.List;

/**
 * The feature grid's tiles, wrapped so Gson can carry them in the fragment arguments.
 */
public class DongleAccessList {
    public List<DongleAccess> items;

    public DongleAccessList(List<DongleAccess> items) {
        this.items = items;
    }

    public List<DongleAccess> getItems() {
        return items;
    }
}
