package unnamed;

/** Holder of the listener type DeviceControl takes. */
public interface to {
    /** A device listener; it names no members. */
    interface b {
    }
}
