/*
 * Coalesces list change notifications before forwarding them to another DiffUpdateListener.
 * Consecutive inserts, removes or changes that touch each other are merged into one pending range,
 * and any other kind of call first flushes that range through dispatchPending. Moves are never
 * merged. The last batch stays pending until dispatchPending is called, so callers must call it
 * once after their final update.
 */
package unnamed;

public class BatchingListUpdater implements DiffUpdateListener {

    public final DiffUpdateListener callback;

    private static final int TYPE_NONE = 0;

    private static final int TYPE_ADD = 1;

    private static final int TYPE_REMOVE = 2;


    private static final int TYPE_CHANGE = 3;

    /**
     * The pending batch is one of the TYPE_ constants plus a start, a length and, for changes, a
     * payload; position and count go stale after a flush and are read only while an op is pending.
     */
    public int pendingOp = TYPE_NONE;

    public int pendingPosition = -1;

    public int pendingCount = -1;

    public Object pendingPayload = null;

    public BatchingListUpdater(DiffUpdateListener callback) {
        this.callback = callback;
    }

    public void dispatchPending() {
        switch (pendingOp) {
            case TYPE_NONE:
                break;
            case TYPE_ADD:
                callback.onInserted(pendingPosition, pendingCount);
                break;
            case TYPE_REMOVE:
                callback.onRemoved(pendingPosition, pendingCount);
                break;
            case TYPE_CHANGE:
                callback.onChanged(pendingPosition,
                        pendingCount, pendingPayload);
                break;
        }
        pendingPayload = null;
        pendingOp = TYPE_NONE;
    }

    @Override
    public void onChanged(int position, int count, Object payload) {
        // Merges only when the payload is the same reference and the ranges overlap or touch; e.g.
        // a pending (5,3) covering 5 to 7 and a change (8,2) give (5,5).
        if (pendingOp == TYPE_CHANGE
                && ! (position > pendingPosition + pendingCount
                        || position + count < pendingPosition // Not even touching
                        || pendingPayload != payload)) {
            // Merge the overlapping or adjacent change range into the pending one.
            int previousEnd = pendingPosition + pendingCount;
            pendingPosition = Math.min(position, pendingPosition);
            pendingCount = Math.max(previousEnd, position + count) - pendingPosition;
        } else {
            dispatchPending();
            pendingPosition = position;
            pendingCount = count;
            pendingPayload = payload;
            pendingOp = TYPE_CHANGE;
        }
    }

    @Override
    public void onInserted(int position, int count) {
        // An insert merges when its position lies in [pendingPosition, pendingPosition +
        // pendingCount], inside or right after the pending block; e.g. a pending (3,2) plus an
        // insert (5,1) becomes (3,3).
        if (pendingOp == TYPE_ADD
                && position >= pendingPosition
                && position <= pendingPosition + pendingCount) {
            pendingCount += count;
            pendingPosition = Math.min(position, pendingPosition);
        } else {
            dispatchPending();
            pendingPosition = position;
            pendingCount = count;
            pendingOp = TYPE_ADD;
        }
    }

    @Override
    public void onMoved(int fromPosition, int toPosition) {
        dispatchPending();
        callback.onMoved(fromPosition, toPosition);
    }

    @Override
    public void onRemoved(int position, int count) {
        // A remove merges when the pending block's start falls within the newly removed span,
        // since removing earlier items shifts that block down; e.g. a pending (4,2) followed by a
        // remove (2,2) becomes (2,4).
        if (pendingOp == TYPE_REMOVE
                && pendingPosition >= position && pendingPosition <= position + count) {
            pendingCount += count;
            pendingPosition = position;
        } else {
            dispatchPending();
            pendingPosition = position;
            pendingCount = count;
            pendingOp = TYPE_REMOVE;
        }
    }
}
