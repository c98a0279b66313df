/*
 * Chart data set carrying drawing style values: fill and stroke colors and styles, line width and
 * spacing, and value text color. The fields are public and are read through plain getters.
 */
package unnamed;

import android.graphics.Paint;

public class StyledDataSet extends ChartDataSet<ChartEntry> {
	public int fillColor;
	public Paint.Style fillStyle;
	public float lineSpacing;
	public float lineWidth;
	public int strokeColor;
	public Paint.Style strokeStyle;
	public int valueTextColor;

	public int getFillColor() {
		return fillColor;
	}

	public Paint.Style getFillStyle() {
		return fillStyle;
	}

	public int getValueTextColor() {
		return valueTextColor;
	}

	public float getLineWidth() {
		return lineWidth;
	}

	public float getLineSpacing() {
		return lineSpacing;
	}

	public int getStrokeColor() {
		return strokeColor;
	}

	public Paint.Style getStrokeStyle() {
		return strokeStyle;
	}
}
