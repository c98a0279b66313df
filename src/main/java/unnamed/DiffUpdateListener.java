/*
 * Callbacks that report list changes as inserted, removed or changed position ranges, moves, and
 * payload-carrying updates.
 */
package unnamed;

public interface DiffUpdateListener {
    void onInserted(int position, int count);
    void onRemoved(int position, int count);
    void onMoved(int fromPosition, int toPosition);
    void onChanged(int position, int count, Object payload);
}
