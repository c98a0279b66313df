package unnamed;

/**
 * View ids; compile-time constants, so users inline their values when compiled.
 */
public final class ViewIds {
    public static final int viewIdFirst = 2131362610;
    public static final int viewIdSecond = 2131362612;
    public static final int cv = R.id.cv;
    public static final int image_container = R.id.image_container;
    public static final int image_name = R.id.image_name;
    public static final int image_view = R.id.image_view;
    public static final int photo = R.id.photo;
    public static final int ticketFooter = R.id.ticketFooter;
    public static final int ticketSubtitle = R.id.ticketSubtitle;
    public static final int ticketTitle = R.id.ticketTitle;
}
