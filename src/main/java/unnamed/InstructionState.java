package unnamed;

import java.util.Map;

/**
 * State of one workflow step for one asset route: "Yes" once done, the values entered (a form's
 * fields, image labels to file names, ticked boxes, latitude and longitude), the step type, and
 * whether this state is already stored in the database (true when loaded from it, false after an
 * edit until the workflow is saved).
 */
public class InstructionState {
    public String status;
    public Map<String, Object> values;
    public String type;
    public Boolean changed;

    public InstructionState(String status, Map<String, Object> values, String type, Boolean changed) {
        this.status = status;
        this.values = values;
        this.type = type;
        this.changed = changed;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Map<String, Object> getValues() {
        return values;
    }

    public void setValues(Map<String, Object> values) {
        this.values = values;
    }

    public String getType() {
        return type;
    }

    public Boolean isChanged() {
        return changed;
    }

    public void setChanged(Boolean changed) {
        this.changed = changed;
    }
}
