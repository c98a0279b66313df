package unnamed;

/**
 * A task's new status and remarks, sent with update_task_detail (ListOfTaskUpdate).
 */
public class TaskUpdateRecord {
    public int taskNumber;
    public String taskStatus;
    public String remarks;

    public TaskUpdateRecord(int taskNumber, String taskStatus, String remarks) {
        this.taskNumber = taskNumber;
        this.taskStatus = taskStatus;
        this.remarks = remarks;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    public String getRemarks() {
        return remarks;
    }
}
