package unnamed;

/**
 * One day's attendance as stored in the attendance table (start and end of the day with place
 * and comment), sent with the attendance request.
 */
public class AttendanceEntry {
    public int id;
    public String date;
    public String project;
    public String startTimeStamp;
    public Double startLatitude;
    public Double startLongitude;
    public String startComment;
    public String endTimeStamp;
    public Double endLatitude;
    public Double endLongitude;
    public String endComment;

    public AttendanceEntry(int id, String date, String project, String startTimeStamp, Double startLatitude, Double startLongitude, String startComment, String endTimeStamp, Double endLatitude, Double endLongitude, String endComment) {
        this.id = id;
        this.date = date;
        this.project = project;
        this.startTimeStamp = startTimeStamp;
        this.startLatitude = startLatitude;
        this.startLongitude = startLongitude;
        this.startComment = startComment;
        this.endTimeStamp = endTimeStamp;
        this.endLatitude = endLatitude;
        this.endLongitude = endLongitude;
        this.endComment = endComment;
    }

    public int getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public String getProject() {
        return project;
    }

    public String getStartTimeStamp() {
        return startTimeStamp;
    }

    public Double getStartLatitude() {
        return startLatitude;
    }

    public Double getStartLongitude() {
        return startLongitude;
    }

    public String getStartComment() {
        return startComment;
    }

    public String getEndTimeStamp() {
        return endTimeStamp;
    }

    public Double getEndLatitude() {
        return endLatitude;
    }

    public Double getEndLongitude() {
        return endLongitude;
    }

    public String getEndComment() {
        return endComment;
    }
}
