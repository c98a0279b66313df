/*
 * AutoValue type pairing a label with a list of strings; create is its only factory, and the
 * generated class supplies equality.
 */
package unnamed;

import com.google.auto.value.AutoValue;

import java.util.List;

@AutoValue
public abstract class LabeledList {
    public static LabeledList create(String label, final List<String> items) {
        return new AutoValue_LabeledList(label, items);
    }

    public abstract String getLabel();

    public abstract List<String> getItems();
}
