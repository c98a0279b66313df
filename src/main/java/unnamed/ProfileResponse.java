package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * Answer of get_data_push_history: its Status and the pushes made, each an object of named values
 * as the server sends them (kept as read, so any field it adds is shown too).
 */
public class ProfileResponse {
    @SerializedName("Status")
    public int status;
    @SerializedName("items")
    public List<Map<String, Object>> items;

    public List<Map<String, Object>> getItems() {
        return items;
    }
}
