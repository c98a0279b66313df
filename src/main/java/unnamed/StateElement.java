/*
 * Coroutine context element carrying a mutable active flag; each instance hands the single static
 * KEY to its superclass, and that Key's marker constructor ignores its argument.
 */
package unnamed;

/**
 * Context element that carries a single boolean flag.
 */
public final class StateElement extends AbstractContextElement {

    public static final Key KEY = new Key(null);

    public boolean active;

    public StateElement() {
        super(KEY);
    }

    public static final class Key implements CoroutineContextValue.Key<StateElement> {
        public /* synthetic */ Key(ConstructorMarker constructorMarker) {
            this();
        }

        public Key() {
        }
    }
}
