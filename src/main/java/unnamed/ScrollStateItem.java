package unnamed;

/** The type ScrollState's base holds; it names no members. */
public class ScrollStateItem {
}
