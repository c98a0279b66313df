package unnamed;

/**
 * Passes a task to the dispatcher's listener, if one is set, while holding the dispatcher's lock.
 */
public final class NotifyTask implements Runnable {

    public final CompletionDispatcher d;
    public final Task r;

    public NotifyTask(CompletionDispatcher d, Task r) {
	this.d = d;
	this.r = r;
    }

    @Override
    public final void run() {
	// The listener is read twice. Both reads and accept run under the dispatcher's lock, which
	// stays held until accept returns.
	synchronized (CompletionDispatcher.getLock(this.d)) {
	    CompletionDispatcher d = this.d;

	    if (CompletionDispatcher.getListener(d) != null) {
		CompletionDispatcher.getListener(d).accept(r);
	    }
	}
    }
}
