/*
 * Calls ViewGroup.suppressLayout through reflection, looking the method up once and caching it in
 * static fields. suppressLayout always runs ensureMethodLoaded first. If the lookup fails, the
 * method stays null but initialized is still set, so later calls skip both the lookup and the
 * call. Invocation errors are swallowed, and the container's layout state then stays as it was.
 */
package unnamed;

import android.view.ViewGroup;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class LayoutSuppressor {
    public static boolean initialized = false;
    public static Method suppressLayoutMethod;

    public static void ensureMethodLoaded() {
        if (!initialized) {
            try {
                suppressLayoutMethod = ViewGroup.class.getDeclaredMethod("suppressLayout", Boolean.TYPE);
                suppressLayoutMethod.setAccessible(true);
            } catch (NoSuchMethodException e) {
                // Ignore, method cannot be used
            }

            initialized = true;
        }
    }

    public static void suppressLayout(ViewGroup container, boolean suppress) {
        ensureMethodLoaded();
        if (suppressLayoutMethod != null) {
            try {
                suppressLayoutMethod.invoke(container, suppress);
            } catch (IllegalAccessException | InvocationTargetException e) {
                // Ignore, layout is left as it is
            }
        }
    }
}
