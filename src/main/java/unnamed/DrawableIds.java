package unnamed;

/** Names of the generated R drawables used by the screens. */
public final class DrawableIds {
    public static final int groupIndicator = R.drawable.group_indicator;
    public static final int featureIcon = R.drawable.feature_icon;
    public static final int expandedIcon = R.drawable.expanded_icon;
    public static final int collapsedIcon = R.drawable.collapsed_icon;
    public static final int followEnabledIcon = R.drawable.follow_enabled_icon;
    public static final int followDisabledIcon = R.drawable.follow_disabled_icon;
    public static final int houseIcon = R.drawable.house_icon;
    public static final int myLocationIcon = R.drawable.my_location_icon;
    public static final int transformerIcon = R.drawable.transformer_icon;
    public static final int poleIcon = R.drawable.pole_icon;
}
