/*
 * Immutable pair of longs with a chainable builder whose fields start at zero, so DEFAULT is the
 * pair (0, 0). Each build call creates a new pair from the builder's current values; the accessors
 * carry ly0 tags 1 and 2.
 */
package unnamed;

public final class LongPair {
    public static final LongPair DEFAULT = builder().build();
    public final long first;
    public final long second;

    public LongPair(long first, long second) {
        this.first = first;
        this.second = second;
    }

    public static Builder builder() {
        return new Builder();
    }

    @ly0(tag = 1)
    public long first() {
        return first;
    }

    @ly0(tag = 2)
    public long second() {
        return second;
    }

    public static final class Builder {
        public long first = 0L;
        public long second = 0L;

        public LongPair build() {
            return new LongPair(first, second);
        }

        public Builder setFirst(long first) {
            this.first = first;
            return this;
        }

        public Builder setSecond(long second) {
            this.second = second;
            return this;
        }
    }
}
