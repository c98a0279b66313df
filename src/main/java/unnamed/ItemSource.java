/*
 * Adds to xf two methods that take zc2.a values and a count getter.
 */
package unnamed;

public interface ItemSource extends xf {
    boolean accepts(zc2.a xMeter);

    i32 bindItem(zc2.a xAxis);

    int getMaxVisibleCount();
}
