/*
 * Immutable record of one task with seventeen fields and value semantics. The constructor rejects
 * null for the ten required strings, equals compares every field, hashCode folds the same fields
 * in the same order, and toString prints them all. The three nullable strings are handled as
 * possibly null by all three methods. Dates and deadlines are kept as plain strings, so nothing
 * here parses or checks their format.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TaskData {
    /**
     * recordId and taskId are separate numbers, and both take part in equality, so the same taskId
     * under two recordIds gives unequal objects.
     */
    public final int recordId;
    public final int taskId;

    @NotNull
    public final String taskCategory;
    @NotNull
    public final String taskTitle;
    @NotNull
    public final String taskDescription;
    @NotNull
    public final String project;
    @NotNull
    public final String assignDateTime;
    /**
     * assignDateTime and taskDeadline are compared as exact text, so two spellings of the same
     * moment are unequal.
     */
    @NotNull
    public final String taskDeadline;
    @NotNull
    public final String taskAssignerUsername;
    @NotNull
    public final String taskAssignToUsername;
    /**
     * Priority is a plain int with no range check.
     */
    public final int taskPriority;
    @NotNull
    public final String taskStatus;
    @NotNull
    public final String workFlow;

    @Nullable
    public final String plannedTarget;
    @Nullable
    public final String achievedTarget;
    @Nullable
    public final String remarks;
    /**
     * syncStatus takes part in equals and hashCode, so the same task before and after a change of
     * sync state compares unequal and may hash differently.
     */
    public final int syncStatus;

    public TaskData(int recordId, int taskId, @NotNull String taskCategory, @NotNull String taskTitle, @NotNull String taskDescription,
                    @NotNull String project, @NotNull String assignDateTime, @NotNull String taskDeadline, @NotNull String taskAssignerUsername,
                    @NotNull String taskAssignToUsername, int taskPriority, @NotNull String taskStatus, @NotNull String workFlow,
                    @Nullable String plannedTarget, @Nullable String achievedTarget, @Nullable String remarks, int syncStatus) {
        // Every required string is checked before any field is assigned, so a null argument fails
        // with an exception naming the parameter and no object is built. The nullable and int
        // fields are not checked.
        Intrinsics.checkNotNullParameter(taskCategory, "taskCategory");
        Intrinsics.checkNotNullParameter(taskTitle, "taskTitle");
        Intrinsics.checkNotNullParameter(taskDescription, "taskDescription");
        Intrinsics.checkNotNullParameter(project, "project");
        Intrinsics.checkNotNullParameter(assignDateTime, "assignDateTime");
        Intrinsics.checkNotNullParameter(taskDeadline, "taskDeadline");
        Intrinsics.checkNotNullParameter(taskAssignerUsername, "taskAssignerUsername");
        Intrinsics.checkNotNullParameter(taskAssignToUsername, "taskAssignToUsername");
        Intrinsics.checkNotNullParameter(taskStatus, "taskStatus");
        Intrinsics.checkNotNullParameter(workFlow, "workFlow");
        this.recordId = recordId;
        this.taskId = taskId;
        this.taskCategory = taskCategory;
        this.taskTitle = taskTitle;
        this.taskDescription = taskDescription;
        this.project = project;
        this.assignDateTime = assignDateTime;
        this.taskDeadline = taskDeadline;
        this.taskAssignerUsername = taskAssignerUsername;
        this.taskAssignToUsername = taskAssignToUsername;
        this.taskPriority = taskPriority;
        this.taskStatus = taskStatus;
        this.workFlow = workFlow;
        this.plannedTarget = plannedTarget;
        this.achievedTarget = achievedTarget;
        this.remarks = remarks;
        this.syncStatus = syncStatus;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // Identity short-circuit. Then instanceof rejects null and other types, and because the
        // class is final no subclass can break symmetry.
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TaskData)) {
            return false;
        }
        TaskData otherObj = (TaskData) obj;
        // Comparing the int ids first lets records with different ids return false before any
        // string comparison.
        if (this.recordId != otherObj.recordId) {
            return false;
        }
        if (this.taskId != otherObj.taskId) {
            return false;
        }
        // Intrinsics.areEqual is true when both values are null and otherwise defers to equals, so
        // it also covers the nullable fields below.
        if (!Intrinsics.areEqual(this.taskCategory, otherObj.taskCategory)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.taskTitle, otherObj.taskTitle)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.taskDescription, otherObj.taskDescription)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.project, otherObj.project)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.assignDateTime, otherObj.assignDateTime)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.taskDeadline, otherObj.taskDeadline)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.taskAssignerUsername, otherObj.taskAssignerUsername)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.taskAssignToUsername, otherObj.taskAssignToUsername)) {
            return false;
        }
        if (this.taskPriority != otherObj.taskPriority) {
            return false;
        }
        if (!Intrinsics.areEqual(this.taskStatus, otherObj.taskStatus)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.workFlow, otherObj.workFlow)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.plannedTarget, otherObj.plannedTarget)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.achievedTarget, otherObj.achievedTarget)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.remarks, otherObj.remarks)) {
            return false;
        }
        // Once every earlier field has matched, the last field decides the result directly.
        return this.syncStatus == otherObj.syncStatus;
    }

    @Override
    public int hashCode() {
        // A 31-multiplier fold seeded with recordId, where int overflow wraps silently. For
        // example, recordId 1 and taskId 2 give 1*31+2 = 33 before the first string is mixed in.
        int result = this.recordId;
        result = result * 31 + this.taskId;
        result = result * 31 + this.taskCategory.hashCode();
        result = result * 31 + this.taskTitle.hashCode();
        result = result * 31 + this.taskDescription.hashCode();
        result = result * 31 + this.project.hashCode();
        result = result * 31 + this.assignDateTime.hashCode();
        result = result * 31 + this.taskDeadline.hashCode();
        result = result * 31 + this.taskAssignerUsername.hashCode();
        result = result * 31 + this.taskAssignToUsername.hashCode();
        result = result * 31 + this.taskPriority;
        result = result * 31 + this.taskStatus.hashCode();
        result = result * 31 + this.workFlow.hashCode();
        // A null field adds 0, which matches equals treating two nulls as equal.
        result = result * 31 + (this.plannedTarget != null ? this.plannedTarget.hashCode() : 0);
        result = result * 31 + (this.achievedTarget != null ? this.achievedTarget.hashCode() : 0);
        result = result * 31 + (this.remarks != null ? this.remarks.hashCode() : 0);
        result = result * 31 + this.syncStatus;
        return result;
    }

    @NotNull
    @Override
    public String toString() {
        // recordId is printed under the label id rather than its field name.
        return "TaskData(id=" + this.recordId + ", taskId=" + this.taskId + ", taskCategory=" + this.taskCategory + ", taskTitle=" + this.taskTitle +
                ", taskDescription=" + this.taskDescription + ", project=" + this.project + ", assignDateTime=" + this.assignDateTime +
                ", taskDeadline=" + this.taskDeadline + ", taskAssignerUsername=" + this.taskAssignerUsername + ", taskAssignToUsername=" +
                this.taskAssignToUsername + ", taskPriority=" + this.taskPriority + ", taskStatus=" + this.taskStatus + ", workFlow=" +
                this.workFlow + ", plannedTarget=" + this.plannedTarget + ", achievedTarget=" + this.achievedTarget +
                ", remarks=" + this.remarks + ", syncStatus=" + this.syncStatus + ")";
    }
}
