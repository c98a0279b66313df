package unnamed;

/**
 * Callback that receives a transport payload together with its result payload.
 */
public interface ResultListener {
    void onResult(TransportPayload transportPayload, ResultPayload resultPayload);
}
