/*
 * Empty abstract base that carries three type parameters and holds no state.
 */
package unnamed;

public abstract class TripleTypeHolder<C, T, A> {
    public TripleTypeHolder() {
    }
}
