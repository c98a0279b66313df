/*
 * Extends ScrollStateBase over ScrollStateItem with two public float offsets, scrollX and scrollY,
 * plus getters.
 */
package unnamed;

public class ScrollState extends ScrollStateBase<ScrollStateItem> {
    public float scrollX;
    public float scrollY;

    public float getScrollX() {
        return scrollX;
    }

    public float getScrollY() {
        return scrollY;
    }
}
