package unnamed;

public final class LayoutIds {

    /**
     * Layout resource id kept here as a literal int constant.
     */
    public static final int layoutId = 2130968776;
    public static final int item_captured_image = R.layout.item_captured_image;
    public static final int ticket_item_details = R.layout.ticket_item_details;
    public static final int fragmentMeterList = R.layout.fragment_meter_list;
    public static final int activity_dcu_replace_forms = R.layout.activity_dcu_replace_forms;
    public static final int dialog_image_source = R.layout.dialog_image_source;
    public static final int activityChangeBaudRate = R.layout.activity_change_baud_rate;
    public static final int activityDcuSiteWiseData = R.layout.activity_dcu_site_wise_data;
    public static final int activityDongleCentralisedExecution = R.layout.activity_dongle_centralised_execution;
    public static final int activityDongleMain = R.layout.activity_dongle_main;
    public static final int activityDongleStart = R.layout.activity_dongle_start;
    public static final int calibrationLayout = R.layout.calibration_layout;
    public static final int fragmentFeatureGrid = R.layout.fragment_feature_grid;
    public static final int fragmentFirmware = R.layout.fragment_firmware;
    public static final int json_list_fragment = R.layout.json_list_fragment;
    public static final int reportFragment = R.layout.report_fragment;
}
