package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One fault of the DCU fault guide. Each action is kept as Gson reads it untyped: a map with
 * "ActionName" and the list "ActionSteps".
 */
public class DcuDebugFactor {
    @SerializedName("Factor")
    public String factorName;
    @SerializedName("Actions")
    public List<Object> actions;

    public String getFactorName() {
        return factorName;
    }

    public List<Object> getActions() {
        return actions;
    }
}
