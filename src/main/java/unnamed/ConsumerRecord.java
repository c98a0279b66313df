package unnamed;

/**
 * A consumer checked in to a meter, as get_assign_details returns it (the keys of the assignment
 * sent with save_assign_details).
 */
public class ConsumerRecord {
    public String consumerName;
    public String consumerMobileNumber;
    public String consumerEmail;
    public String assignTime;

    public String getConsumerName() {
        return consumerName;
    }

    public String getConsumerMobileNumber() {
        return consumerMobileNumber;
    }

    public String getConsumerEmail() {
        return consumerEmail;
    }

    public String getAssignTime() {
        return assignTime;
    }
}
