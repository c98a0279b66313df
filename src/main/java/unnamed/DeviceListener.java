package unnamed;

/** The listener type DeviceControl takes; it names no members. */
public interface DeviceListener {
}
