/*
 * Gson-mapped record of a task and its route: an id plus lists of asset ids and asset names, bound
 * to the JSON keys TaskId, AssetIdsRouteList and AssetNamesRouteList. The constructor stores the
 * given lists by reference, and the getters return those same objects.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

import java.util.List;

public class TaskRoute {
    @SerializedName("TaskId")
    @Expose
    public int taskId;

    @SerializedName("AssetIdsRouteList")
    @Expose
    public List<String> assetIds;

    @SerializedName("AssetNamesRouteList")
    @Expose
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
