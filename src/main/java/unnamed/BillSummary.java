package unnamed;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class BillSummary {
    public abstract String getCode();
    public abstract long getStartTime();
    public abstract long getEndTime();

    // static access point for creating a builder
    public static Builder builder() {
        // Returns the AutoValue-generated builder. build() throws if any property is unset, and
        // setCode rejects null.
        return new AutoValue_BillSummary.Builder();
    }

    /**
     * A mutable builder for creating {@link BillSummary} instances.
     */
    @AutoValue.Builder
    public abstract static class Builder {
        public abstract BillSummary build();

        // setters
        public abstract Builder setCode(String code);
        public abstract Builder setStartTime(long startTime);
        public abstract Builder setEndTime(long endTime);
    }
}
