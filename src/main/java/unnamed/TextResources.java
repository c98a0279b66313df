package unnamed;

/** Names of the generated R colours used by the screens. */
public final class TextResources {
    public static final int emptyListBackground = R.color.emptyListBackground;
    public static final int listBackground = R.color.listBackground;
    public static final int tipBackground = R.color.tipBackground;
    public static final int refresh_colors = R.color.refresh_colors;
    public static final int table_header_text = R.color.table_header_text;

}
