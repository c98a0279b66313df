package unnamed;

/** Names of the generated R menus used by the screens. */
public final class MenuIds {
    public static final int getTasksMenu = R.menu.get_tasks_menu;
    public static final int leaveBucketMenu = R.menu.leave_bucket_menu;
    public static final int menu_context = R.menu.menu_context;
    public static final int menu_homeactivity = R.menu.menu_homeactivity;
    public static final int menu_search_consumer = R.menu.menu_search_consumer;
    public static final int menu_select_on_demand_attendance_date = R.menu.menu_select_on_demand_attendance_date;
    public static final int menu_support = R.menu.menu_support;
    public static final int selectSiteMenu = R.menu.select_site_menu;
    public static final int menu_wifi_meter = R.menu.menu_wifi_meter;
}
