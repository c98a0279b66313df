/*
 * Three int constants set in a static block, so callers read them at run time.
 */
package unnamed;

public final class ResourceIdsOne {
    public static final int RES_7F0600F9;

    public static final int RES_7F0600FB;

    public static final int RES_7F0600FC;

    static {
        RES_7F0600F9 = 2131099897;
        RES_7F0600FB = 2131099899;
        RES_7F0600FC = 2131099900;
    }
}
