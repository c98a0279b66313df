/*
 * Holds two integer resource identifier constants referenced by other code.
 */
package unnamed;

public final class ResourceIds2 {
    public static final int firstResourceId = 0x7f040151;
    public static final int secondResourceId = 0x7f04048b;
}
