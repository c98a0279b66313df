package unnamed;

/** Names of the generated R strings used by the screens. */
public final class StringIds2 {
    public static final int actionTipText = R.string.actionTipText;
    public static final int actionTipTextLocal = R.string.actionTipTextLocal;
    public static final int actionTipTitle = R.string.actionTipTitle;
    public static final int actionTipTitleLocal = R.string.actionTipTitleLocal;
    public static final int firstCardTipText = R.string.firstCardTipText;
    public static final int firstCardTipTextLocal = R.string.firstCardTipTextLocal;
    public static final int firstCardTipTitle = R.string.firstCardTipTitle;
    public static final int firstCardTipTitleLocal = R.string.firstCardTipTitleLocal;
}
