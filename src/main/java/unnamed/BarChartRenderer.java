/*
 * Turns a list of bar entries into rectangles passed to addQuad: one per plain entry, or one per
 * segment of a stacked entry. Sizes are scaled by phaseX and phaseY, and reset runs at the end.
 * The inverted flag swaps which vertical edge goes first and which goes third in each addQuad
 * call.
 */
package unnamed;

import java.util.List;

public class BarChartRenderer extends BarRendererBase {

    @Override
    public void feedBuffer(final List<BarEntry> dataSet) {

        int size = dataSet.size();

        // Each earlier entry shifts x by one less than dataSetCount. With 3 data sets, entry 2
        // moves right by 4 before offset and group space are added.
        int correctDataSetCount = dataSetCount - 1;

        float barWidthHalf = barWidth / 2f;
        float groupspaceHalf = groupSpace / 2f;

        // phaseX limits how many entries are drawn: 10 entries at phaseX 0.5 stop after index 4.
        for (int i = 0; i < size * phaseX; i++) {

            BarEntry e = dataSet.get(i);

            float x = e.getX() + i * correctDataSetCount + offset + groupSpace * i + groupspaceHalf;
            float y = e.getY();

            float[] vals = e.getYVals();

            if (inverted) {
                if (stacked && vals != null) {
                    y = e.getY();
                    // Segments are laid out from the entry total downward: each pass subtracts the
                    // segment, and the value before subtraction becomes the segment's top.
                    for (int k = 0; k < vals.length; k++) {
                        y -= vals[k];
                        float top = y + vals[k];
                        // Edges sit half a unit either side of x, pulled inward by half the bar
                        // width; barWidth 0.2 at x 3 gives 2.6 and 3.4.
                        float left = x - .5f + barWidthHalf;
                        float right = x + .5f - barWidthHalf;
                        float bottom = top >= 0 ? top : 0;
                        top = top <= 0 ? top : 0;

                        // Only the edge away from zero is scaled by phaseY, so bars grow out from
                        // the baseline.
                        if (top < 0)
                            top *= phaseY;
                        else
                            bottom *= phaseY;

                        addQuad(bottom, right, top, left);
                    }
                }
                else {
                    float left = x - .5f + barWidthHalf;
                    float right = x + .5f - barWidthHalf;
                    float bottom = y >= 0 ? y : 0;
                    float top = y <= 0 ? y : 0;

                    if (top < 0)
                        top *= phaseY;
                    else
                        bottom *= phaseY;

                    addQuad(bottom, right, top, left);
                }
            }
            else {
                if (stacked && vals != null) {
                    y = e.getY();
                    for (int k = 0; k < vals.length; k++) {
                        y -= vals[k];
                        float top = y + vals[k];
                        float left = x - .5f + barWidthHalf;
                        float right = x + .5f - barWidthHalf;
                        float bottom = top >= 0 ? top : 0;
                        top = top <= 0 ? top : 0;

                        if (bottom > 0)
                            bottom *= phaseY;
                        else
                            top *= phaseY;

                        addQuad(top, right, bottom, left);
                    }
                }
                else {
                    float left = x - .5f + barWidthHalf;
                    float right = x + .5f - barWidthHalf;
                    float bottom = y >= 0 ? y : 0;
                    float top = y <= 0 ? y: 0;

                    if (bottom > 0)
                        bottom *= phaseY;
                    else
                        top *= phaseY;

                    addQuad(top, right, bottom, left);
                }
            }
        }

        reset();
    }

    public BarChartRenderer(int dataSetCount, float barWidth, int offset, boolean stacked) {
        super(dataSetCount, barWidth, offset, stacked);
    }
}
