package unnamed;

/** Drawable ids of the notification icons, naming the generated R. */
public final class AppDrawables {
    public static final int smallIcon = R.drawable.ic_notification_small;
    public static final int largeIcon = R.drawable.ic_notification_large;
}
