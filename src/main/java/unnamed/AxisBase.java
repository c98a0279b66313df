/*
 * Holds settings shared by chart axes: whether to draw the axis line, grid lines and labels, their
 * colors and line widths, an optional dash effect, a data set list and a flag for forced labels.
 * The constructor fills the inherited text size and offsets.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.DashPathEffect;

import java.util.ArrayList;
import java.util.List;

public abstract class AxisBase extends ComponentBase
{
    public boolean drawAxisLine = true;

    public boolean drawGridLines = true;

    public boolean drawLabels = true;

    public int axisLineColor = Color.GRAY;

    public int gridColor = Color.GRAY;

    public float axisLineWidth = 1f;

    public float gridLineWidth = 1f;

    /**
     * The getter returns this same list object, so anything a caller adds through getEntries()
     * changes this axis's list.
     */
    public List<ILineRadarDataSet> entries = new ArrayList<>();

    public DashPathEffect getDashPathEffect() {
        return dashPathEffect;
    }

    public DashPathEffect dashPathEffect = null;

    public boolean forceLabels = false;

    public AxisBase() {
        // textSize, xOffset and yOffset are declared in ComponentBase. Each gets a dp amount
        // converted to pixels by ChartUtils.
        this.textSize = ChartUtils.convertDpToPixel(10f);
        this.xOffset = ChartUtils.convertDpToPixel(5f);
        this.yOffset = ChartUtils.convertDpToPixel(5f);
    }

    public int getAxisLineColor() {
        return axisLineColor;
    }

    public float getAxisLineWidth() {
        return axisLineWidth;
    }

    public boolean isDrawLabels() {
        return drawLabels;
    }

    public boolean isDrawAxisLine() {
        return drawAxisLine;
    }

    public boolean isDrawGridLines() {
        return drawGridLines;
    }

    public int getGridColor() {
        return gridColor;
    }

    public float getGridLineWidth() {
        return gridLineWidth;
    }

    public List<ILineRadarDataSet> getEntries() {
        return entries;
    }

    public boolean isForceLabels() {
        return forceLabels;
    }
}
