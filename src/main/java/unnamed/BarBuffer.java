/*
 * Converts a list of bar entries into rectangle coordinates for drawing. feedBuffer computes each
 * bar's x centre from its x value, index, dataset count, offset and group spacing. It writes one
 * quad of four floats (left, top, right, bottom) per bar, or one per stacked value, into the
 * inherited buffer. The values set through the setters take effect on the next feedBuffer call,
 * and phaseX and phaseY limit how many entries are written and how tall the bars are.
 */
package unnamed;

import java.util.List;

public class BarBuffer extends SampleBufferBase<BarEntry> {

    public float barWidth = 0f;
    public int offset = 0;
    public float groupSpace;
    public int dataSetCount;
    public boolean stacked;
    public boolean inverted = false;

    public BarBuffer(int size, float groupSpace, int dataSetCount, boolean stacked) {
        super(size);
        this.groupSpace = groupSpace;
        this.dataSetCount = dataSetCount;
        this.stacked = stacked;
    }

    /**
     * Appends four floats at index and advances it by four; a pass that writes more quads than the
     * array holds throws ArrayIndexOutOfBoundsException.
     */
    public void addQuad(float x1, float y1, float x2, float y2) {

        buffer[index++] = x1;
        buffer[index++] = y1;
        buffer[index++] = x2;
        buffer[index++] = y2;
    }

    @Override
    public void feedBuffer(List<BarEntry> values) {
        final float phaseY = this.phaseY;
        // Float count of entries to draw: 10 entries with phaseX 0.5 run j from 0 to 4, while
        // phaseX 0.55 (5.5) also includes j 5.
        final float groupCount = values.size() * phaseX;
        final int barSpaceAmount = dataSetCount - 1;
        final float barWidthHalf = barWidth / 2f;
        final float groupSpaceHalf = groupSpace / 2f;

        float posX;
        for (int j = 0; j < groupCount; j++) {
            BarEntry e = values.get(j);

            // Example: x 2, j 1, dataSetCount 3, offset 0, groupSpace 0.4 gives 2 + 2 + 0 + 0.4 +
            // 0.2 = 4.6, and with barWidth 0.2 the quad spans 4.2 to 5.0.
            posX = e.getX() + j * barSpaceAmount + (float) this.offset + this.groupSpace * (float) j + groupSpaceHalf;
            float posY1 = e.getY();

            float[] vals = e.getYVals();

            // Inverted mode swaps the roles, so top takes the non-positive part and bottom the
            // non-negative part; top is then never above zero and only bottom is multiplied by
            // phaseY.
            if (this.inverted) {
                if (this.stacked && vals != null) {
                    float posYLeft = e.getY();
                    float valYLeft;
                    for (int k = 0; k < vals.length; ++k) {
                        posYLeft -= vals[k];
                        valYLeft = vals[k] + posYLeft;
                        float top = valYLeft <= 0.0F ? valYLeft : 0.0F;
                        float bottom = valYLeft >= 0.0F ? valYLeft : 0.0F;
                        // scale the bar height with the animation phase
                        if (top > 0.0F) {
                            top *= phaseY;
                        } else {
                            bottom *= phaseY;
                        }
                        this.addQuad(posX - 0.5F + barWidthHalf, top, posX + 0.5F - barWidthHalf, bottom);
                    }
                } else {
                    float top = posY1 <= 0.0F ? posY1 : 0.0F;
                    float bottom = posY1 >= 0.0F ? posY1 : 0.0F;
                    if (top > 0.0F) {
                        top *= phaseY;
                    } else {
                        bottom *= phaseY;
                    }
                    this.addQuad(posX - 0.5F + barWidthHalf, top, posX + 0.5F - barWidthHalf, bottom);
                }
            } else if (this.stacked && vals != null) {
                float posYHigh = e.getY();
                float valYHigh;
                // After each step valYHigh holds the running total from before vals[k] was
                // subtracted: y 6 with values {1, 2, 3} yields quads from 0 up to 6, 5 and 3.
                for (int k = 0; k < vals.length; ++k) {
                    posYHigh -= vals[k];
                    valYHigh = vals[k] + posYHigh;
                    float top = valYHigh >= 0.0F ? valYHigh : 0.0F;
                    float bottom = valYHigh <= 0.0F ? valYHigh : 0.0F;
                    if (top > 0.0F) {
                        top *= phaseY;
                    } else {
                        bottom *= phaseY;
                    }
                    this.addQuad(posX - 0.5F + barWidthHalf, top, posX + 0.5F - barWidthHalf, bottom);
                }
            } else {
                // A positive value becomes the top and is scaled by phaseY, a negative one becomes
                // the bottom and is scaled instead, and zero stays zero.
                float top = posY1 >= 0.0F ? posY1 : 0.0F;
                float bottom = posY1 <= 0.0F ? posY1 : 0.0F;
                if (top > 0.0F) {
                    top *= phaseY;
                } else {
                    bottom *= phaseY;
                }
                this.addQuad(posX - 0.5F + barWidthHalf, top, posX + 0.5F - barWidthHalf, bottom);
            }
        }

        this.reset();
    }

    public void setBarWidth(float barWidth) {
        this.barWidth = barWidth;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setInverted(boolean inverted) {
        this.inverted = inverted;
    }
}
