/*
 * Gson model that maps the JSON array "CommentOnTask" to a TaskComment list, which stays null when
 * the key is absent.
 */
package unnamed;

import com.google.gson.annotations.Expose;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TaskComments {

    @SerializedName("CommentOnTask")
    @Expose
    public List<TaskComment> comments = null;

    public List<TaskComment> getComments() {
        return comments;
    }
}
