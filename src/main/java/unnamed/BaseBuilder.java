package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Builds a chain of items in a mode (ChainBuilderPage builds its chain on one). */
public class BaseBuilder {
    public int mode;
    public final List<Object> items = new ArrayList<>();

    public void setMode(int mode) {
        this.mode = mode;
    }

    public BaseBuilder addItem(Object item) {
        items.add(item);
        return this;
    }
}
