package unnamed;

import java.util.List;

/** Told the items of a search spinner, each with its selected flag, after a choice. */
public interface OnSelectionChangedListener {
    void onSelectionChanged(List<SiteItem> items);
}
