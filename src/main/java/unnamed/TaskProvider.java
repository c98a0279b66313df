/*
 * Exposes a single getter that returns a dq1 task.
 */
package unnamed;

public interface TaskProvider {

    public dq1 getTask();
}
