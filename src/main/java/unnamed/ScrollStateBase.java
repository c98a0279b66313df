package unnamed;

/** ScrollState's base, typed by what it holds; it names no members. */
public class ScrollStateBase<T> {
}
