package unnamed;

/** Names of the generated R strings used by the screens. */
public final class StringIds {
    public static final int navigation_drawer_close = R.string.navigation_drawer_close;
    public static final int navigation_drawer_open = R.string.navigation_drawer_open;
    public static final int drawerOpen = R.string.drawerOpen;
    public static final int drawerClose = R.string.drawerClose;
}
