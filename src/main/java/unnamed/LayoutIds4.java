package unnamed;

/** Names of the generated R layouts used by the screens. */
public final class LayoutIds4 {
    public static final int G1 = R.layout.g1;
    public static final int activityDataPushHistory = R.layout.activity_data_push_history;
    public static final int activityDataPushStatus = R.layout.activity_data_push_status;
    public static final int activityGetTasks = R.layout.activity_get_tasks;
    public static final int activityHolidayCalender = R.layout.activity_holiday_calender;
    public static final int activityIssueHistory = R.layout.activity_issue_history;
    public static final int activityIssueHistoryWithComments = R.layout.activity_issue_history_with_comments;
    public static final int activityLeaveBucket = R.layout.activity_leave_bucket;
    public static final int activityLeaveRequest = R.layout.activity_leave_request;
    public static final int activityLeaveRequestHistory = R.layout.activity_leave_request_history;
    public static final int activityPrivacyPolicy = R.layout.activity_privacy_policy;
    public static final int activity_checklist_features = R.layout.activity_checklist_features;
    public static final int activity_detailed_leave_request_view = R.layout.activity_detailed_leave_request_view;
    public static final int activity_edit_profile = R.layout.activity_edit_profile;
    public static final int activity_front_most = R.layout.activity_front_most;
    public static final int activity_home = R.layout.activity_home;
    public static final int activity_meter_reading_list = R.layout.activity_meter_reading_list;
    public static final int activity_setting = R.layout.activity_setting;
    public static final int activity_support = R.layout.activity_support;
    public static final int attachDialog = R.layout.attach_dialog;
    public static final int billDistributionReport = R.layout.bill_distribution_report;
    public static final int itemListRow = R.layout.item_list_row;
    public static final int item_detail = R.layout.item_detail;
    public static final int reportCountRow = R.layout.report_count_row;
    public static final int selectSiteContent = R.layout.select_site_content;
    public static final int siteRow = R.layout.site_row;
    public static final int spinnerItem = R.layout.spinner_item;
    public static final int taskListLayout = R.layout.task_list_layout;
    public static final int activity_profile = R.layout.activity_profile;
    public static final int attendance_day_row = R.layout.attendance_day_row;
    public static final int leave_bucket_row = R.layout.leave_bucket_row;
    public static final int leave_request_row = R.layout.leave_request_row;
    public static final int activity_device_form = R.layout.activity_device_form;
    public static final int spinner_item = R.layout.spinner_item;
}
