package unnamed;

import java.util.List;

/**
 * Reply of get_assigned_task: the tasks assigned to the user.
 */
public class TaskResponse {
    public List<TaskRecord> records;

    public List<TaskRecord> getRecords() {
        return records;
    }
}
