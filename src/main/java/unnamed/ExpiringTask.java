/*
 * Message2 subclass that carries a TaskAction, a label and an enabled flag, and hands token and
 * deliverLive to the superclass.
 */
package unnamed;

public final class ExpiringTask extends Message2 {

    public final TaskAction handler;
    public final String label;
    public final boolean enabled;

    public ExpiringTask(
            TaskAction handler,
            String label,
            boolean enabled,
            String token,
            boolean deliverLive
    ) {
        super(token, deliverLive);
        this.handler = handler;
        this.label = label;
        this.enabled = enabled;
    }

    /**
     * Every call runs the handler as a side effect and then returns -1.
     */
    @Override
    public long getDelayMillis() {
        handler.execute();
        return -1;
    }
}
