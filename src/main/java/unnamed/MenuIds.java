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
    public static final int menu_main = R.menu.menu_main;
    public static final int menu_relay_control_screen = R.menu.menu_relay_control_screen;
    public static final int deviceListMenu = R.menu.device_list_menu;
    public static final int vdcuMenu = R.menu.vdcu_menu;
    public static final int associatedMetersMenu = R.menu.associated_meters_menu;
    public static final int showPanelMetersMenu = R.menu.show_panel_meters_menu;
    public static final int showPanelPropertyMenu = R.menu.show_panel_property_menu;
    public static final int dongleMenu = R.menu.dongle_menu;
    public static final int menu_vdcu_health = R.menu.menu_vdcu_health;
    public static final int vendorMenu = R.menu.vendor_menu;
    public static final int vendor_bill_menu = R.menu.vendor_bill_menu;

}
