package unnamed;

/**
 * A recharge the meter did not accept. The reason carries the meter and its reply.
 */
public class RechargeException extends Exception {
    public Reason reason;

    public RechargeException(MeterAddress meterAddress, String details) {
        super("Recharge failed: " + details);
        this.reason = new Reason(meterAddress, details);
    }

    public Reason getReason() {
        return reason;
    }

    public static class Reason {
        public MeterAddress meterAddress;
        public String details;

        public Reason(MeterAddress meterAddress, String details) {
            this.meterAddress = meterAddress;
            this.details = details;
        }

        public MeterAddress getMeterAddress() {
            return meterAddress;
        }

        public String getDetails() {
            return details;
        }
    }
}
