/*
 * Records a reflected Method with the arguments of one call and renders them as
 * "declaringClass.method() [args]".
 */
package unnamed;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;

public final class MethodCall {

    public final Method method;

    public final List<?> arguments;

    public MethodCall(Method method, List<?> arguments) {
        this.method = method;
        // Wraps the list as a read-only view rather than copying it; changes made through the
        // caller's original list stay visible here.
        this.arguments = Collections.unmodifiableList(arguments);
    }

    @Override
    public String toString() {
        return String.format("%s.%s() %s", method.getDeclaringClass().getName(), method.getName(), arguments);
    }
}
