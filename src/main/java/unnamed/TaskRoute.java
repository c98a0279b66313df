package unnamed;

import java.util.List;

/**
 * Pairs a task id with parallel lists of asset ids and names. The constructor keeps the given
 * lists without copying them.
 */
public class TaskRoute {
    @eh1("TaskId")
    @ox
    public int taskId;

    @eh1("AssetIdsRouteList")
    @ox
    public List<String> assetIds;

    @eh1("AssetNamesRouteList")
    @ox
    public List<String> assetNames;


    public TaskRoute(int taskID, List<String> assetIds, List<String> assetNames) {
        this.taskId = taskID;
        this.assetIds = assetIds;
        this.assetNames = assetNames;
    }

    public List<String> getAssetIds() {
        return assetIds;
    }

    public List<String> getAssetNames() {
        return assetNames;
    }

    public int getTaskId() {
        return taskId;
    }
}
