/*
 * Hands each context from store.H() to scheduler.b with the value 1, off the calling thread. start
 * posts scheduleProcessing to the injected executor, which passes processPending to dispatcher.f;
 * the loop runs only when the dispatcher invokes that reference.
 */
package unnamed;

import java.util.concurrent.Executor;

import javax.inject.Inject;

public class BatchSubmitter {
    public final bw store;
    public final ac2 scheduler;
    public final yx1 dispatcher;
    public final Executor executor;

    @Inject
    public BatchSubmitter(Executor executor,
                          bw store,
                          ac2 scheduler,
                          yx1 dispatcher)
    {
        this.executor = executor;
        this.store = store;
        this.scheduler = scheduler;
        this.dispatcher = dispatcher;
    }

    public void start() {
        executor.execute(this::scheduleProcessing);
    }

    private void scheduleProcessing() {
        dispatcher.f(this::processPending);
    }

    private Object processPending() {
        for (v32 context : store.H()) {
            scheduler.b(context, 1);
        }

        // The method reference has to return a value, so null is returned once the loop ends; no
        // result is computed.
        return null;
    }
}
