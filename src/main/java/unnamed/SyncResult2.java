/*
 * AutoValue result of a sync attempt: an outcome plus a retry delay. Only ok takes a delay; the
 * three error factories store -1, so the delay carries a value only for OK.
 */
package unnamed;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class SyncResult2 {

    public enum Outcome {
        OK,

        TRANSIENT_ERROR,

        FATAL_ERROR,

        INVALID_PAYLOAD
    }

    public static SyncResult2 ok(long retryDelay) {
        return new AutoValue_SyncResult2(Outcome.OK, retryDelay);
    }

    public static SyncResult2 transientError() {
        return new AutoValue_SyncResult2(Outcome.TRANSIENT_ERROR, -1);
    }

    public static SyncResult2 fatalError() {
        return new AutoValue_SyncResult2(Outcome.FATAL_ERROR, -1);
    }

    public static SyncResult2 invalidPayload() {
        return new AutoValue_SyncResult2(Outcome.INVALID_PAYLOAD, -1);
    }

    public abstract Outcome getOutcome();

    public abstract long getRetryDelay();
}
