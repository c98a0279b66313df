/*
 * Value object describing the conditions that work waits for: network type, charging, device idle,
 * battery, storage and content URI triggers with their delays. The Builder path drops deviceIdle
 * below API 23, and content triggers and delays below API 24. The copy constructor copies fields
 * as they are, and public setters allow changes afterwards. equals and hashCode cover all eight
 * fields.
 */
package unnamed;

import android.os.Build;

public final class WorkConstraints {
    /**
     * Built from a fresh Builder, so nothing is required. It is a single shared, mutable instance,
     * and calling its setters changes it for every holder of NONE.
     */
    public static final WorkConstraints NONE = new Builder().build();
    public NetworkType requiredNetworkType = NetworkType.NOT_REQUIRED;
    /**
     * -1 is the unset value for both delays, matching the Builder defaults.
     */
    public long contentTriggerUpdateDelayMillis = -1L;
    public long contentTriggerMaxDelayMillis = -1L;
    public ContentUriTriggers contentTriggers = new ContentUriTriggers();
    public boolean charging;
    public boolean deviceIdle;
    public boolean batteryNotLow;
    public boolean storageNotLow;

    public WorkConstraints() {
    }

    public WorkConstraints(Builder builder) {
        this.charging = builder.charging;
        int sdkInt = Build.VERSION.SDK_INT;
        // Below API 23 a requested idle constraint is dropped. For example, on API 22 with
        // builder.deviceIdle true, this stores false.
        this.deviceIdle = sdkInt >= 23 && builder.deviceIdle;
        this.requiredNetworkType = builder.requiredNetworkType;
        this.batteryNotLow = builder.batteryNotLow;
        this.storageNotLow = builder.storageNotLow;
        // Below API 24 the field initializers stay in place: an empty trigger set and -1 delays.
        if (sdkInt >= 24) {
            this.contentTriggers = builder.contentTriggers;
            this.contentTriggerUpdateDelayMillis = builder.contentTriggerUpdateDelayMillis;
            this.contentTriggerMaxDelayMillis = builder.contentTriggerMaxDelayMillis;
        }
    }

    public WorkConstraints(WorkConstraints other) {
        this.charging = other.charging;
        this.deviceIdle = other.deviceIdle;
        this.requiredNetworkType = other.requiredNetworkType;
        this.batteryNotLow = other.batteryNotLow;
        this.storageNotLow = other.storageNotLow;
        // Assigns the same ContentUriTriggers object, so changing the triggers through either
        // instance affects both.
        this.contentTriggers = other.contentTriggers;
        this.contentTriggerUpdateDelayMillis = other.contentTriggerUpdateDelayMillis;
        this.contentTriggerMaxDelayMillis = other.contentTriggerMaxDelayMillis;
    }

    public ContentUriTriggers getContentTriggers() {
        return this.contentTriggers;
    }

    public void setContentTriggers(ContentUriTriggers contentTriggers) {
        this.contentTriggers = contentTriggers;
    }

    public NetworkType getRequiredNetworkType() {
        return this.requiredNetworkType;
    }

    public void setRequiredNetworkType(NetworkType requiredNetworkType) {
        this.requiredNetworkType = requiredNetworkType;
    }

    public long getContentTriggerUpdateDelayMillis() {
        return this.contentTriggerUpdateDelayMillis;
    }

    public void setContentTriggerUpdateDelayMillis(long contentTriggerUpdateDelayMillis) {
        this.contentTriggerUpdateDelayMillis = contentTriggerUpdateDelayMillis;
    }

    public long getContentTriggerMaxDelayMillis() {
        return this.contentTriggerMaxDelayMillis;
    }

    public void setContentTriggerMaxDelayMillis(long contentTriggerMaxDelayMillis) {
        this.contentTriggerMaxDelayMillis = contentTriggerMaxDelayMillis;
    }

    public boolean hasContentUriTriggers() {
        // True only when at least one content URI trigger has been added.
        return this.contentTriggers.size() > 0;
    }

    public boolean isBatteryNotLow() {
        return this.batteryNotLow;
    }

    public void setBatteryNotLow(boolean batteryNotLow) {
        this.batteryNotLow = batteryNotLow;
    }

    public boolean isCharging() {
        return this.charging;
    }

    public void setCharging(boolean charging) {
        this.charging = charging;
    }

    public boolean isDeviceIdle() {
        return this.deviceIdle;
    }

    public void setDeviceIdle(boolean deviceIdle) {
        this.deviceIdle = deviceIdle;
    }

    public boolean isStorageNotLow() {
        return this.storageNotLow;
    }

    public void setStorageNotLow(boolean storageNotLow) {
        this.storageNotLow = storageNotLow;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            if (other != null) {
                Class otherClass = other.getClass();
                // Requires the exact class, so the check holds whether or not the argument is a
                // WorkConstraints.
                if (WorkConstraints.class == otherClass) {
                    WorkConstraints that = (WorkConstraints) other;
                    if (this.charging != that.charging) {
                        return false;
                    }

                    if (this.deviceIdle != that.deviceIdle) {
                        return false;
                    }

                    if (this.batteryNotLow != that.batteryNotLow) {
                        return false;
                    }

                    if (this.storageNotLow != that.storageNotLow) {
                        return false;
                    }

                    if (this.contentTriggerUpdateDelayMillis != that.contentTriggerUpdateDelayMillis) {
                        return false;
                    }

                    if (this.contentTriggerMaxDelayMillis != that.contentTriggerMaxDelayMillis) {
                        return false;
                    }

                    // Network types are compared by reference, while triggers are compared with
                    // equals.
                    if (this.requiredNetworkType != that.requiredNetworkType) {
                        return false;
                    }

                    return this.contentTriggers.equals(that.contentTriggers);
                }
            }

            return false;
        }
    }

    @Override
    public int hashCode() {
        // Uses the usual multiply-by-31 chain, with each boolean counted as 1 or 0.
        int result = ((((this.requiredNetworkType.hashCode() * 31 + (this.charging ? 1 : 0)) * 31 + (this.deviceIdle ? 1 : 0)) * 31 + (this.batteryNotLow ? 1 : 0)) * 31 + (this.storageNotLow ? 1 : 0)) * 31;
        long updateDelay = this.contentTriggerUpdateDelayMillis;
        long maxDelay = this.contentTriggerMaxDelayMillis;
        // Each long is folded by XOR-ing its high and low halves, the same as Long.hashCode. For
        // -1, 0xFFFFFFFFFFFFFFFF XOR 0x00000000FFFFFFFF gives 0xFFFFFFFF00000000, whose int cast
        // is 0, so unset delays add nothing.
        return ((result + (int) (updateDelay ^ updateDelay >>> 32)) * 31 + (int) (maxDelay ^ maxDelay >>> 32)) * 31 + this.contentTriggers.hashCode();
    }

    /**
     * Callers set the public fields directly before build(). The defaults match the outer class's
     * initial values.
     */
    public static final class Builder {
        public boolean charging;
        public boolean deviceIdle;
        public boolean batteryNotLow;
        public boolean storageNotLow;
        public NetworkType requiredNetworkType;
        public long contentTriggerUpdateDelayMillis;
        public long contentTriggerMaxDelayMillis;
        public ContentUriTriggers contentTriggers;

        public Builder() {
            this.charging = false;
            this.deviceIdle = false;
            this.requiredNetworkType = NetworkType.NOT_REQUIRED;
            this.batteryNotLow = false;
            this.storageNotLow = false;
            this.contentTriggerUpdateDelayMillis = -1L;
            this.contentTriggerMaxDelayMillis = -1L;
            this.contentTriggers = new ContentUriTriggers();
        }

        /**
         * Each call returns a new instance, subject to the API-level filtering in the constructor.
         * The instance shares this builder's ContentUriTriggers object.
         */
        public WorkConstraints build() {
            return new WorkConstraints(this);
        }
    }
}
