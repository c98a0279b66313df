package unnamed;

/** Names of the generated R layouts used by the screens. */
public final class LayoutIds3 {
    public static final int childItem = R.layout.child_item;
    public static final int groupItem = R.layout.group_item;
    public static final int row = R.layout.row;
    public static final int checkboxDialog = R.layout.checkbox_dialog;
    public static final int activityFetchSeqCommands = R.layout.activity_fetch_seq_commands;
    public static final int activityForgetPassword = R.layout.activity_forget_password;
    public static final int activityRechargeBucket = R.layout.activity_recharge_bucket;
    public static final int activitySelectProject = R.layout.activity_select_project;
    public static final int activitySitesMap = R.layout.activity_sites_map;
    public static final int rfDataAnalysisActivity = R.layout.rf_data_analysis_activity;
    public static final int fragmentCommand = R.layout.fragment_command;
    public static final int commandItem = R.layout.command_item3;
    public static final int commandInputItem = R.layout.command_input_item;
    public static final int fragment_meter_config = R.layout.fragment_meter_config;
    public static final int meterControlFragment = R.layout.meter_control_fragment;
    public static final int fragmentSeqCommands = R.layout.fragment_seq_commands;
    public static final int fragmentMeterSetup = R.layout.fragment_meter_setup;
    public static final int networkCommandFragment = R.layout.network_command_fragment;
    public static final int fragmentRfSites = R.layout.fragment_rf_sites;
    public static final int layoutTariffFragment = R.layout.layout_tariff_fragment;
}
