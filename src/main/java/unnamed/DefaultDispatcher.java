/*
 * Exposes one shared instance of this PassThroughTransformer subclass through getInstance.
 */
package unnamed;

public class DefaultDispatcher extends PassThroughTransformer {
    public static DefaultDispatcher instance = new DefaultDispatcher();
    public static PassThroughTransformer getInstance() { return instance; }
}
