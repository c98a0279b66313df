/*
 * Runnable that hands a scheduler's pending result to that scheduler's callback when run.
 */
package unnamed;

public final class DeferredTask implements Runnable {

	public final Scheduler scheduler;

	public DeferredTask(Scheduler scheduler) {
		this.scheduler = scheduler;
	}

	@Override
	public final void run() {
		Scheduler.getCallback(scheduler).onResult(Scheduler.getPendingResult(scheduler));
	}

}
