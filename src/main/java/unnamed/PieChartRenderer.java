package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import com.github.mikephil.charting.charts.PieChart;

import java.util.List;

/**
 * Renderer class for the PieChart.
 */
public class PieChartRenderer extends AbstractChartRenderer {

    public PieChart chart;

    /**
     * paint for the hole in the center of the pie chart and the transparent
     * circle
     */
    public Paint holePaint;

    /**
     * paint object for the text that can be displayed in the center of the
     * chart
     */
    public Paint centerTextPaint;

    public PieChartRenderer(PieChart chart, ZoomTracker animator, ZoomState viewPortHandler) {
        super(animator, viewPortHandler);

        this.chart = chart;

        holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        holePaint.setColor(Color.WHITE);

        centerTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerTextPaint.setColor(Color.BLACK);
        centerTextPaint.setTextSize(DensityUtils.convertDpToPixel(12f));
        centerTextPaint.setTextAlign(Paint.Align.CENTER);

        valuePaint.setTextSize(DensityUtils.convertDpToPixel(13f));
        valuePaint.setColor(Color.WHITE);
        valuePaint.setTextAlign(Paint.Align.CENTER);
    }

    public Bitmap bitmap;

    public Canvas bitmapCanvas;

    @Override
    public void reset() {

    }

    @Override
    public void drawGrid(Canvas c) {

        // create the bitmap if not yet created
        if (bitmap == null || bitmap.getWidth() != (int) viewPortHandler.getChartWidth()
                || bitmap.getHeight() != (int) viewPortHandler.getChartHeight()) {
            // The bitmap is sized from the chart width and height and is reused while that size
            // holds, being cleared rather than reallocated on each draw.
            bitmap = Bitmap.createBitmap((int) viewPortHandler.getChartWidth(),
                    (int) viewPortHandler.getChartHeight(), Bitmap.Config.ARGB_4444);
            bitmapCanvas = new Canvas(bitmap);
        }

        // clear the bitmap
        bitmap.eraseColor(Color.TRANSPARENT);

        PieData pieData = (PieData) chart.getData();

        List<ScrollState> dataSets = pieData.getDataSets();

        for (ScrollState dataSet : dataSets) {

            if (dataSet.isVisible())
                drawDataSet(c, dataSet);
        }

        // Slices are painted into the offscreen bitmap, not into c, so they appear only when this
        // call copies the bitmap onto c at the origin.
        c.drawBitmap(bitmap, 0, 0, fillPaint);
    }

    @Override
    public void drawData(Canvas c) {
        // drawHole paints into the offscreen bitmap, while drawCenterText paints straight onto c.
        drawHole(c);
        drawCenterText(c);
    }

    @Override
    public void drawHighlights(Canvas c, Highlight[] indices) {

        float rotationAngle = chart.getRotationAngle();

        float[] drawAngles = chart.getDrawAngles();
        float[] absoluteAngles = chart.getAbsoluteAngles();

        for (int i = 0; i < indices.length; i++) {

            // get the index of highlighted x-value
            int x = indices[i].getXIndex();

            // Highlights whose x index has no computed angle are skipped so the array read below
            // stays in range.
            if (x >= drawAngles.length)
                continue;

            float sliceAngle = drawAngles[x];

            ScrollState set = chart.getData().getDataSetByIndex(indices[i].getDataSetIndex());

            if (set == null)
                continue;

            float selectionShift = set.getSelectionShift();

            // The start angle is the rotation plus the summed angles of all earlier slices. For
            // example, rotation 270 and absoluteAngles[0] = 90 puts slice 1 at 360. The sum is
            // then scaled by phaseY along with the sweep.
            float transformX = x == 0 ? rotationAngle : rotationAngle + absoluteAngles[x - 1];
            transformX *= animator.getPhaseY();

            RectF circleBox = chart.getCircleBox();
            // The box grows by selectionShift on every side, so a shift of 12 makes the
            // highlighted arc 24 px wider and taller than the normal slice.
            RectF r = new RectF(circleBox.left - selectionShift, circleBox.top - selectionShift,
                    circleBox.right + selectionShift,
                    circleBox.bottom + selectionShift);

            fillPaint.setColor(set.getColor(x));

            bitmapCanvas.drawArc(r, transformX + ((set.getSliceSpace() / 2)), sliceAngle
                            * animator.getPhaseY() - ((set.getSliceSpace() / 2)), true,
                    fillPaint);
        }
    }

    @Override
    public void drawValues(Canvas c) {

        PointF center = chart.getCenterCircleBox();

        float r = chart.getRadius();

        float rotationAngle = chart.getRotationAngle();

        float[] drawAngles = chart.getDrawAngles();
        float[] absoluteAngles = chart.getAbsoluteAngles();

        // With a hole, labels sit in the middle of the ring. For example, r = 200 and hole 50%
        // give lineSpacing 50, so labels land at radius 150. Without a hole they sit at two thirds
        // of r.
        float lineSpacing = r;
        if (chart.F())
            lineSpacing *= (100f - chart.getHoleRadius()) / 100f / 2f;
        else
            lineSpacing /= 3;
        r -= lineSpacing;

        PieData data = (PieData) chart.getData();

        List<ScrollState> dataSets = data.getDataSets();

        boolean drawValues = chart.G();

        int cnt = 0;

        for (int j = 0; j < dataSets.size(); j++) {

            ScrollState dataSet = dataSets.get(j);

            boolean drawValue = dataSet.isDrawValuesEnabled();

            // no value draw
            if (!drawValue && !drawValues)
                continue;

            applyValueTextStyle(dataSet);
            List<ChartEntry> entries = dataSet.getEntries();

            // The number of labels shown grows with phaseX, rounded up. For example, 5 entries at
            // phase 0.5 show ceil(2.5) = 3 labels.
            int maxEntry = Math.min((int) Math.ceil((entries.size()) * animator.getPhaseX()), entries.size());


            for (int k = 0; k < maxEntry; k++) {

                // absoluteAngles[cnt] is where the slice ends, so subtracting half its draw angle
                // places the label at the middle of the slice. cnt keeps counting across data sets
                // because the angle arrays cover all of them.
                float offset = drawAngles[cnt] / 2.f;

                // calculate the text position
                float x = (float) (r
                        * Math.cos(Math
                        .toRadians((rotationAngle + absoluteAngles[cnt]
                                - offset) * this.animator.getPhaseY())) + center
                        .x);
                float y = (float) (r
                        * Math.sin(Math
                        .toRadians((rotationAngle + absoluteAngles[cnt]
                                - offset) * this.animator.getPhaseY())) + center
                        .y);

                float val = 0;

                if (chart.H()) {
                    // RelativeY to percentage
                    val = (entries.get(k).getValue()
                            / chart.getYValueSum()) * 100f;
                } else {
                    // just the entry value
                    val = entries.get(k).getValue();
                }

                String formattedValue = dataSet.getValueFormatter().getFormattedValue(val);

                // value and x-value label on two lines
                boolean drawYvalues = drawValue;
                if (drawValues && drawYvalues) {
                    float lineSpacing1 = 1.6f;
                    // ascent is negative, so height is negative. For example, ascent -12 and
                    // descent 3 give -14.4, which puts the value 7.2 px below y and the x label
                    // 7.2 px above it.
                    float height = (valuePaint.ascent() + valuePaint.descent()) * lineSpacing1;
                    float yval = y - height / 2;

                    c.drawText(formattedValue, x, yval, valuePaint);

                    // Entries beyond the number of x labels get no label line.
                    if (k < data.getXValCount())
                        c.drawText(data.getXVals().get(k), x, yval + height, valuePaint);
                } else if (drawValues && !drawYvalues) {
                    if (k < data.getXValCount())
                        c.drawText(data.getXVals().get(k), x, y, valuePaint);
                } else if (!drawValues && drawYvalues) {
                    c.drawText(formattedValue, x, y, valuePaint);
                }

                cnt++;
            }
        }
    }

    /**
     * Renders the center text of the PieChart.
     */
    public void drawCenterText(Canvas c) {

        String centerText = chart.getCenterText();

        if (chart.E() && centerText != null) {

            PointF center = chart.getCenterCircleBox();

            String val[] = centerText.split("\n");

            float maxSize = 0;
            // calc max width
            for (String v : val) {
                float len = DensityUtils.calcTextWidth(centerTextPaint, v);
                if (len > maxSize)
                    maxSize = len;
            }

            // The line height comes from the paint's font metrics, and the spacing is a quarter
            // of it.
            final float lineHeight = centerTextPaint.descent() - centerTextPaint.ascent();
            final float lineSpacing = (0.25f * lineHeight);

            final float totalTextHeight = (val.length * lineHeight)
                    - ((val.length - 1) * lineSpacing);

            int index = val.length;

            float yOffset = center.y;

            // Lines are drawn from last to first. For example, two lines with lineHeight 80 give
            // spacing 20 and total height 140, so the last line is drawn at center.y + 90 and the
            // first at center.y - 10.
            for (int j = 0; j < val.length; j++) {
                c.drawText(val[val.length - j - 1], center.x,
                        yOffset + (index * lineHeight) - (totalTextHeight / 2),
                        centerTextPaint);

                index--;
                yOffset -= lineSpacing;
            }

        }
    }

    /**
     * draws the data sets
     */
    public void drawDataSet(Canvas c, ScrollState dataSet) {

        float rotationAngle = chart.getRotationAngle();

        for (int j = 0, count = 0; j < dataSet.getEntries().size(); j++) {


            float sliceAngle = chart.getDrawAngles()[count];

            float sliceSpace = dataSet.getSliceSpace();

            ChartEntry e = dataSet.getEntries().get(j);

            // Near-zero values and entries for which chart.I returns true are not painted, but the
            // rotation below still advances, so later slices keep their positions.
            if (Math.abs(e.getValue()) > 0.000001
                    && !chart.I(e.getXIndex(),
                    ((PieData) chart.getData())
                            .getIndexOfDataSet(dataSet))) {

                fillPaint.setColor(dataSet.getColor(j));
                // The start is pushed forward by half the slice space and the sweep is cut by the
                // same amount, leaving a gap before each slice.
                bitmapCanvas.drawArc(chart.getCircleBox(), (rotationAngle + (sliceSpace / 2)),
                        sliceAngle * this.animator.getPhaseY() - (sliceSpace / 2), true, fillPaint);
            }

            // Advancing uses phaseX, while the sweep above uses phaseY.
            rotationAngle += sliceAngle * this.animator.getPhaseX();

            count++;
        }
    }

    /**
     * draws the hole in the center of the chart and the transparent circle /
     * hole
     */
    public void drawHole(Canvas c) {

        if (chart.F()) {

            float transparentCircleRadius = chart.getTransparentCircleRadius();
            float holeRadius = chart.getHoleRadius();
            float radius = chart.getRadius();
            PointF center = chart.getCenterCircleBox();

            // The opaque color is kept so it can be restored after the translucent circle is
            // drawn.
            int color = holePaint.getColor();

            // The hole and transparent-circle radii are percentages of the chart radius. For
            // example, radius 200 and hole 50 give a 100 px hole.
            float scale = radius / 100f;

            // draw the hole-circle
            bitmapCanvas.drawCircle(center.x, center.y, scale * holeRadius,
                    holePaint);

            // only draw the circle if it can be seen (not covered by the hole)
            if (transparentCircleRadius > holeRadius) {

                // make transparent
                holePaint.setColor(0x60ffffff & color);
                // draw the transparent-circle
                bitmapCanvas.drawCircle(center.x, center.y,
                        scale * transparentCircleRadius, holePaint);

                // set the normal color
                holePaint.setColor(color);
            }
        }

    }

    /**
     * returns the paint object of the text in the center of the pie chart
     */
    public Paint getCenterTextPaint() {
        return centerTextPaint;
    }

    /**
     * returns the paint object used for the middle hole in the center of the
     * pie chart and the transparent circle
     */
    public Paint getHolePaint() {
        return holePaint;
    }

}
