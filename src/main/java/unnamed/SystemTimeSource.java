/*
 * Supplies the current wall-clock time in milliseconds from System.currentTimeMillis.
 */
package unnamed;

public class SystemTimeSource implements SharedComponent {
    @Override
    public long getTimeMillis() {
        return System.currentTimeMillis();
    }
}
