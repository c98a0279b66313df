package unnamed;

import java.util.List;

/**
 * Each field binds to the column named in its ColumnName annotation, with that exact casing.
 */
public class TaskRecord {
    @ColumnName("AchievedTarget")
    @ox
    public String achievedTarget;
    /**
     * The getters return these lists themselves, not copies, so changes made through them alter
     * this record.
     */
    @ColumnName("AssetRoute")
    @ox
    public List<String> assetRoutes;
    @ColumnName("AssetRouteName")
    @ox
    public List<String> assetRouteNames;
    @ColumnName("AssignedBy")
    @ox
    public String assignedBy;
    @ColumnName("AssignedTo")
    @ox
    public String assignedTo;
    @ColumnName("Category")
    @ox
    public String category;
    @ColumnName("CommentOnTask")
    @ox
    public List<TaskComment> comments;
    /**
     * Dates, deadlines and targets are kept as raw strings; nothing here parses or checks their
     * format.
     */
    @ColumnName("DateAssigned")
    @ox
    public String dateAssigned;
    @ColumnName("Description")
    @ox
    public String description;
    @ColumnName("ExpectedDeadline")
    @ox
    public String expectedDeadline;
    @ColumnName("PlannedTarget")
    @ox
    public String plannedTarget;
    /**
     * Boxed Integer rather than int, so an absent priority stays null; callers must check before
     * unboxing.
     */
    @ColumnName("Priority")
    @ox
    public Integer priority;
    @ColumnName("Project")
    @ox
    public String project;
    @ColumnName("Remarks")
    @ox
    public String remarks;
    /**
     * Boxed as well, so the task id can be null too; compare with equals, not ==.
     */
    @ColumnName("TaskId")
    @ox
    public Integer taskId;
    @ColumnName("TaskStatus")
    @ox
    public String taskStatus;
    @ColumnName("Title")
    @ox
    public String title;
    @ColumnName("WorkFlow")
    @ox
    public String workFlow;
    /**
     * Like the other list fields, this can be null when the column is absent.
     */
    @ColumnName("WorkFlowStatus")
    @ox
    public List<WorkFlowStatus> workFlowStatus;

    public String getAchievedTarget() {
        return this.achievedTarget;
    }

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
