/*
 * Truncates milliseconds to whole seconds, 1999 giving 1; -1 stays -1.
 */
package unnamed;

public final class MillisConverter {
    public static int toSeconds(int millis) {
        if (millis == -1) {
            return -1;
        } else {
            return millis / 1000;
        }
    }
}
