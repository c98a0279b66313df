/*
 * Renders a horizontal value axis on an Android canvas: its labels, axis line, vertical grid lines
 * and vertical limit lines with optional text. computeAxis narrows the value range to what is
 * visible when zoomed in, and the draw methods then turn the axis entry values into pixel x
 * positions through the shared transformer. The axis position picks the edge: LEFT uses the
 * content top, and any other value uses the content bottom. The draw methods share the paints
 * inherited from the base class and restyle them before each use.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.List;

public class AxisRenderer2 extends ValueAxisRenderer {

    public AxisRenderer2(ChartView chart, ValueAxis xAxis, Transformer transformer) {
        super(chart, xAxis, transformer);
        // Limit-line labels are drawn starting at the line's x plus its width, so left alignment
        // makes the text extend to the right of the line.
        limitLinePaint.setTextAlign(Paint.Align.LEFT);
    }

    /**
     * When zoomed in, the range comes from the pixels at the content's left and right edges, so
     * labels cover only the visible part; inverted axes swap the two ends. Fully zoomed out, or
     * with a content height of 10 px or less, the given min and max are kept.
     */
    @Override
    public void computeAxis(float min, float max) {

        if (viewPortHandler.contentHeight() > 10
                && !viewPortHandler.isFullyZoomedOut()) {

            PointD p1 = transformer.getValuesByTouchPoint(viewPortHandler.contentLeft(), viewPortHandler.contentTop());
            PointD p2 = transformer.getValuesByTouchPoint(viewPortHandler.contentRight(), viewPortHandler.contentTop());

            if (!axis.isInverted()) {
                min = (float) p1.x;
                max = (float) p2.x;
            } else {
                min = (float) p2.x;
                max = (float) p1.x;
            }
        }

        computeAxisValues(min, max);
    }

    /**
     * positions is interleaved (x, y) pixel pairs, so entry i's x sits at index i * 2. The
     * baseline is fixedPosition - offset, so a negative offset moves text down.
     */
    @Override
    public void drawLabelsAt(Canvas c, float fixedPosition, float[] positions, float offset) {
        axisLabelPaint.setTypeface(axis.getTypeface());
        axisLabelPaint.setTextSize(axis.getTextSize());
        axisLabelPaint.setColor(axis.getTextColor());

        for (int i = 0; i < axis.entryCount; i++) {

            String text = axis.getFormattedLabel(i);

            // With the top label disabled, the loop stops before the last entry, so every label
            // except the last is drawn.
            if (!axis.isDrawTopLabelEnabled() && i >= axis.entryCount - 1)
                return;

            c.drawText(text, positions[i * 2], fixedPosition - offset, axisLabelPaint);
        }
    }

    @Override
    public void drawAxisLabels(Canvas c) {

        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled())
            return;

        // Only the x slots are filled; the y slots stay 0 and are ignored after conversion.
        float[] position = new float[axis.entryCount * 2];

        for (int i = 0; i < position.length; i += 2) {
            position[i] = axis.entries[i / 2];
        }

        transformer.pointValuesToPixel(position);

        axisLabelPaint.setTypeface(axis.getTypeface());
        axisLabelPaint.setTextSize(axis.getTextSize());
        axisLabelPaint.setColor(axis.getTextColor());
        axisLabelPaint.setTextAlign(Paint.Align.CENTER);

        // One text line height plus the axis y offset, used to push labels fully below an edge.
        float yoffset = DensityUtils.calcTextHeight(axisLabelPaint, "A") + axis.getYOffset();

        ValueAxis.AxisPosition labelPosition = axis.getAxisPosition();
        ValueAxis.LabelPlacement labelPlacement = axis.getLabelPlacement();

        float fixedPosition;
        float offset;

        if (labelPosition == ValueAxis.AxisPosition.LEFT) {

            // Top edge outside: baseline 3dp above content top. Top edge inside: baseline one text
            // height plus y offset below the top, so the text sits within the chart.
            if (labelPlacement == ValueAxis.LabelPlacement.OUTSIDE_CHART) {
                fixedPosition = viewPortHandler.contentTop();
                offset = DensityUtils.convertDpToPixel(3.f);
            } else {
                fixedPosition = viewPortHandler.contentTop();
                offset = -yoffset;
            }
        } else {

            // Bottom edge outside: baseline one text height plus y offset below the bottom. Bottom
            // edge inside: baseline 4dp above the bottom.
            if (labelPlacement == ValueAxis.LabelPlacement.OUTSIDE_CHART) {
                fixedPosition = viewPortHandler.contentBottom();
                offset = -yoffset;
            } else {
                fixedPosition = viewPortHandler.contentBottom();
                offset = DensityUtils.convertDpToPixel(4.f);
            }
        }

        drawLabelsAt(c, fixedPosition, position, offset);
    }

    /**
     * draws the axis line on the chart
     */
    @Override
    public void drawAxisLine(Canvas c) {

        if (!axis.isEnabled() || !axis.isDrawAxisLineEnabled())
            return;

        axisLinePaint.setColor(axis.getAxisLineColor());
        axisLinePaint.setStrokeWidth(axis.getAxisLineWidth());

        if (axis.getAxisPosition() == ValueAxis.AxisPosition.LEFT) {
            c.drawLine(viewPortHandler.contentLeft(), viewPortHandler.contentTop(), viewPortHandler.contentRight(),
                    viewPortHandler.contentTop(), axisLinePaint);
        } else {
            c.drawLine(viewPortHandler.contentLeft(), viewPortHandler.contentBottom(), viewPortHandler.contentRight(),
                    viewPortHandler.contentBottom(), axisLinePaint);
        }
    }

    @Override
    public void drawGridLines(Canvas c) {

        if (!axis.isDrawGridLinesEnabled() || !axis.isEnabled())
            return;

        // One buffer is reused per entry; only the converted x is read, and each line spans the
        // content's full height.
        float[] position = new float[2];

        gridPaint.setColor(axis.getGridColor());
        gridPaint.setStrokeWidth(axis.getGridLineWidth());

        for (int i = 0; i < axis.entryCount; i++) {

            position[0] = axis.entries[i];
            transformer.pointValuesToPixel(position);

            c.drawLine(position[0], viewPortHandler.contentTop(), position[0],
                    viewPortHandler.contentBottom(), gridPaint);
        }
    }

    @Override
    public void drawLimitLines(Canvas c) {

        List<AxisLimit> l = axis.getLimitLines();

        if (l == null || l.size() <= 0)
            return;

        // Slots 0 and 2 hold the x values and 1 and 3 the y values. The y slots are overwritten
        // with the content top and bottom after conversion, so only the converted x values matter.
        float[] position = new float[4];
        Path limitLinePath = new Path();

        for (int i = 0; i < l.size(); i++) {

            AxisLimit limitLine = l.get(i);

            position[0] = limitLine.getLimit();
            position[2] = limitLine.getLimit();

            transformer.pointValuesToPixel(position);

            position[1] = viewPortHandler.contentTop();
            position[3] = viewPortHandler.contentBottom();

            limitLinePath.moveTo(position[0], position[1]);
            limitLinePath.lineTo(position[2], position[3]);

            limitLinePaint.setStyle(Paint.Style.STROKE);
            limitLinePaint.setColor(limitLine.getLineColor());
            limitLinePaint.setPathEffect(limitLine.getDashPathEffect());
            limitLinePaint.setStrokeWidth(limitLine.getLineWidth());

            c.drawPath(limitLinePath, limitLinePaint);

            // Reset so the next limit line starts a fresh path instead of redrawing the earlier
            // segments.
            limitLinePath.reset();

            // add limit label

            String label = limitLine.getLabel();

            // Paint style is switched from the line stroke to the text settings, and the dash
            // effect is cleared so text isn't dashed.
            if (label != null && !label.equals("")) {

                float xOffset = limitLine.getLineWidth();
                float yOffset = DensityUtils.convertDpToPixel(4.f);

                limitLinePaint.setStyle(limitLine.getTextStyle());
                limitLinePaint.setPathEffect(null);
                limitLinePaint.setColor(limitLine.getTextColor());
                limitLinePaint.setStrokeWidth(0.5f);
                limitLinePaint.setTextSize(limitLine.getTextSize());

                float labelLineHeight = DensityUtils.calcTextHeight(limitLinePaint, label) + yOffset / 2;

                // POS_RIGHT puts the label 4dp above the content bottom; any other position puts
                // its baseline one text height plus 2dp below the content top.
                if (limitLine.getLabelPosition() == AxisLimit.LabelPosition.POS_RIGHT) {
                    c.drawText(label, position[0] + xOffset, viewPortHandler.contentBottom() - yOffset, limitLinePaint);
                } else {
                    c.drawText(label, position[0] + xOffset, viewPortHandler.contentTop() + labelLineHeight, limitLinePaint);
                }
            }
        }
    }
}
