/*
 * A final BaseHandler subclass that passes null to its parent constructor.
 */
package unnamed;

public final class DefaultHolder extends BaseHandler {

    protected DefaultHolder() {
        super(null);
    }
}
