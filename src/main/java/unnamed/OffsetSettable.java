/*
 * Declares one callback that accepts a float center offset.
 */
package unnamed;

public interface OffsetSettable {

    public void setOffset(float centerOffset);
}
