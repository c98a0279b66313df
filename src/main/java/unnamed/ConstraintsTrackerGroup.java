package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Aggregates multiple constraint trackers and notifies the callback when work
 * becomes eligible to run or when constraints are no longer met.
 */
public class ConstraintsTrackerGroup implements SelectionController.ResultListener {

    public static final String tag = Logger3.tagWithPrefix("WorkConstraintsTracker");

    public final ConstraintsCallback callback;
    public final SelectionController<?>[] trackers;
    public final Object lock;

    /**
     * Creates a group with all standard constraint trackers.
     *
     * @param context  The context whose application context is used.
     * @param taskExecutor The task executor.
     * @param callback The constraints callback.
     */
    public ConstraintsTrackerGroup(Context context,
                                   ConnectionSettings taskExecutor,
                                   ConstraintsCallback callback) {
        // Trackers get the application context so they do not keep an Activity alive.
        Context appContext = context.getApplicationContext();
        this.callback = callback;
        // Array order decides which tracker is named in the log when several constrain the same
        // work.
        this.trackers = new SelectionController<?>[]{
                new BatteryChargingTracker(appContext, taskExecutor),
                new BatteryNotLowTracker(appContext, taskExecutor),
                new EnabledStateFilter(appContext, taskExecutor),
                new StorageNotLowTracker(appContext, taskExecutor),
                new NetworkUnmeteredTracker(appContext, taskExecutor),
                new NetworkConnectedTracker(appContext, taskExecutor),
                new IdleStateTracker(appContext, taskExecutor)
        };
        // Every public method holds this lock, so tracker callbacks and updates from different
        // threads run one at a time.
        lock = new Object();
    }

    @Override
    public void onMatched(List<String> workSpecIds) {
        synchronized (lock) {
            // The callback is invoked even when no ID qualifies, with an empty list.
            List<String> eligibleWorkSpecIds = new ArrayList<>();
            for (String workSpecId : workSpecIds) {
                // areConstraintsMet takes the same lock again; Java monitors are reentrant, so
                // this does not deadlock.
                if (areConstraintsMet(workSpecId)) {
                    Logger3.get().debug(tag, String.format("Constraints met for %s", workSpecId));
                    eligibleWorkSpecIds.add(workSpecId);
                }
            }
            if (callback != null) {
                callback.onConstraintsMet(eligibleWorkSpecIds);
            }
        }
    }

    @Override
    public void onUnmatched(List<String> workSpecIds) {
        synchronized (lock) {
            if (callback != null) {
                // IDs are passed on as received, without rechecking the trackers.
                callback.onConstraintsUnmet(workSpecIds);
            }
        }
    }

    /**
     * Checks if all constraints are met for a work spec.
     *
     * @param workSpecId The work spec ID.
     * @return True if all constraints are satisfied, false otherwise.
     */
    public boolean areConstraintsMet(String workSpecId) {
        synchronized (lock) {
            for (SelectionController<?> tracker : trackers) {
                // One matching tracker is enough to report the work as constrained.
                if (tracker.hasMatch(workSpecId)) {
                    Logger3.get().debug(tag, String.format("Work %s constrained by %s",
                            workSpecId, tracker.getClass().getSimpleName()));
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Replaces the set of tracked work specs.
     *
     * @param workSpecs The work specs to track.
     */
    public void replaceTrackedWork(Iterable<DeviceState> workSpecs) {
        synchronized (lock) {
            // Listeners are detached first so that no tracker can report through this group while
            // others still hold the previous set. The lock would not stop a synchronous call on
            // this thread, since it is reentrant.
            for (SelectionController<?> tracker : trackers) {
                tracker.setListener(null);
            }
            for (SelectionController<?> tracker : trackers) {
                tracker.updateMatches(workSpecs);
            }
            for (SelectionController<?> tracker : trackers) {
                tracker.setListener(this);
            }
        }
    }

    /**
     * Resets all trackers.
     */
    public void resetTrackers() {
        synchronized (lock) {
            for (SelectionController<?> tracker : trackers) {
                tracker.clearMatches();
            }
        }
    }
}
