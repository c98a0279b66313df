/*
 * Gson data record for a task, with one public field per JSON key and a getter for each that
 * returns the stored value without conversion.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * Each field binds to the column named in its SerializedName annotation, with that exact casing.
 */
public class TaskRecord {
    @SerializedName("AchievedTarget")
    @Expose
    public String achievedTarget;
    /**
     * When the key is absent from the JSON, Gson leaves the list null rather than empty, and
     * callers must check for that.
     */
    @SerializedName("AssetRoute")
    @Expose
    public List<String> assetRoutes;
    @SerializedName("AssetRouteName")
    @Expose
    public List<String> assetRouteNames;
    @SerializedName("AssignedBy")
    @Expose
    public String assignedBy;
    @SerializedName("AssignedTo")
    @Expose
    public String assignedTo;
    @SerializedName("Category")
    @Expose
    public String category;
    @SerializedName("CommentOnTask")
    @Expose
    public List<TaskComment> comments;
    /**
     * Dates stay as the raw strings from the JSON, and nothing here parses or checks their format.
     */
    @SerializedName("DateAssigned")
    @Expose
    public String dateAssigned;
    @SerializedName("Description")
    @Expose
    public String description;
    @SerializedName("ExpectedDeadline")
    @Expose
    public String expectedDeadline;
    @SerializedName("PlannedTarget")
    @Expose
    public String plannedTarget;
    /**
     * Boxed, so a missing key leaves null, and unboxing that null into an int throws a
     * NullPointerException.
     */
    @SerializedName("Priority")
    @Expose
    public Integer priority;
    @SerializedName("Project")
    @Expose
    public String project;
    @SerializedName("Remarks")
    @Expose
    public String remarks;
    /**
     * Boxed like priority, so it is null whenever the key is absent.
     */
    @SerializedName("TaskId")
    @Expose
    public Integer taskId;
    @SerializedName("TaskStatus")
    @Expose
    public String taskStatus;
    @SerializedName("Title")
    @Expose
    public String title;
    @SerializedName("WorkFlow")
    @Expose
    public String workFlow;
    @SerializedName("WorkFlowStatus")
    @Expose
    public List<WorkFlowStatus> workFlowStatus;

    /**
     * The fields are public too, so direct access and the getters always see the same values.
     */
    public String getAchievedTarget() {
        return this.achievedTarget;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this record.
     */
    public List<String> getAssetRoutes() {
        return this.assetRoutes;
    }

    public List<String> getAssetRouteNames() {
        return this.assetRouteNames;
    }

    public String getAssignedBy() {
        return this.assignedBy;
    }

    public String getAssignedTo() {
        return this.assignedTo;
    }

    public String getCategory() {
        return this.category;
    }

    public List<TaskComment> getComments() {
        return this.comments;
    }

    public String getDateAssigned() {
        return this.dateAssigned;
    }

    public String getDescription() {
        return this.description;
    }

    public String getExpectedDeadline() {
        return this.expectedDeadline;
    }

    public String getPlannedTarget() {
        return this.plannedTarget;
    }

    public Integer getPriority() {
        return this.priority;
    }

    public String getProject() {
        return this.project;
    }

    public String getRemarks() {
        return this.remarks;
    }

    public Integer getTaskId() {
        return this.taskId;
    }

    public String getTaskStatus() {
        return this.taskStatus;
    }

    public String getTitle() {
        return this.title;
    }

    public String getWorkFlow() {
        return this.workFlow;
    }

    public List<WorkFlowStatus> getWorkFlowStatus() {
        return this.workFlowStatus;
    }
}
