/*
 * Draws x-axis labels and vertical grid lines for a bar chart whose bars are grouped by data set.
 * Both methods walk group indices from minX/step up to maxX/step in strides of the axis label
 * modulus. Each index is placed in value space, converted to pixels with the inherited
 * transformer, and drawn only where the viewport reports the pixel in bounds.
 */
package unnamed;

import android.graphics.Canvas;

import com.github.mikephil.charting.charts.BarChart;

public class BarChartRendererImpl extends AxisRendererImpl {
    public BarChart chart;

    public BarChartRendererImpl(ZoomState zoomState, AxisSettings axisSettings, ValueTransformer valueTransformer, BarChart chart) {
        super(zoomState, axisSettings, valueTransformer);
        this.chart = chart;
    }

    @Override
    public void drawAxisLabels(Canvas canvas, float pos) {
        float[] position = new float[]{0.0f, 0.0f};
        BarChartData barData = this.chart.getData();
        int dataSetCount = barData.getDataSetCount();
        // One group spans one unit per data set plus the group space; with 3 data sets and space
        // 0.8 a step is 3.8, and a single data set gives exactly 1.
        float step = dataSetCount + (dataSetCount > 1 ? barData.getGroupSpace() : 0.0f);
        for (int i = (int) (this.minX / step); ((float) i) <= this.maxX / step; i += this.xAxis.labelModulus) {
            // Example: i = 2, 3 data sets, space 0.8 gives 6 + 1.6 + 0.4 = 8.0; the next step adds
            // (3 - 1) / 2 = 1, centring the label on the middle bar at 9.0.
            position[0] = i * dataSetCount + ((float) i) * barData.getGroupSpace() + barData.getGroupSpace() / 2.0f;
            if (dataSetCount > 1) {
                position[0] = position[0] + (((float) dataSetCount) - 1.0f) / 2.0f;
            }
            this.transformer.pointValuesToPixel(position);
            // The index checks keep get(i) inside the label list when the visible range reaches
            // past the labels.
            if (this.viewPortHandler.isInBoundsX(position[0]) && i >= 0 && i < this.xAxis.getLabels().size()) {
                String label = this.xAxis.getLabels().get(i);
                if (this.xAxis.isAvoidFirstLastClipping()) {
                    if (i == this.xAxis.getLabels().size() - 1) {
                        float width = DensityUtils.textWidth(this.labelPaint, label);
                        // The last label moves left by half its width only when it is wider than
                        // twice the right offset and would run past the chart width.
                        if (width > 2.0f * this.viewPortHandler.offsetRight() && position[0] + width > this.viewPortHandler.chartWidth()) {
                            position[0] = position[0] - (width / 2.0f);
                        }
                    } else if (i == 0) {
                        float width2 = DensityUtils.textWidth(this.labelPaint, label);
                        // The first label is shifted right by half its width whenever clipping
                        // avoidance is on, with no width test.
                        position[0] = position[0] + (width2 / 2.0f);
                    }
                }
                canvas.drawText(label, position[0], pos, this.labelPaint);
            }
        }
    }

    @Override
    public void renderGridLines(Canvas canvas) {
        applyTransformer(this.transformer);
        if (this.xAxis.isDrawGridLinesEnabled() && this.xAxis.isEnabled()) {
            float[] position = {0.0f, 0.0f};
            this.gridPaint.setColor(this.xAxis.getGridColor());
            this.gridPaint.setStrokeWidth(this.xAxis.getGridLineWidth());
            BarChartData barData = this.chart.getData();
            int dataSetCount = barData.getDataSetCount();
            float step = dataSetCount + (dataSetCount > 1 ? barData.getGroupSpace() : 0.0f);
            for (int i = (int) (this.minX / step); ((float) i) <= this.maxX / step; i += this.xAxis.labelModulus) {
                // Lines sit half a unit before a group's first bar instead of at a centre, so they
                // fall between adjacent groups.
                position[0] = i * dataSetCount + ((float) i) * barData.getGroupSpace() - 0.5f;
                this.transformer.pointValuesToPixel(position);
                if (this.viewPortHandler.isInBoundsX(position[0])) {
                    canvas.drawLine(position[0], this.viewPortHandler.contentTop(), position[0], this.viewPortHandler.contentBottom(), this.gridPaint);
                }
            }
        }
    }
}
