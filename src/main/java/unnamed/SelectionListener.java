package unnamed;

import java.util.List;

/** Told the entries of a multi-select spinner, each with its enabled (selected) flag, after a choice. */
public interface SelectionListener {
    void onSelectionChanged(List<KeyPairBoolData> items);
}
