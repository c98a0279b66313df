package unnamed;

/** Holder of the session type DeviceControl gives. */
public interface el1 {
    /** A device session; it names no members. */
    interface a {
    }
}
