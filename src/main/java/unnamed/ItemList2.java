package unnamed;

import java.util.List;

/**
 * The feature grid's tiles, wrapped so Gson can carry them in the fragment arguments.
 */
public class ItemList2 {
    public List<DongleAccess> items;

    public ItemList2(List<DongleAccess> items) {
        this.items = items;
    }

    public List<DongleAccess> getItems() {
        return items;
    }
}
