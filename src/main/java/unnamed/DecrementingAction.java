/*
 * Runs the parent counter action on a buffer, then lowers the buffer's counter by one.
 */
package unnamed;

public class DecrementingAction extends AbstractCounterAction {

    public DecrementingAction(SegmentPools pool) {
        super(pool);
    }

    @Override
    public void apply(Buffer2 buffer) {
        super.apply(buffer);
        buffer.counter -= 1;
    }
}
