package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of request_sites_access.
 */
public class SitesAccessResponse {
    @SerializedName("Status")
    @Expose
    public int status;
    @Expose
    public String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
