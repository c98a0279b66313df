/*
 * Immutable value type whose implementation and builder AutoValue generates as
 * AutoValue_SchedulerConfig. Instances come from builder(): set each property, then call build().
 * None of the properties is marked nullable, so the generated build() throws IllegalStateException
 * if any of them was never set.
 */
package unnamed;

import com.google.auto.value.AutoValue;

import java.util.List;

@AutoValue
public abstract class SchedulerConfig {
    public abstract List<ItemSpec> getItems();

    public abstract Integer getCount();

    public abstract String getLabel();

    public abstract SourceType getCodec();

    public abstract UnitType getUnit();

    public abstract long getStartTime();

    public abstract long getEndTime();

    public static SchedulerConfig.Builder builder() {
        return new AutoValue_SchedulerConfig.Builder();
    }

    @AutoValue.Builder
    public abstract static class Builder {
        public abstract SchedulerConfig.Builder setItems(List<ItemSpec> list);

        public abstract Builder setCount(Integer count);

        public abstract Builder setLabel(String label);

        public abstract Builder setCodec(SourceType sourceType);

        public abstract Builder setUnit(UnitType unitType);

        public abstract SchedulerConfig.Builder setStartTime(long startTime);

        public abstract SchedulerConfig.Builder setEndTime(long endTime);

        public abstract SchedulerConfig build();

        /**
         * Boxes the int for setCount, whose property type is Integer.
         */
        public SchedulerConfig.Builder setCountValue(int count) {
           return  this.setCount(count);
        }

        public SchedulerConfig.Builder setLabelText(String label) {
            return this.setLabel(label);
        }
    }
}
