/*
 * Gson-mapped value type that pairs a title with a list of workflow instruction wrappers, with
 * equality and hashing over both fields.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class WorkFlow {
    @NotNull
    @SerializedName("workflowInstructionWrapper")
    public List<WorkflowInstructionWrapper> workflowInstructions;
    @NotNull
    @SerializedName("Title")
    public String title;

    @NotNull
    public final String getTitle() {
        return this.title ;
    }

    @NotNull
    public final List<WorkflowInstructionWrapper> getWorkflowInstructions() {
        return this.workflowInstructions;
    }

    @Override
    @NotNull
    public  String toString() {
        return "WorkFlow(workflowInstructionWrapper=" + this.workflowInstructions + ", title=" + this.title + ")";
    }

    @Override
    public  int hashCode() {
        // Combines the two field hashes as the list hash times 31 plus the title hash; e.g. hashes
        // 2 and 5 give 67. Both fields must be non-null here, as their annotations state.
        int result = this.workflowInstructions.hashCode();
        return result * 31 + this.title.hashCode();
    }

    @Override
    public  boolean equals(@Nullable Object other) {
        // A reference to the same object skips the field checks and returns true.
        if (this != other) {
            if (!(other instanceof WorkFlow)) {
                return false;
            }
            WorkFlow workFlow = (WorkFlow)other;

            // Intrinsics.areEqual is a null-safe equals, so two null fields count as equal.
            if ( !Intrinsics.areEqual(this.workflowInstructions, workFlow.workflowInstructions)) {
                return false;
            }

            if ( !Intrinsics.areEqual(this.title, workFlow.title) ) {
                return false;
            }
        }

        return true;
    }


}
