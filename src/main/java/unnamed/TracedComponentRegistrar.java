/*
 * Copies a registrar's components in their original order, wrapping each named component's factory
 * so that every creation runs inside a trace section carrying that name. Components with a null
 * name are added unchanged.
 */
package unnamed;

import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

public class TracedComponentRegistrar implements ComponentWrapper {
    @Override
    public List<Component<?>> wrapComponents(ComponentRegistrar registrar) {
        List<Component<?>> result = new ArrayList<>();
        for (Component<?> component : registrar.getComponents()) {
            String name = component.getName();
            if (name != null) {
                Component original = component;
                component = original.withFactory(
                        container -> {
                            // The finally block closes the section even when the factory throws,
                            // which keeps begin and end calls paired.
                            try {
                                TraceHelper.beginSection(name);
                                return original.getFactory().create(container);
                            } finally {
                                TraceHelper.endSection();
                            }
                        });
            }
            result.add(component);
        }
        return result;
    }
}
