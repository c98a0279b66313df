/*
 * Declares a generic single-method callback that receives one value and returns nothing.
 */
package unnamed;

public interface Callback2<T> {
    void accept(T param);
}
