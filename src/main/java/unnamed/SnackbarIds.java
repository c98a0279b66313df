package unnamed;

/** Names of the generated R view and menu item ids used by the screens. */
public final class SnackbarIds {
    public static final int snackbarText = com.google.android.material.R.id.snackbar_text;
    public static final int snackbar_text = com.google.android.material.R.id.snackbar_text;
}
