package unnamed;

/** A message with a token that is delivered live or not; a subclass says its delay. */
public abstract class Message2 {
    public final String token;
    public final boolean deliverLive;

    public Message2(String token, boolean deliverLive) {
        this.token = token;
        this.deliverLive = deliverLive;
    }

    public abstract long getDelayMillis();
}
