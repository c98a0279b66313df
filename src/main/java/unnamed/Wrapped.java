package unnamed;

/** The delegate DelegateHolder holds; it names no members. */
public interface Wrapped {
}
