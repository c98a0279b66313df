package unnamed;

/** Names of the generated R strings used by the screens. */
public final class TooltipText {
    public static final int dateText = R.string.dateText;
    public static final int dateTextCompact = R.string.dateTextCompact;
    public static final int dateTitle = R.string.dateTitle;
    public static final int dateTitleCompact = R.string.dateTitleCompact;
    public static final int overflowText = R.string.overflowText;
    public static final int overflowTextCompact = R.string.overflowTextCompact;
    public static final int overflowTitle = R.string.overflowTitle;
    public static final int overflowTitleCompact = R.string.overflowTitleCompact;
}
