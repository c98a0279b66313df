package unnamed;

/**
 * One issue raised from the field, as stored in the fieldIssues table (one field a column, in the
 * column order the constructor takes).
 */
public class FieldIssue {
    public String issueId;
    public String title;
    public String query;
    public String date;
    public String project;
    public String isSerialNoAvailable;
    public String serialNo;
    public String provideLatLong;
    public Double latitude;
    public Double longitude;
    public String image1Name;
    public String image1String;
    public String image2Name;
    public String image2String;
    public String issueStatus;
    public String resolvedDate;
    public String issueBy;

    public FieldIssue(String issueId, String title, String query, String date, String project, String isSerialNoAvailable, String serialNo, String provideLatLong, Double latitude, Double longitude, String image1Name, String image1String, String image2Name, String image2String, String issueStatus, String resolvedDate, String issueBy) {
        this.issueId = issueId;
        this.title = title;
        this.query = query;
        this.date = date;
        this.project = project;
        this.isSerialNoAvailable = isSerialNoAvailable;
        this.serialNo = serialNo;
        this.provideLatLong = provideLatLong;
        this.latitude = latitude;
        this.longitude = longitude;
        this.image1Name = image1Name;
        this.image1String = image1String;
        this.image2Name = image2Name;
        this.image2String = image2String;
        this.issueStatus = issueStatus;
        this.resolvedDate = resolvedDate;
        this.issueBy = issueBy;
    }

    public String getIssueId() {
        return issueId;
    }

    public String getTitle() {
        return title;
    }

    public String getQuery() {
        return query;
    }

    public String getDate() {
        return date;
    }

    public String getProject() {
        return project;
    }

    public String getIsSerialNoAvailable() {
        return isSerialNoAvailable;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public String getProvideLatLong() {
        return provideLatLong;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getImage1Name() {
        return image1Name;
    }

    public void setImage1Name(String image1Name) {
        this.image1Name = image1Name;
    }

    public String getImage1String() {
        return image1String;
    }

    public String getImage2Name() {
        return image2Name;
    }

    public void setImage2Name(String image2Name) {
        this.image2Name = image2Name;
    }

    public String getImage2String() {
        return image2String;
    }

    public String getIssueStatus() {
        return issueStatus;
    }

    public String getResolvedDate() {
        return resolvedDate;
    }

    public String getIssueBy() {
        return issueBy;
    }
}
