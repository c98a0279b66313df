/*
 * Holds one shared, eagerly created InternalMarker instance, returned by getInstance.
 */
package unnamed;

public final class DefaultInstance implements InternalMarker {

    public DefaultInstance() {}

    public static DefaultInstance getInstance() {
        return instance;
    }

    public static final DefaultInstance instance = new DefaultInstance();
}
