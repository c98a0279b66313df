/*
 * Iterates ints from start toward end by step, including end, counting up for a positive step and
 * down otherwise.
 */
package unnamed;

import java.util.NoSuchElementException;

public final class IntRangeIterator extends  PrimitiveIntIterator {
    public final int end;
    public final int step;
    public boolean hasNext;
    public int next;

    public IntRangeIterator(int start, int end, int step) {
        this.step = step;
        this.end = end;
        boolean hasNext;
        if (this.step > 0) {
            hasNext = start <= end;
        } else {
            hasNext = start >= end;
        }

        this.hasNext = hasNext;
        // An empty range parks next on end with hasNext false, so the first nextInt takes the end
        // branch and throws.
        this.next = hasNext ? start : this.end;
    }

    @Override
    public   boolean hasNext() {

        return this.hasNext;
    }

    @Override
    public   int nextInt() {
        int value = this.next;
        // The sequence stops only when next equals end exactly; e.g. start 1, end 5, step 2 yields
        // 1, 3, 5.
        if (value == this.end) {
            if (!this.hasNext) {
                throw new NoSuchElementException();
            }

            this.hasNext = false;
        } else {
            this.next += this.step;
        }

        return value;
    }
}
