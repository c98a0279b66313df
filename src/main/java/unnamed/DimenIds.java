/*
 * Holds two integer constants under dimension-named fields, with no logic.
 */
package unnamed;

public final class DimenIds {
    public static final int dimenSmall = 2131165295;
    public static final int dimenLarge = 2131165296;
}
