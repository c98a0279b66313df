/*
 * Holds one task record that Gson reads from or writes to JSON. Each field's SerializedName gives
 * its JSON key, such as TaskId or ExpectedDeadline, and Expose marks it for a Gson instance set up
 * to handle only exposed fields. Dates stay as the strings found in the JSON and are never parsed.
 * The constructor sets every field; there are getters for all of them except assignedTo and
 * dateAssigned, which can be read only through their public fields.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class TaskItem {

    /**
     * Integer rather than int, so a missing or null value can be held as null.
     */
    @SerializedName("TaskId")
    @Expose
    public Integer taskId;
    @SerializedName("Category")
    @Expose
    public String category;
    @SerializedName("Title")
    @Expose
    public String title;
    @SerializedName("AssignedBy")
    @Expose
    public String assignedBy;
    @SerializedName("TaskStatus")
    @Expose
    public String taskStatus;
    /**
     * Also an Integer, so priority can be null, and unboxing it to int would then throw
     * NullPointerException.
     */
    @SerializedName("Priority")
    @Expose
    public Integer priority;
    @SerializedName("AssignedTo")
    @Expose
    public String assignedTo;
    @SerializedName("AssetRoute")
    @Expose
    public String assetRoute;
    /**
     * Kept as raw text, like expectedDeadline; no format is checked.
     */
    @SerializedName("DateAssigned")
    @Expose
    public String dateAssigned;
    @SerializedName("ExpectedDeadline")
    @Expose
    public String expectedDeadline;
    @SerializedName("Project")
    @Expose
    public String project;
    @SerializedName("Description")
    @Expose
    public String description;
    @SerializedName("Planned")
    @Expose
    public String planned;
    @SerializedName("Achieved")
    @Expose
    public String achieved;

    /**
     * The arguments follow the field order, and all fourteen are stored as given, without any
     * checks.
     */
    public TaskItem(Integer taskId, String category, String title, String assignedBy, String taskStatus, Integer priority, String assignedTo, String assetRoute, String dateAssigned, String expectedDeadline, String project, String description, String planned, String achieved) {
        this.taskId = taskId;
        this.category = category;
        this.title = title;
        this.assignedBy = assignedBy;
        this.taskStatus = taskStatus;
        this.priority = priority;
        this.assignedTo = assignedTo;
        this.assetRoute = assetRoute;
        this.dateAssigned = dateAssigned;
        this.expectedDeadline = expectedDeadline;
        this.project = project;
        this.description = description;
        this.planned = planned;
        this.achieved = achieved;
    }

    public String getAchieved() {
        return achieved;
    }

    public String getAssignedBy() {
        return assignedBy;
    }

    public String getCategory() {
        return category;
    }

    public String getDescription() {
        return description;
    }

    public String getExpectedDeadline() {
        return expectedDeadline;
    }

    public String getPlanned() {
        return planned;
    }

    public Integer getPriority() {
        return priority;
    }

    public String getProject() {
        return project;
    }

    public Integer getTaskId() {
        return taskId;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    public String getTitle() {
        return title;
    }

    public String getAssetRoute() {
        return assetRoute;
    }
}
