package unnamed;

/**
 * Exposes an enabled state and a refresh hook to its caller.
 */
public interface ActionProvider {
    public boolean isEnabled();
    public void refresh();
}
