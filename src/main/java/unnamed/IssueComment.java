package unnamed;

import com.google.gson.annotations.Expose;

/**
 * One comment on a field issue, as stored in the commentsOnIssues table and exchanged with
 * sync_complaint_comment / complaint_history (CommentsOnComplaint).
 */
public class IssueComment {
    @Expose
    public int id;
    @Expose
    public String comment;
    @Expose
    public String commentByUser;
    @Expose
    public String issueId;
    @Expose
    public String dateOfComment;

    public IssueComment(int id, String comment, String commentByUser, String issueId, String dateOfComment) {
        this.id = id;
        this.comment = comment;
        this.commentByUser = commentByUser;
        this.issueId = issueId;
        this.dateOfComment = dateOfComment;
    }

    public int getId() {
        return id;
    }

    public String getComment() {
        return comment;
    }

    public String getCommentByUser() {
        return commentByUser;
    }

    public String getIssueId() {
        return issueId;
    }

    public String getDateOfComment() {
        return dateOfComment;
    }

    public void setDateOfComment(String dateOfComment) {
        this.dateOfComment = dateOfComment;
    }
}
