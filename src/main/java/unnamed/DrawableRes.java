package unnamed;

/** Drawable ids under their renamed names (constants naming the generated R). */
public final class DrawableRes {
    public static final int smallIcon = R.drawable.ic_notification_small;
    public static final int largeIcon = R.drawable.ic_notification_large;
    public static final int custom_location_icon = R.drawable.custom_location_icon;
    public static final int female = R.drawable.female;
    public static final int ic_add_device = R.drawable.ic_add_device;
    public static final int ic_bill_distribution = R.drawable.ic_bill_distribution;
    public static final int ic_checklist = R.drawable.ic_checklist;
    public static final int ic_dongle = R.drawable.ic_dongle;
    public static final int ic_ims = R.drawable.ic_ims;
    public static final int ic_location = R.drawable.ic_location;
    public static final int ic_power_on_off = R.drawable.ic_power_on_off;
    public static final int ic_survey = R.drawable.ic_survey;
    public static final int ic_task = R.drawable.ic_task;
    public static final int ic_validate = R.drawable.ic_validate;
    public static final int ic_vdcu_health = R.drawable.ic_vdcu_health;
    public static final int ic_vendor = R.drawable.ic_vendor;
    public static final int ic_verify = R.drawable.ic_verify;
    public static final int ic_view_add_device = R.drawable.ic_view_add_device;
    public static final int ic_wifi_config = R.drawable.ic_wifi_config;
    public static final int male = R.drawable.male;
    public static final int overflowIcon = R.drawable.overflow_icon;
    public static final int profile_desgin = R.drawable.profile_desgin;
    public static final int profile_desgin_female = R.drawable.profile_desgin_female;
    public static final int sync_icon = R.drawable.sync_icon;
    public static final int ic_failed = R.drawable.ic_failed;
    public static final int ic_check_green_bg = R.drawable.ic_check_green_bg;
    public static final int ic_inactive_green_bg = R.drawable.ic_inactive_green_bg;
    public static final int X = R.drawable.x;
    public static final int Y = R.drawable.y;
    public static final int headerBackground = R.drawable.header_background;
    public static final int rowBackground = R.drawable.row_background;
    public static final int table_header_cell = R.drawable.table_header_cell;
    public static final int table_row_cell = R.drawable.table_row_cell;

}
