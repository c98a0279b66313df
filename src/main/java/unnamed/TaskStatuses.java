/*
 * Holds two shared tx1 constants, built once from the strings REMOVED_TASK and CLOSED_EMPTY, with
 * a static getter for each.
 */
package unnamed;

public final class TaskStatuses {
    public static final tx1 removedTask = new tx1("REMOVED_TASK");
    public static final tx1 closedEmpty = new tx1("CLOSED_EMPTY");

    public static final tx1 getClosedEmpty() {
        return closedEmpty;
    }

    public static final tx1 getRemovedTask() {
        return removedTask;
    }
}
