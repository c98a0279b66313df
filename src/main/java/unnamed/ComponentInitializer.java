package unnamed;

import android.content.Context;

import java.util.List;

/**
 * Creates one component and names the initializer classes it depends on.
 */
public interface ComponentInitializer<T> {
    /**
     * Creates the component.
     * @return :  Returns the initialized instance
     */
    T create(Context context);
    /**
     * Retrieves the dependencies.
     */
    List<Class<? extends ComponentInitializer<?>>> getDependencies();
}
