/*
 * Three int constants assigned in a static block, not inlined into callers at compile time.
 */
package unnamed;

public final class ResourceIdsTwo {

    public static final int RES_7F0D0042;

    public static final int RES_7F0D00EA;

    public static final int RES_7F0D00EB;

    static {
        RES_7F0D0042 = 2131558466;
        RES_7F0D00EA = 2131558634;
        RES_7F0D00EB = 2131558635;
    }
}
