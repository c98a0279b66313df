package unnamed;

public final class LayoutIds2 {
    /**
     * Assigned in a static block, so it is not a compile-time constant and is not inlined into
     * other classes.
     */
    public static final int layoutId;

    static {
        layoutId = 2130968576;
    }
    public static final int activityTaskWorkFlow = R.layout.activity_task_work_flow;
    public static final int activity_search_consumer = R.layout.activity_search_consumer;
    public static final int attendance_comment_layout = R.layout.attendance_comment_layout;
    public static final int attendance_on_demand_activity = R.layout.attendance_on_demand_activity;
    public static final int dialog_ebill_opt = R.layout.dialog_ebill_opt;
    public static final int issue_item = R.layout.issue_item;
    public static final int wifi_meter_list_result = R.layout.wifi_meter_list_result;
    public static final int activityReplaceDevice = R.layout.activity_replace_device;
    public static final int activityShowKeycard = R.layout.activity_show_keycard;
    public static final int showPanelPropertyLayout = R.layout.show_panel_property_layout;
    public static final int meter_list_item = R.layout.meter_list_item;
    public static final int activityShowMetersAllotment = R.layout.activity_show_meters_allotment;
    public static final int activity_house_hold_survey = R.layout.activity_house_hold_survey;
    public static final int activity_issue_raised_receipt = R.layout.activity_issue_raised_receipt;

}
