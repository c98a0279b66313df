/*
 * Draws the value axis of a radar chart and computes its evenly spaced label values. Labels sit
 * along the rotation-angle ray from the chart center, and limit lines are drawn as closed
 * polygons. computeAxisValues fills axis.entries, entryCount, decimals and axisMaximum, which
 * drawLabels then reads, so values must be computed before labels are drawn.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;

import com.github.mikephil.charting.charts.RadarChart;

import java.util.List;

public class RadarYAxisRenderer extends ValueAxisRenderer {

    public RadarChart chart;

    public RadarYAxisRenderer(ChartView chartView, ChartAxis axis, RadarChart chart) {
        super(chartView, axis, null);

        this.chart = chart;
    }

    /**
     * draws the y-labels on the specified position
     */
    @Override
    public void drawLabels(Canvas c) {

        if (!axis.isEnabled() || ! axis.isDrawLabelsEnabled())
            return;

        textPaint.setTypeface(axis.getTypeface());
        textPaint.setTextSize(axis.getTextSize());
        textPaint.setColor(axis.getTextColor());

        PointF pAnchor = chart.getCenterOffsets();

        float factor = chart.getFactor();

        int labelCount = axis.entryCount;

        for (int j = 0; j < labelCount; j++) {

            // the top label is only drawn when enabled
            if (j == labelCount - 1 && !axis.isDrawTopYLabelEntryEnabled())
                return;

            // The label radius is the entry's distance above axisMinimum, scaled by the chart
            // factor. All labels lie on one ray at the rotation angle, shifted 10 px right of
            // their point.
            float r = (axis.entries[j] - axis.axisMinimum) * factor;

            PointF pOut = DensityUtils.getPosition(pAnchor, r,chart.getRotationAngle());

            c.drawText(axis.getFormattedLabel(j), pOut.x + 10.f, pOut.y, textPaint);
        }
    }

    /**
     * draws the limit lines as closed polygons around the chart center.
     */
    @Override
    public void drawWeb(Canvas c) {

        float sliceangle = chart.getSliceAngle();

        // calculate the factor that is needed for transforming the value to
        // pixels
        float factor = chart.getFactor();

        PointF center = chart.getCenterOffsets();

        List<AxisLimitLine> limitLines = axis.getLimitLines();

        if(limitLines == null)
            return;

        for (int i = 0; i < limitLines.size(); i++) {

            AxisLimitLine limitLine = limitLines.get(i);

            linePaint.setColor(limitLine.getLineColor());
            linePaint.setPathEffect(limitLine.getDashPathEffect());
            linePaint.setStrokeWidth(limitLine.getLineWidth());

            // The polygon radius is measured from the chart's y minimum, scaled by the same factor
            // as the labels.
            float r = (limitLine.getLimit() - chart.getYChartMin()) * factor;

            Path p = new Path();
            // Adds one vertex per x value, sliceangle apart, starting at the rotation angle;
            // close() joins the last vertex back to the first.
            for (int j = 0; j < chart.getData().getXValCount(); j++) {

                PointF pFactor = DensityUtils.getPosition(center, r, sliceangle
                        * j + chart.getRotationAngle());

                if (j == 0) {
                    p.moveTo(pFactor.x, pFactor.y);
                } else {
                    p.lineTo(pFactor.x, pFactor.y);
                }
            }
            p.close();

            c.drawPath(p, linePaint);
        }
    }

    @Override
    public void computeAxis(float min, float max) {
        computeAxisValues(min, max);
    }

    @Override
    public void computeAxisValues(float min, float max) {

        int labelCount = axis.getLabelCount();
        double range = Math.abs(max - min);

        // Zero labels or a zero range yields no entries. Returning here keeps axisMaximum from
        // being read at entries[entryCount - 1], which would not exist.
        if (labelCount == 0 || range <= 0) {
            axis.entries = new float[]{};
            axis.entryCount = 0;
            return;
        }

        // Find out how much spacing (in y value space) between axis values
        double rawInterval = range / labelCount;
        double interval = DensityUtils.roundToNextSignificant(rawInterval);
        // Example: an interval of 70 gives magnitude 10 and significant digit 7. Since 7 exceeds
        // 5, the interval becomes 100.
        double intervalMagnitude = Math.pow(10, (int) Math.log10(interval));
        int intervalSigDigit = (int) (interval / intervalMagnitude);
        if (intervalSigDigit > 5) {
            // Use one order of magnitude higher, to avoid intervals like 0.9 or
            // 90
            interval = Math.floor(10 * intervalMagnitude);
        }


        // Min/max mode ignores the interval for the entries, but the interval still sets the
        // decimals below.
        if(axis.isShowOnlyMinMaxEnabled()) {

            axis.entryCount = 2;

            axis.entries = new float[2];
            axis.entries[0] = min;
            axis.entries[1] = max;

        } else {

            // Ensure stops contains at least n points between the low and high values
            double first =  Math.ceil(min / interval) * interval;
            double last = DensityUtils.nextUp(Math.floor(max / interval) * interval);

            int n = 0;
            for (double f = first; f <= last; f += interval) {
                ++n;
            }

            if (Float.isNaN(axis.getCustomAxisMax())) {
                // If caller didn't specify maximum, add an interval
                ++n;
            }

            axis.entryCount = n;

            // The array only grows; entryCount, not entries.length, tells how many values are
            // valid.
            if (axis.entries.length < n) {
                // Ensure stops contains at least n elements.
                axis.entries = new float[n];
            }

            for (int i = 0; i < n; ++i) {
                axis.entries[i] = (float) first;
                first += interval;
            }
        }

        // set decimals
        if (interval < 1) {
            axis.decimals = (int) Math.ceil(-Math.log10(interval));
        } else {
            axis.decimals = 0;
        }

        // axisMaximum becomes the last computed entry. axisMinimum is not changed here, so the
        // range uses its existing value.
        axis.axisMaximum = axis.entries[axis.entryCount - 1];
        axis.axisRange = Math.abs(axis.axisMaximum - axis.axisMinimum);
    }
}
