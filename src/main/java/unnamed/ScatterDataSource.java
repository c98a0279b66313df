/*
 * An item source that also supplies scatter chart data.
 */
package unnamed;

public interface ScatterDataSource extends ItemSource
{
    ScatterChartData getScatterData();
}
