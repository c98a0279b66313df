package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The DCU fault guide: a Status and the dis-functioning factors. */
public class DcuDebugResponse {
    @SerializedName("Status")
    public int status;
    @SerializedName("DisFunctioningFactors")
    public List<DcuDebugFactor> factors;

    public List<DcuDebugFactor> getFactors() {
        return factors;
    }
}
