package unnamed;

import java.util.List;

public class FloatSampleBuffer extends SampleBufferBase<ChartEntry>
{
    /**
     * Puts the given pair of values into this buffer.
     *
     * @param x first value of the pair
     * @param y second value of the pair
     */
    public void putPair(float x, float y)
    {
        // Writes two consecutive slots and advances index by 2, so the buffer must have room for
        // both.
        buffer[index++] = x;
        buffer[index++] = y;
    }

    /**
     * Fills float buffer from samples.
     */
    public void fillFromSamples(List<ChartEntry> samples)
    {
        // The loop bound can be fractional. 5 samples with phaseX 0.5 give 2.5, so entries 0, 1
        // and 2 are written.
        float size = samples.size() * phaseX;

        for (int i = 0; i < size; i++) {
            ChartEntry currentEntry = samples.get(i);
            putPair(currentEntry.getXIndex(), currentEntry.getSum() * phaseY);
        }

        reset();
    }

    /**
     * Constructs a sample buffer.
     *
     * @param sz buffer size.
     */
    public FloatSampleBuffer(int sz)
    {
        super(sz);
    }
}
