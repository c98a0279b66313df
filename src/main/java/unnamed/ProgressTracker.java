/*
 * List item for chart entries holding an item count, a current index, a float progress and a
 * running flag. The fields are public, so they can be set directly; the getters only read them.
 */
package unnamed;

public abstract class ProgressTracker<T extends ChartEntry> extends ListItem<T> {
    public int itemCount;
    public int currentIndex;

    public float progress;

    public boolean running;

    public boolean isRunning() {
        return running;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public int getItemCount() {
        return itemCount;
    }

    public float getProgress() {
        return progress;
    }
}
