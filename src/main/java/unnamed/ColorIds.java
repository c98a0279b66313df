package unnamed;

/** Names of the generated R colours used by the screens. */
public final class ColorIds {
    public static final int Ticket_status_color = R.color.Ticket_status_color;
    public static final int Ticket_status_reopened_color = R.color.Ticket_status_reopened_color;
    public static final int Ticket_status_resolved_color = R.color.Ticket_status_resolved_color;
    public static final int Ticket_status_verified_color = R.color.Ticket_status_verified_color;
    public static final int approvedLeave = R.color.approvedLeave;
    public static final int apricotOrange = R.color.apricotOrange;
    public static final int colorPrimary = R.color.colorPrimary;
    public static final int emptyHistoryBackground = R.color.emptyHistoryBackground;
    public static final int historyBackground = R.color.historyBackground;
    public static final int holiday = R.color.holiday;
    public static final int lightOrange = R.color.lightOrange;
    public static final int pendingLeave = R.color.pendingLeave;
    public static final int processingStatus = R.color.processingStatus;
    public static final int resolvedStatus = R.color.resolvedStatus;
    public static final int screenBackground = R.color.screenBackground;
    public static final int small_error_txt = R.color.small_error_txt;
    public static final int snackbarAction = R.color.snackbarAction;
    public static final int statusDefault = R.color.statusDefault;
    public static final int statusNotDistributed = R.color.statusNotDistributed;
    public static final int statusOk = R.color.statusOk;
    public static final int status_approved = R.color.status_approved;
    public static final int status_completed = R.color.status_completed;
    public static final int status_new = R.color.status_new;
    public static final int status_pending = R.color.status_pending;
    public static final int status_processing = R.color.status_processing;
    public static final int status_progressing = R.color.status_progressing;
    public static final int status_rejected = R.color.status_rejected;
    public static final int status_reopen = R.color.status_reopen;
    public static final int status_verified = R.color.status_verified;
    public static final int white = R.color.white;
    public static final int swipe_refresh_color = R.color.swipe_refresh_color;
    public static final int headerTextColor = R.color.headerTextColor;
    public static final int table_header_text = R.color.table_header_text;
    public static final int x = R.color.x;

}
