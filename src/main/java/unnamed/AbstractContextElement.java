/*
 * Gives a context element a fixed key and sends fold, get, minusKey and plus to the shared code in
 * CoroutineContextValue.Element.DefaultImpls, passing this element as the receiver. A subclass
 * therefore only has to supply its key through the constructor.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Default base class for [CoroutineContextValue.Element] implementations. */
public abstract class AbstractContextElement implements CoroutineContextValue.Element {

    @NotNull
    private final CoroutineContextValue.Key<?> key;

    public AbstractContextElement(@NotNull CoroutineContextValue.Key<?> key) {
        // The key is checked before it is stored. The field is final and is set only here, so
        // getKey returns the value that passed this check.
        NullChecks.checkNotNullParameter(key, "key");
        this.key = key;
    }

    @Override
    public <R> R fold(R initial,
             @NotNull Operation2<? super R, ? super CoroutineContextValue.Element, ? extends R> operation) {
        return CoroutineContextValue.Element.DefaultImpls.fold(this, initial, operation);
    }

    @Override
    @Nullable
    public <E extends CoroutineContextValue.Element> E get(@NotNull CoroutineContextValue.Key<E> key) {
        return CoroutineContextValue.Element.DefaultImpls.get(this, key);
    }

    @NotNull
    @Override
    public CoroutineContextValue.Key<?> getKey() {
        return key;
    }

    @Override
    @NotNull
    public CoroutineContextValue minusKey(@NotNull CoroutineContextValue.Key<?> key) {
        return CoroutineContextValue.Element.DefaultImpls.minusKey(this, key);
    }

    @NotNull
    public CoroutineContextValue plus(@NotNull CoroutineContextValue context) {
        return CoroutineContextValue.Element.DefaultImpls.plus(this, context);
    }
}
