package unnamed;

public abstract class LockedRunnable implements Runnable {
   public final Scheduler owner;

   public LockedRunnable(Scheduler owner, AccessMarker marker) {
      this.owner = owner;
   }

   public abstract void doWork();

   // Runs doWork() while holding the scheduler's lock; runtime failures go to the scheduler's handler.
   public final void run() {
      Scheduler.getLock(this.owner).lock();

      try {
         // The check runs after taking the lock. It clears the interrupt flag and skips the work.
         if (Thread.interrupted()) {
            return;
         }
         this.doWork();
      } catch (RuntimeException e) {
         Scheduler.getErrorHandler(this.owner).handleException(e);
      } finally {
         // The unlock is in finally, so the lock is released on return, normal finish or
         // exception.
         Scheduler.getLock(this.owner).unlock();
      }
   }
}
