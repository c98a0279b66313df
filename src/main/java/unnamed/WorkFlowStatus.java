package unnamed;

/**
 * Status of one workflow instruction for an asset route of a task, as stored in the
 * taskWorkFlowStatus table and exchanged with the server (WorkFlowStatus of get_assigned_task,
 * AssetRouteData of save_asset_route_status).
 */
public class WorkFlowStatus {
    public int id;
    public int taskId;
    public String assetIdsRoute;
    public int instructionId;
    public String isCompletionStatus;
    public String timeStamp;
    public String dataValues;
    public String instructionActionCode;

    public WorkFlowStatus(int id, int taskId, String assetIdsRoute, int instructionId, String isCompletionStatus, String timeStamp, String dataValues, String instructionActionCode) {
        this.id = id;
        this.taskId = taskId;
        this.assetIdsRoute = assetIdsRoute;
        this.instructionId = instructionId;
        this.isCompletionStatus = isCompletionStatus;
        this.timeStamp = timeStamp;
        this.dataValues = dataValues;
        this.instructionActionCode = instructionActionCode;
    }

    public int getId() {
        return id;
    }

    public int getTaskId() {
        return taskId;
    }

    public String getAssetIdsRoute() {
        return assetIdsRoute;
    }

    public void setAssetIdsRoute(String assetIdsRoute) {
        this.assetIdsRoute = assetIdsRoute;
    }

    public int getInstructionId() {
        return instructionId;
    }

    public String getIsCompletionStatus() {
        return isCompletionStatus;
    }

    public void setIsCompletionStatus(String isCompletionStatus) {
        this.isCompletionStatus = isCompletionStatus;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getDataValues() {
        return dataValues;
    }

    public String getInstructionActionCode() {
        return instructionActionCode;
    }
}
