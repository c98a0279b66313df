package unnamed;

/** Names of the generated R drawables used by the screens. */
public final class DrawableIds {
    public static final int groupIndicator = R.drawable.group_indicator;
}
