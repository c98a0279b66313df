/*
 * Holds a mutable map from string keys to integer counts, empty at construction.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class CounterHolder {
    public Map<String, Integer> counts;

    public CounterHolder() {
        counts = new HashMap<>();
    }
}
