package unnamed;

import java.util.Map;

/**
 * Progress of one asset route through a task's workflow: how many status-required steps the
 * workflow has, how many of them are done, whether the route is complete, and the state of each
 * step by instruction id.
 */
public class WorkflowState {
    public int totalCount;
    public int completedCount;
    public Boolean completed;
    public Map<Integer, InstructionState> instructionStates;

    public WorkflowState(int totalCount, int completedCount, Boolean completed, Map<Integer, InstructionState> instructionStates) {
        this.totalCount = totalCount;
        this.completedCount = completedCount;
        this.completed = completed;
        this.instructionStates = instructionStates;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getCompletedCount() {
        return completedCount;
    }

    public void setCompletedCount(int completedCount) {
        this.completedCount = completedCount;
    }

    public Boolean isCompleted() {
        return completed;
    }

    public void setCompleted(Boolean completed) {
        this.completed = completed;
    }

    public Map<Integer, InstructionState> getInstructionStates() {
        return instructionStates;
    }

    public void setInstructionStates(Map<Integer, InstructionState> instructionStates) {
        this.instructionStates = instructionStates;
    }
}
