package unnamed;

/**
 * Holds four integer constants under style-named fields; the class has no logic of its own.
 */
public final class StyleIds {
    public static final int styleOne = 2131886133;
    public static final int styleTwo = 2131886238;
    public static final int styleThree = 2131886536;
    public static final int styleFour = 2131886537;
}
