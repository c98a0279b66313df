/*
 * Collects values written by position: P, W, t, x and z each pass their index and value to setAt,
 * filling the list getValues returns.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ValueList implements eq1 {
    public List<Object> values = new ArrayList<>();

    // indexes are 1-based; the list is padded with nulls up to the index
    public final void setAt(int index, Object value) {
        // For an empty list, setAt(3, v) gives i = 2, pads slots 0 to 2 with null, then replaces
        // slot 2; index 0 or less makes set throw IndexOutOfBoundsException.
        int i = index - 1;

        if (i >= values.size()) {
            for (int j = values.size(); j <= i; j++) {
                values.add(null);
            }
        }

        values.set(i, value);
    }

    @Override
    public void P(int index, long value) {
        setAt(index, value);
    }

    @Override
    public void W(int index, byte[] value) {
        setAt(index, value);
    }

    public List<Object> getValues() {
        return values;
    }

    @Override
    public void close() {

    }

    @Override
    public void t(int index, String value) {
        setAt(index, value);
    }

    @Override
    public void x(int index) {
        setAt(index, null);
    }

    @Override
    public void z(int index, double value) {
        setAt(index, value);
    }
}
