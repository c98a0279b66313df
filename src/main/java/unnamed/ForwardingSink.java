/*
 * Wraps another Sink and passes write, flush, timeout and close straight to it, so a subclass
 * overrides only the calls it wants to intercept and reaches the wrapped sink through delegate().
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public abstract class ForwardingSink implements Sink {
    @NotNull
    private final Sink delegate;

    /**
     * Returns the same wrapped sink as delegate().
     */
    @NotNull
    public final Sink _deprecated_delegate() {
        return this.delegate;
    }

    /**
     * A null delegate is rejected at construction, so the forwarding methods use the field without
     * checks of their own.
     */
    public ForwardingSink(@NotNull Sink delegate) {
        NullChecks.checkParameterNotNull(delegate, "delegate");
        this.delegate = delegate;
    }

    @NotNull
    public final Sink delegate() {
        return this.delegate;
    }

    /**
     * Only source is checked here; byteCount reaches the delegate unchanged.
     */
    @Override
    public void write(@NotNull Buffer3 source, long byteCount) {
        NullChecks.checkParameterNotNull(source, "source");
        this.delegate.write(source, byteCount);
    }

    @Override
    public void flush() {
        this.delegate.flush();
    }

    @Override
    @NotNull
    public Timeout timeout() {
        return this.delegate.timeout();
    }

    @Override
    public void close() {
        this.delegate.close();
    }

    /**
     * Prints the runtime subclass name around the delegate's string, so a subclass Foo wrapping
     * sink S prints Foo(S).
     */
    @Override
    @NotNull
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(this.getClass().getSimpleName());
        builder.append('(');
        builder.append(this.delegate);
        builder.append(')');
        return builder.toString();
    }
}
