/*
 * Forwards one StatusResult3 to the sink it was built with, then drops its reference to that sink,
 * so the sink can be released after delivery.
 */
package unnamed;

public final class ResultListenerCallback extends ResultListenerStub {
    public ResultSink<StatusResult3> callback;

    public ResultListenerCallback(ResultSink<StatusResult3> callback) {
        ArgumentChecks.checkArgument(callback != null, "listener can't be null.");
        this.callback = callback;
    }

    @Override
    public final void onResult(StatusResult3 status) {
        this.callback.deliver(status);
        this.callback = null;
    }
}
