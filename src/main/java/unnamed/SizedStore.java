/*
 * Declares size, returning an int, and clear, with no return value.
 */
package unnamed;

public interface SizedStore {

    int size();

    void clear();
}
