package unnamed;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * Reply of sync_complaint_comment: comments from the server to store, and the ids of the sent
 * comments it did not save.
 */
public class IssueCommentsResponse {
    @Expose
    public List<IssueComment> comments;
    @Expose
    public List<Integer> ids;

    public List<IssueComment> getComments() {
        return comments;
    }

    public List<Integer> getIds() {
        return ids;
    }
}
