/*
 * TaskHost subclass that adds no behavior; it only forwards the provider to the superclass
 * constructor.
 */
package unnamed;

public class SafeTaskHost extends TaskHost {
    public SafeTaskHost(NetworkResponse taskProvider) {
        super(taskProvider);
    }
}
