/*
 * Marked deprecated: an owner interface that redeclares getLifecycle as returning
 * androidx.lifecycle.e.
 */
package unnamed;

@Deprecated
public interface LifecycleHolder extends LifecycleOwner {
    androidx.lifecycle.e getLifecycle();
}
