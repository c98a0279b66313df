package unnamed;

/** The session type DeviceControl gives; it names no members. */
public interface DeviceSession {
}
