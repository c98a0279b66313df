/*
 * Internal SessionFactory that builds a new DefaultSession on every create call, caching nothing.
 */
package unnamed;

import org.jetbrains.annotations.ApiStatus;

@ApiStatus.Internal
public final class DefaultFactory implements SessionFactory {
    @Override // unnamed.SessionFactory
    public SessionHandle create() {
        return new DefaultSession();
    }
}
