/*
 * Draws the x axis of a chart on a Canvas: its labels, axis line, vertical grid lines and limit
 * lines. Styling comes from the xAxis object. Positions go from value space to pixels through
 * dataProvider.pointValuesToPixel. renderAxisLabels relies on the labelHeight and the label list
 * that computeSize stores on xAxis, so computeSize is needed first. The index window
 * startIndex..endIndex and the paints come from the base class, and each render method sets the
 * colors and widths it draws with.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.List;

import unnamed.ViewPortHandler.AxisPosition;

/**
 * Renderer class that is responsible for rendering the axis labels, the axis
 * lines, the grid lines and the limit lines.
 */
public class AxisRendererImpl extends AxisRenderer
{
    /**
     * Holds the axis settings and also receives the measured labelWidth, labelHeight and label
     * list from computeSize.
     */
    public ViewPortHandler xAxis;

    public AxisRendererImpl(ZoomState viewPortHandler, ViewPortHandler xAxis, BarDataProvider dataProvider)
    {
        super(viewPortHandler, dataProvider);
        this.xAxis = xAxis;
        // Centered alignment makes drawText treat each label's x as its midpoint, which the first
        // and last label shifts in drawAxisLabels depend on.
        highlightPaint.setColor(Color.BLACK);
        highlightPaint.setTextAlign(Paint.Align.CENTER);
        highlightPaint.setTextSize(DensityUtils.convertDpToPixel(10f));
    }

    public void computeSize(float longestLabelWidth, List<String> xValues)
    {
        highlightPaint.setTypeface(xAxis.getTypeface());
        highlightPaint.setTextSize(xAxis.getTextSize());

        StringBuffer stringBuffer = new StringBuffer();
        // The count of characters is longestLabelWidth plus the label spacing, rounded. For
        // example, 5.4 + 2 rounds to 7, so the string "hhhhhhh" is measured in the axis paint. A
        // count of zero or less measures an empty string.
        int h = (int) (Math.round(longestLabelWidth + xAxis.getLabelSpacing()));
        for(int i = 0 ;  i < h ; i ++) {
            stringBuffer.append("h");
        }
        xAxis.labelWidth = DensityUtils.calcTextWidth(highlightPaint, stringBuffer.toString());
        // Height is measured from one fixed glyph, so it does not vary with the labels' own text.
        xAxis.labelHeight = DensityUtils.calcTextHeight(highlightPaint, "Q");

        xAxis.setValues(xValues);
    }

    public void drawAxisLabels(Canvas canvas, float labelBaseLine)
    {
        float[] position = new float[]
                {
                        0f, 0f
                };

        // Clamps the base-class window to valid list indices. For example, startIndex -2 and
        // endIndex 12 with 10 labels draw indices 0 to 9.
        int endIdx = endIndex;
        int startIdx= startIndex;

        if (endIdx >= xAxis.getValues().size()) {
            endIdx = xAxis.getValues().size() - 1;
        }

        if (startIdx < 0) {
            startIdx = 0;
        }

        // For example, with granularity 3 starting at index 0 this visits labels 0, 3, 6 and 9.
        for (int i = startIdx; i <= endIdx; i += xAxis.granularity) {

            // only draw each granularityth label
            position[0] = i;
            // Only position[0] is used afterwards, now holding the pixel x of label index i.
            dataProvider.pointValuesToPixel(position);

            // Labels whose anchor falls outside the horizontal content area are skipped.
            if (zoomState.isHorizontallyInside(position[0])) {

                String label = (String) xAxis.getValues().get(i);

                if (xAxis.isCenterAxisLabels()) {

                    // The last label, when there is more than one, moves left by half its width
                    // only if it is wider than twice the right margin and would run past the
                    // view's right edge. For example, width 60, margin 20, x 300 and view width
                    // 320 give 60 > 40 and 360 > 320, so x becomes 270.
                    if (i == xAxis.getValues().size() - 1 && xAxis.getValues().size() > 1) {

                        float width = DensityUtils.calcTextWidth(highlightPaint, label);

                        if (width > zoomState.getRightMargin() * 2 && position[0] + width > zoomState.getViewWidth()) {
                            position[0] -= width / 2;
                        }

                    } else if (i == 0) {

                        // avoid clipping of the first
                        float width = DensityUtils.calcTextWidth(highlightPaint, label);
                        // With centered text, shifting right by half the width puts the label's
                        // left edge at the original x.
                        position[0] += width / 2;
                    }
                }

                canvas.drawText(label, position[0], labelBaseLine, highlightPaint);
            }
        }
    }

    public void renderAxisLabels(Canvas canvas)
    {
        if (!xAxis.isEnabled() || !xAxis.isDrawLabels())
            return;

        // A 4dp gap separates labels from the content edge, and every baseline below is derived
        // from it.
        final float yoffset = DensityUtils.convertDpToPixel(4f);

        highlightPaint.setTypeface(xAxis.getTypeface());
        highlightPaint.setTextSize(xAxis.getTextSize());
        highlightPaint.setColor(xAxis.getTextColor());

        // TOP puts baselines above the content top. BOTTOM puts them below the bottom, adding
        // labelHeight because text sits above its baseline. The INSIDE variants keep labels within
        // the content.
        if (xAxis.getPosition() == AxisPosition.TOP)
        {
            drawAxisLabels(canvas, zoomState.getContentTop() - yoffset);
        }
        else if (xAxis.getPosition() == AxisPosition.BOTTOM)
        {
            drawAxisLabels(canvas, zoomState.getBottom() + xAxis.labelHeight +  yoffset*1.5f);
        }
        else if (xAxis.getPosition() == AxisPosition.BOTTOM_INSIDE)
        {
            drawAxisLabels(canvas, zoomState.getBottom() - yoffset);
        }
         else if (xAxis.getPosition() == AxisPosition.TOP_INSIDE)
        {
            drawAxisLabels(canvas, zoomState.getContentTop() + yoffset + xAxis.labelHeight);
        }
        else
        { // BOTH SIDED
            // Any other position, such as BOTH_SIDED, draws the labels twice: above and below. The
            // lower set uses 1.6 times the gap instead of 1.5.
            drawAxisLabels(canvas, zoomState.getContentTop() - yoffset);
            drawAxisLabels(canvas, zoomState.getBottom() + xAxis.labelHeight +  yoffset*1.6f);
        }

    }

    public void renderAxisLine(Canvas canvas)
    {

        // applyTransformer runs before the enabled check, so it takes effect even when no line is
        // drawn.
        applyTransformer(dataProvider);

        if (!xAxis.isDrawAxisLine() || !xAxis.isEnabled())
            return;

        bitmapPaint.setColor(xAxis.getAxisLineColor());

        bitmapPaint.setStrokeWidth(xAxis.getAxisLineWidth());

        // BOTH_SIDED passes both tests, so it gets a line at the top and another at the bottom.
        if (xAxis.getPosition() == AxisPosition.TOP || xAxis.getPosition() == AxisPosition.TOP_INSIDE ||
                xAxis.getPosition() == AxisPosition.BOTH_SIDED)
        {
            canvas.drawLine(zoomState.getLeft(), zoomState.getTop(), zoomState.getRight(), zoomState.getTop(), bitmapPaint);
        }

        if (xAxis.getPosition() == AxisPosition.BOTTOM || xAxis.getPosition() == AxisPosition.BOTTOM_INSIDE ||
                xAxis.getPosition() == AxisPosition.BOTH_SIDED)
        {
            canvas.drawLine(zoomState.getLeft(), zoomState.getBottom(), zoomState.getRight(), zoomState.getBottom(), bitmapPaint);
        }
    }

    public void renderGridLines(Canvas canvas)
    {
        if (!xAxis.isDrawGridLines() || !xAxis.isEnabled())
            return;

        float[] position = new float[]
                {
                        0f, 0f
                };

        fillPaint.setColor(xAxis.getGridColor());
        fillPaint.setStrokeWidth(xAxis.getGridLineWidth());
        fillPaint.setPathEffect(xAxis.getGridDashPathEffect());

        // Unlike drawAxisLabels, this loop uses startIndex and endIndex unclamped, as no label
        // text is read.
        for (int i = startIndex; i <= endIndex; i += xAxis.granularity) {

            // only draw each granularityth line
            position[0] = i;
            dataProvider.pointValuesToPixel(position);

            // A grid line is kept only when its x lies between the content's left edge and the
            // full view width.
            if (position[0] >= zoomState.getContentLeft() && position[0] <= zoomState.getViewWidth()) {
                canvas.drawLine(position[0], zoomState.getContentTop(), position[0],
                        zoomState.getBottom(), fillPaint);
            }
        }
    }

    /**
     * Renders the limit lines for the X-Axis.
     */
    public void renderLimitLines(Canvas canvas)
    {

        List<LimitLine> limitLines = this.xAxis.getLimitLines();
        if (limitLines == null || limitLines.size() <= 0)
            return;

        float[] position = new float[4];
        Path limitLinePath = new Path();

        for (int i = 0; i < limitLines.size(); i++) {
            LimitLine l = limitLines.get(i);
            position[0] = l.getLimit();
            position[2] = l.getLimit();
            // Only the x slots 0 and 2 come from the limit value. The y slots are overwritten next
            // with the top and bottom edges, giving a vertical line across the full height.
            dataProvider.pointValuesToPixel(position);
            position[1] = zoomState.getTop();
            position[3] = zoomState.getBottom();
            limitLinePath.moveTo(position[0], position[1]);
            limitLinePath.lineTo(position[2], position[3]);
            valuePaint.setStyle(Paint.Style.STROKE);
            valuePaint.setColor(l.getLineColor());
            valuePaint.setStrokeWidth(l.getLineWidth());
            valuePaint.setPathEffect(l.getDashPathEffect());
            canvas.drawPath(limitLinePath, valuePaint);
            // Resetting the shared Path keeps earlier limit lines from being drawn again by the
            // next drawPath.
            limitLinePath.reset();
            String label = l.getLabel();
            // The paint switches from stroke style to the line's text style, with no dash effect,
            // only for non-null, non-empty labels.
            if (label != null && !label.equals("")) {
                float xOffset = l.getLineWidth();
                float yOffset = DensityUtils.convertDpToPixel(4f);
                valuePaint.setStyle(l.getTextStyle());
                valuePaint.setPathEffect(null);
                valuePaint.setColor(l.getTextColor());
                valuePaint.setStrokeWidth(0.5f);

                valuePaint.setTextSize(l.getTextSize());

                // The label height plus half the 4dp gap, so the top-placed label sits one text
                // height plus 2dp below the top.
                float labelLineHeight = DensityUtils.calcTextHeight(valuePaint, label) + yOffset / 2f;


                // POS_RIGHT draws the label 4dp above the bottom, and any other position draws it
                // near the top. Both start one line width to the right of the line.
                if (l.getLabelPosition() == LimitLine.LabelPosition.POS_RIGHT) {
                    canvas.drawText(label, position[0] + xOffset, zoomState.getBottom() - yOffset, valuePaint);
                } else {
                    canvas.drawText(label, position[0] + xOffset, zoomState.getTop() + labelLineHeight, valuePaint);
                }
            }
        }

    }
}
