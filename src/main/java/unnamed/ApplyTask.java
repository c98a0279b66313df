/*
 * Runs under LockedRunnable with the owning Scheduler: doWork derives the pending value from
 * Scheduler.computePending and passes it through the engine field to each ApiResult.Entry in list
 * order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the newly computed pending state on the host, then applies it
 * to every entry.
 */
public final class ApplyTask extends LockedRunnable {

    public final Scheduler owner2;
    public final ArrayList<ApiResult.Entry> items;

    public ApplyTask(Scheduler owner, ArrayList<ApiResult.Entry> items) {
        super(owner, null);
        this.owner2 = owner;
        this.items = items;
    }

    @Override
    public final void doWork() {
        final var pendingState = Scheduler.computePending(owner2);
        Scheduler.getHost(owner2).engine.pendingState = pendingState;
        final List<ApiResult.Entry> list = items;
        final var length = list.size();
        for (var idx = 0; idx < length; idx += 1) {
            var item = list.get(idx);
            // The value is read back from the engine field, not the local, so each entry gets what
            // that field holds at its call.
            item.apply(Scheduler.getTarget(owner2), Scheduler.getHost(owner2).engine.pendingState);
        }
    }
}
