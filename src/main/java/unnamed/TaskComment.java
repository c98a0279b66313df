package unnamed;

/**
 * One comment on a task, as stored in the task_comments table and exchanged as CommentOnTask
 * (add_new_comment, get_new_comment, get_assigned_task).
 */
public class TaskComment {
    public String commentText;
    public String commenterUsername;
    public String commentType;
    public int taskId;
    public String commentDateTime;

    public TaskComment(String commentText, String commenterUsername, String commentType, int taskId, String commentDateTime) {
        this.commentText = commentText;
        this.commenterUsername = commenterUsername;
        this.commentType = commentType;
        this.taskId = taskId;
        this.commentDateTime = commentDateTime;
    }

    public String getCommentText() {
        return commentText;
    }

    public String getCommenterUsername() {
        return commenterUsername;
    }

    public String getCommentType() {
        return commentType;
    }

    public int getTaskId() {
        return taskId;
    }

    public String getCommentDateTime() {
        return commentDateTime;
    }
}
