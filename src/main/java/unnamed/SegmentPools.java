/*
 * Holds two ObjectPool caches, each constructed with 256, and a 32-slot Buffer2 array that starts
 * with every slot null.
 */
package unnamed;

public class SegmentPools {
    public Cache<AbstractCounterAction> segmentPool = new ObjectPool<>(256);
    public Cache<Buffer2> bufferPool = new ObjectPool<>(256);
    public Buffer2[] bufferArray = new Buffer2[32];
}
