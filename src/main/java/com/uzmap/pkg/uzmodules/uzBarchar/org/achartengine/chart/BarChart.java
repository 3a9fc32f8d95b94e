/*
 * Draws each point of every series as a filled bar and finds the bar under a touch point.
 * drawSeries walks the series in dataset order and pairs series s with renderer s, so later series
 * paint over earlier ones. The hit test walks the series in reverse, so the topmost bar wins. Both
 * use the same rectangle from getBar, which maps values through the inherited toScreenX and
 * toScreenY, so a pan moves the drawn bars and the tappable bars together.
 */
package com.uzmap.pkg.uzmodules.uzBarchar.org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.uzmap.pkg.uzmodules.uzBarchar.org.achartengine.model.SeriesSelection;
import com.uzmap.pkg.uzmodules.uzBarchar.org.achartengine.model.XYMultipleSeriesDataset;
import com.uzmap.pkg.uzmodules.uzBarchar.org.achartengine.model.XYSeries;
import com.uzmap.pkg.uzmodules.uzBarchar.org.achartengine.renderer.XYMultipleSeriesRenderer;
import com.uzmap.pkg.uzmodules.uzBarchar.org.achartengine.renderer.XYSeriesRenderer;

/** Bars from y 0 up to each value, barWidth px wide and centred on their x. */
public class BarChart extends XYChart {
	/** DEFAULT: the bars of every series stand at the same x, later series over earlier ones. */
	public enum Type {
		DEFAULT
	}

	public BarChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		super(dataset, renderer);
	}

	@Override
	protected void drawSeries(Canvas canvas, RectF plot) {
		// Series s is drawn with renderer s, so the renderer list needs at least as many entries
		// as the dataset has series, or the list lookup throws.
		for (int s = 0; s < mDataset.getSeriesCount(); s++) {
			XYSeries series = mDataset.getSeriesAt(s);
			XYSeriesRenderer renderer = mRenderer.getSeriesRendererAt(s);
			for (int i = 0; i < series.getItemCount(); i++) {
				fill(canvas, getBar(series, i, plot), renderer.getColor(), renderer.getBarBitmap());
			}
		}
	}

	@Override
	public SeriesSelection getSeriesAndPointForScreenCoordinate(float x, float y, int width, int height) {
		RectF plot = getPlot(width, height);
		// The plot test sits in the loop condition, so a touch in the margins returns null without
		// checking any bar.
		for (int s = mDataset.getSeriesCount() - 1; s >= 0 && plot.contains(x, y); s--) {
			XYSeries series = mDataset.getSeriesAt(s);
			for (int i = 0; i < series.getItemCount(); i++) {
				if (getBar(series, i, plot).contains(x, y)) {
					return new SeriesSelection(s, series.getX(i));
				}
			}
		}
		return null;
	}

	private RectF getBar(XYSeries series, int index, RectF plot) {
		float x = toScreenX(series.getX(index), plot);
		float half = mRenderer.getBarWidth() / 2;
		// Example: with barWidth 20 and a value whose x maps to 100 px, the bar spans 90 to 110
		// px, from the value's height down to the zero line.
		return new RectF(x - half, toScreenY(series.getY(index), plot), x + half, toScreenY(0, plot));
	}
}
