package unnamed;

/** Names of the generated R layouts used by the screens. */
public final class LayoutIds3 {
    public static final int childItem = R.layout.child_item;
    public static final int groupItem = R.layout.group_item;
    public static final int row = R.layout.row;
    public static final int checkboxDialog = R.layout.checkbox_dialog;
}
