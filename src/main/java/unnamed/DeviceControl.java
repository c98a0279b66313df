/*
 * Declares control of a device: mode, time of day, reset, status, count, a listener and its
 * session.
 */
package unnamed;

public interface DeviceControl {

    public int getMode();

    public void setMode(int mode);

    public void setTime(int hour, int min, int sec);

    public void reset();

    public int getStatus();

    public void setListener(DeviceListener listener);

    public int getCount();

    public DeviceSession getSession();
}
