/*
 * Stores a float whose setter calls didResolve. After state 0, the setter acts only when the value
 * changes and invalidates only in state 1.
 */
package unnamed;

public class ValueHolder2 extends StateBase {
    public float value = 0;

    @Override
    public void reset() {
        super.reset();
        value = 0;
    }

    public void setValue(int value) {
        if (state == 0) {
            this.value = value;
            didResolve();
            return;
        }

        if (value != this.value) {
            this.value = value;

            if (state == 1)
                invalidate();

            didResolve();
        }
    }

    public void markRemoved() {
        state = 2;
    }
}
