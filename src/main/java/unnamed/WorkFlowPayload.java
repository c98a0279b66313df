package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The get_workflow answer: the workflows, each a title with its instructions. */
public class WorkFlowPayload {
    @SerializedName("WorkFlows")
    public List<WorkFlow> workFlows;

    public List<WorkFlow> getWorkFlows() {
        return workFlows;
    }
}
