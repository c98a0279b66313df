/*
 * Lets a caller block until a task reports back: the completion, success and error callbacks each
 * count down one shared latch of count one, and await or awaitTimeout wait on it.
 */
package unnamed;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class BlockingTaskResult implements TypedSource {
    public final CountDownLatch latch;

    public BlockingTaskResult(TaskAccess task) {
        this.latch = new CountDownLatch(1);
    }

    public final void await() throws InterruptedException {
        this.latch.await();
    }

    @Override
    public final void onComplete() {
        this.latch.countDown();
    }

    @Override
    public final void onSuccess(Object result) {
        this.latch.countDown();
    }

    @Override
    public final void onError(Exception exception) {
        this.latch.countDown();
    }

    /**
     * Returns false if the wait times out first; once any callback has fired, it returns true at
     * once.
     */
    public final boolean awaitTimeout(long timeout, TimeUnit unit) throws InterruptedException {
        return this.latch.await(timeout, unit);
    }
}
