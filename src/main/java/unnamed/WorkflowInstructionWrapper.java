package unnamed;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class WorkflowInstructionWrapper {

    /**
     * Each eh1 value gives the key for its field; renaming a field keeps its key.
     */
    @eh1("IsStatusRequired")
    @NotNull
    public String isStatusRequired;

    @eh1("Instruction")
    @NotNull
    public String instruction;

    /**
     * The only non-string field, compared with != in equals and added as-is in hashCode.
     */
    @eh1("InstructionId")
    public int instructionId;

    @eh1("IsAction")
    @NotNull
    public String isAction;

    @eh1("ActionCode")
    @NotNull
    public String actionCode;

    @eh1("InstructionType")
    @NotNull
    public String instructionType;

    @eh1("Extras")
    @NotNull
    public String extras;

    @NotNull
    public final String getActionCode() {
        return this.actionCode;
    }

    @NotNull
    public final String getExtras() {
        return this.extras;
    }

    @NotNull
    public final String getInstruction() {
        return this.instruction;
    }

    public final int getInstructionId() {
        return this.instructionId;
    }

    @NotNull
    public final String getInstructionType() {
        return this.instructionType;
    }

    @NotNull
    public final String getIsAction() {
        return this.isAction;
    }

    @NotNull
    public final String getIsStatusRequired() {
        return this.isStatusRequired;
    }

    @NotNull
    public String toString() {
        return "WorkflowInstructionWrapper(isStatusRequired=" + this.isStatusRequired + ", instruction=" + this.instruction + ", instructionId=" + this.instructionId + ", isAction=" + this.isAction + ", actionCode=" + this.actionCode + ", instructionType=" + this.instructionType + ", extras=" + this.extras + ')';
    }

    /**
     * Combines the same seven fields as equals, in the same order, with multiplier 31, so equal
     * objects hash equally. int overflow wraps. Every string field is dereferenced, so none may be
     * null here.
     */
    public int hashCode() {
        return (((((this.isStatusRequired.hashCode() * 31 + this.instruction.hashCode()) * 31 + this.instructionId) * 31 + this.isAction.hashCode()) * 31 + this.actionCode.hashCode()) * 31 + this.instructionType.hashCode()) * 31 + this.extras.hashCode();
    }

    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof WorkflowInstructionWrapper)) {
            return false;
        } else {
            // Fields are compared in declaration order; the first mismatch returns false.
            WorkflowInstructionWrapper that = (WorkflowInstructionWrapper)other;
            if (!lc0.a(this.isStatusRequired, that.isStatusRequired)) {
                return false;
            } else if (!lc0.a(this.instruction, that.instruction)) {
                return false;
            } else if (this.instructionId != that.instructionId) {
                return false;
            } else if (!lc0.a(this.isAction, that.isAction)) {
                return false;
            } else if (!lc0.a(this.actionCode, that.actionCode)) {
                return false;
            } else if (!lc0.a(this.instructionType, that.instructionType)) {
                return false;
            } else {
                return lc0.a(this.extras, that.extras);
            }
        }
    }

    public WorkflowInstructionWrapper(@NotNull String isStatusRequired, @NotNull String instruction, int instructionId, @NotNull String isAction, @NotNull String actionCode, @NotNull String instructionType, @NotNull String extras) {
        // Each string argument goes to lc0.e with its parameter name before any field is assigned.
        // instructionId is a primitive and is not passed.
        lc0.e(isStatusRequired, "isStatusRequired");
        lc0.e(instruction, "instruction");
        lc0.e(isAction, "isAction");
        lc0.e(actionCode, "actionCode");
        lc0.e(instructionType, "instructionType");
        lc0.e(extras, "extras");
        this.isStatusRequired = isStatusRequired;
        this.instruction = instruction;
        this.instructionId = instructionId;
        this.isAction = isAction;
        this.actionCode = actionCode;
        this.instructionType = instructionType;
        this.extras = extras;
    }
}
