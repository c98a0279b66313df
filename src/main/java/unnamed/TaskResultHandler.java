/*
 * Adapts TaskListener callbacks into a TaskCompletionSource of BillSummary. A successful response
 * that the filter does not skip becomes a summary carrying its code and start and end times; a
 * failure sets the exception. Each return value tells the caller whether the event was consumed.
 */
package unnamed;

public class TaskResultHandler implements TaskListener {
    public final ResultFilter filter;
    public final TaskCompletionSource<BillSummary> emitter;

    @Override
    public boolean handleResponse(TaskResult response) {
        if (response.isSuccessful() && !this.filter.shouldSkip(response)) {
            BillSummary result = BillSummary.builder()
                    .setCode(response.getCode())
                    .setEndTime(response.getEndTime())
                    .setStartTime(response.getStartTime())
                    .build();
            this.emitter.setResult(result);
            return true;
        }

        // Unsuccessful or filtered responses leave the emitter untouched.
        return false;
    }

    @Override
    public boolean handleFailure(Exception e) {
        this.emitter.setException(e);
        return true;
    }

    public TaskResultHandler(ResultFilter filter, TaskCompletionSource<BillSummary> emitter) {
        this.filter = filter;
        this.emitter = emitter;
    }
}
