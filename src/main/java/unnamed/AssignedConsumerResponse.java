package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of get_assign_details: Status, and the consumers assigned to the meter asked for.
 */
public class AssignedConsumerResponse {
    @SerializedName("Status")
    public int status;
    @SerializedName("ListOfAssignData")
    public List<ConsumerRecord> consumers = new ArrayList<>();

    public int getStatus() {
        return status;
    }

    public List<ConsumerRecord> getConsumers() {
        return consumers;
    }
}
