package unnamed;

/**
 * An image of a field issue to store: which issue, image 1 or 2, and the image as Base64.
 */
public class FieldIssueImage {
    public String issueId;
    public int imageNumber;
    public String imageString;

    public FieldIssueImage(String issueId, int imageNumber, String imageString) {
        this.issueId = issueId;
        this.imageNumber = imageNumber;
        this.imageString = imageString;
    }

    public String getIssueId() {
        return issueId;
    }

    public int getImageNumber() {
        return imageNumber;
    }

    public String getImageString() {
        return imageString;
    }

    public void setImageString(String imageString) {
        this.imageString = imageString;
    }
}
