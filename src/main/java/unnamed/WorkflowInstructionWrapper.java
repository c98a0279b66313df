/*
 * Carries one workflow instruction whose seven fields map to JSON keys through Gson's
 * SerializedName. Six are strings that the constructor requires to be non-null, and instructionId
 * is an int. The getters return the fields unchanged. equals, hashCode and toString each cover all
 * seven fields in declaration order, so two instances with equal content match in hash-based
 * collections.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class WorkflowInstructionWrapper {

    /**
     * Each SerializedName value gives the key for its field; renaming a field keeps its key.
     */
    @SerializedName("IsStatusRequired")
    @NotNull
    public String isStatusRequired;

    @SerializedName("Instruction")
    @NotNull
    public String instruction;

    @SerializedName("InstructionId")
    public int instructionId;

    /**
     * isAction and isStatusRequired hold text rather than booleans, so equals compares them as
     * exact strings.
     */
    @SerializedName("IsAction")
    @NotNull
    public String isAction;

    @SerializedName("ActionCode")
    @NotNull
    public String actionCode;

    @SerializedName("InstructionType")
    @NotNull
    public String instructionType;

    @SerializedName("Extras")
    @NotNull
    public String extras;

    /**
     * The getters are final, but the fields are public and not final, so values can also change by
     * direct assignment; changing one after the object is placed in a hash set changes its hash.
     */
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
        // Lists every field as name=value in declaration order, with instructionId printed as a
        // number.
        return "WorkflowInstructionWrapper(isStatusRequired=" + this.isStatusRequired + ", instruction=" + this.instruction + ", instructionId=" + this.instructionId + ", isAction=" + this.isAction + ", actionCode=" + this.actionCode + ", instructionType=" + this.instructionType + ", extras=" + this.extras + ')';
    }

    public int hashCode() {
        // Folds each field's hash with multiplier 31 in declaration order, and instructionId adds
        // its int value. A string field set to null after construction makes this throw
        // NullPointerException.
        return (((((this.isStatusRequired.hashCode() * 31 + this.instruction.hashCode()) * 31 + this.instructionId) * 31 + this.isAction.hashCode()) * 31 + this.actionCode.hashCode()) * 31 + this.instructionType.hashCode()) * 31 + this.extras.hashCode();
    }

    /**
     * Intrinsics.areEqual treats two nulls as equal and otherwise calls equals, so strings compare
     * by content. The checks stop at the first field that differs.
     */
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof WorkflowInstructionWrapper)) {
            return false;
        } else {
            WorkflowInstructionWrapper that = (WorkflowInstructionWrapper)other;
            if (!Intrinsics.areEqual(this.isStatusRequired, that.isStatusRequired)) {
                return false;
            } else if (!Intrinsics.areEqual(this.instruction, that.instruction)) {
                return false;
            } else if (this.instructionId != that.instructionId) {
                return false;
            } else if (!Intrinsics.areEqual(this.isAction, that.isAction)) {
                return false;
            } else if (!Intrinsics.areEqual(this.actionCode, that.actionCode)) {
                return false;
            } else if (!Intrinsics.areEqual(this.instructionType, that.instructionType)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.extras, that.extras);
            }
        }
    }

    public WorkflowInstructionWrapper(@NotNull String isStatusRequired, @NotNull String instruction, int instructionId, @NotNull String isAction, @NotNull String actionCode, @NotNull String instructionType, @NotNull String extras) {
        // Each string argument goes to Intrinsics.checkNotNullParameter with its parameter name before any field is assigned.
        // instructionId is a primitive and is not passed.
        Intrinsics.checkNotNullParameter(isStatusRequired, "isStatusRequired");
        Intrinsics.checkNotNullParameter(instruction, "instruction");
        Intrinsics.checkNotNullParameter(isAction, "isAction");
        Intrinsics.checkNotNullParameter(actionCode, "actionCode");
        Intrinsics.checkNotNullParameter(instructionType, "instructionType");
        Intrinsics.checkNotNullParameter(extras, "extras");
        // checkNotNullParameter throws NullPointerException naming the parameter, so a null
        // argument leaves no partly filled instance.
        this.isStatusRequired = isStatusRequired;
        this.instruction = instruction;
        this.instructionId = instructionId;
        this.isAction = isAction;
        this.actionCode = actionCode;
        this.instructionType = instructionType;
        this.extras = extras;
    }
}
