/*
 * Holds three int constants that are assigned consecutive values in a static initializer.
 */
package unnamed;

public final class DimenIds2 {

    public static final int id0700ca;

    public static final int id0700cb;
    public static final int id0700cc;

    static {
        id0700ca = 2131165386;

        id0700cb = 2131165387;
        id0700cc = 2131165388;
    }
}
