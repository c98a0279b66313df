package unnamed;

/**
 * One attendance of the month as get_month_attendance returns it: the day, the project, when the
 * day was started and ended (date and time, "yyyy-MM-dd HH:mm:ss") and the comment given at each.
 */
public class AttendanceRecord {
    public String project;
    public String date;
    public String startTimeStamp;
    public String startComment;
    public String endTimeStamp;
    public String endComment;

    public AttendanceRecord(String project, String date, String startTimeStamp, String startComment,
                            String endTimeStamp, String endComment) {
        this.project = project;
        this.date = date;
        this.startTimeStamp = startTimeStamp;
        this.startComment = startComment;
        this.endTimeStamp = endTimeStamp;
        this.endComment = endComment;
    }

    public String getProject() {
        return project;
    }

    public String getDate() {
        return date;
    }

    public String getStartTimeStamp() {
        return startTimeStamp;
    }

    public String getStartComment() {
        return startComment;
    }

    public String getEndTimeStamp() {
        return endTimeStamp;
    }

    public void setEndTimeStamp(String endTimeStamp) {
        this.endTimeStamp = endTimeStamp;
    }

    public String getEndComment() {
        return endComment;
    }
}
