/*
 * Base for chart renderers: the constructor passes the zoom state to ChartComponent, keeps the
 * ZoomTracker, and builds four default paints that subclasses use in their draw steps. Subclasses
 * implement data, value, highlight and grid drawing plus reset, and applyValueTextStyle lets a
 * data set override the value paint's defaults before its values are drawn.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public abstract class AbstractChartRenderer extends ChartComponent  {

    /**
     * base class for chart renderers
     */

    public ZoomTracker dataProvider;

    public Paint fillPaint;

    public Paint bitmapPaint;

    /**
     * paint used for text rendering
     */
    public Paint valuePaint;

    public Paint highlightPaint;

    public AbstractChartRenderer(ZoomTracker dataProvider, ZoomState zoomState) {

        super(zoomState);

        this.dataProvider = dataProvider;

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);

        // Dithering only, without anti-aliasing, unlike the other three paints.
        bitmapPaint = new Paint(Paint.DITHER_FLAG);

        valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valuePaint.setColor(Color.rgb(63, 63, 63));
        valuePaint.setTextAlign(Paint.Align.CENTER);
        // Default value text size goes through DensityUtils.toPixels; applyValueTextStyle replaces
        // it with each set's own size.
        valuePaint.setTextSize(DensityUtils.toPixels(9.0f));

        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Highlights are outlined with a 2-pixel stroke rather than filled.
        highlightPaint.setStyle(Paint.Style.STROKE);
        highlightPaint.setStrokeWidth(2.0f);
        highlightPaint.setColor(Color.rgb(255, 187, 115));

    }



    /**
     * applies the value text color, typeface and size of the given data set to the value paint
     *
     * @param set
     */
    public void applyValueTextStyle(ChartDataSet<?> set) {
        valuePaint.setColor(set.getValueTextColor());
        valuePaint.setTypeface(set.getValueTypeface());
        valuePaint.setTextSize(set.getValueTextSize());
    }

    public abstract void drawData(Canvas c);

    public abstract void drawValues(Canvas c);

    public abstract void drawHighlights(Canvas c, Highlight[] indices);

    public abstract void drawGrid(Canvas c);

    public abstract void reset();
}
