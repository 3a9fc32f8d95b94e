package com.uzmap.pkg.uzmodules.uzBarchar.org.achartengine.chart;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.RectF;

import com.uzmap.pkg.uzmodules.uzBarchar.org.achartengine.model.SeriesSelection;
import com.uzmap.pkg.uzmodules.uzBarchar.org.achartengine.model.XYMultipleSeriesDataset;
import com.uzmap.pkg.uzmodules.uzBarchar.org.achartengine.renderer.XYMultipleSeriesRenderer;

import java.util.Map;

/**
 * A chart on x and y scales. The plot is the view inside the margins: the left margin is the y band, the
 * top one the x band, the x axis runs along the plot's top and the y axis along its left edge.
 */
public abstract class XYChart {
	protected final XYMultipleSeriesDataset mDataset;
	protected final XYMultipleSeriesRenderer mRenderer;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** How far panning has moved the x range from the one that was set. */
	private double mPanOffset;

	public XYChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		mDataset = dataset;
		mRenderer = renderer;
	}

	public XYMultipleSeriesRenderer getRenderer() {
		return mRenderer;
	}

	public XYMultipleSeriesDataset getDataset() {
		return mDataset;
	}

	/** The series drawn into the plot, which clips them. */
	protected abstract void drawSeries(Canvas canvas, RectF plot);

	/** The topmost point under (x, y) in a view width x height px, or null. */
	public abstract SeriesSelection getSeriesAndPointForScreenCoordinate(float x, float y, int width, int height);

	protected RectF getPlot(int width, int height) {
		int[] margins = mRenderer.getMargins();
		return new RectF(margins[1], margins[0], width - margins[3], height - margins[2]);
	}

	protected float toScreenX(double x, RectF plot) {
		double min = mRenderer.getXAxisMin() + mPanOffset;
		return plot.left + (float) ((x - min) * plot.width() / (mRenderer.getXAxisMax() - mRenderer.getXAxisMin()));
	}

	protected float toScreenY(double y, RectF plot) {
		double min = mRenderer.getYAxisMin();
		return plot.bottom - (float) ((y - min) * plot.height() / (mRenderer.getYAxisMax() - min));
	}

	/** Moves the x range by a drag of dx px in a view width x height px. */
	public void pan(float dx, int width, int height) {
		mPanOffset -= dx * (mRenderer.getXAxisMax() - mRenderer.getXAxisMin()) / getPlot(width, height).width();
	}

	/** Back to the x range that was set. */
	public void resetPan() {
		mPanOffset = 0;
	}

	public void draw(Canvas canvas, int width, int height) {
		RectF plot = getPlot(width, height);
		if (mRenderer.isApplyBackgroundColor()) {
			fill(canvas, new RectF(0, 0, width, height), mRenderer.getBackgroundColor(), mRenderer.getBackgroundBitmap());
		}
		fill(canvas, new RectF(plot.right, plot.top, width, height), mRenderer.getMarginsColor(), null);
		fill(canvas, new RectF(plot.left, plot.bottom, plot.right, height), mRenderer.getMarginsColor(), null);
		fill(canvas, new RectF(0, 0, width, plot.top), mRenderer.getMarginsColor(), mRenderer.getXBackgroundBitmap());
		fill(canvas, new RectF(0, plot.top, plot.left, height), mRenderer.getMarginsYColor(), mRenderer.getYBackgroundBitmap());
		canvas.save();
		canvas.clipRect(plot);
		drawSeries(canvas, plot);
		canvas.restore();
		if (mRenderer.isShowAxes()) {
			mPaint.setColor(mRenderer.getAxesColor());
			canvas.drawLine(plot.left, plot.top, plot.left, plot.bottom, mPaint);
			Bitmap xAxis = mRenderer.getXTopBackgroundBitmap();
			if (xAxis == null) {
				canvas.drawLine(plot.left, plot.top, plot.right, plot.top, mPaint);
			} else {
				canvas.drawBitmap(xAxis, null, new RectF(plot.left, plot.top - 2, plot.right, plot.top + 2), null);
			}
		}
		if (mRenderer.isShowLabels()) {
			drawLabels(canvas, plot);
		}
	}

	private void drawLabels(Canvas canvas, RectF plot) {
		mPaint.setTextSize(mRenderer.getYLabelsTextSize());
		mPaint.setColor(mRenderer.getYLabelsColor());
		mPaint.setTextAlign(mRenderer.getYLabelsAlign());
		int step = mRenderer.getyAxisStep();
		for (int i = 0; i < mRenderer.getYLabels(); i++) {
			canvas.drawText(String.valueOf(i * step), plot.left - 4, toScreenY(i * step, plot) + mPaint.getTextSize() / 3, mPaint);
		}
		mPaint.setTextSize(mRenderer.getLabelsTextSize());
		mPaint.setColor(mRenderer.getXLabelsColor());
		mPaint.setTextAlign(mRenderer.getXLabelsAlign());
		float last = Float.NEGATIVE_INFINITY;
		for (Map.Entry<Double, String> label : mRenderer.getXTextLabels().entrySet()) {
			float x = toScreenX(label.getKey(), plot);
			// Only marks in the visible range, and none that would overlap the one drawn before it.
			if (x >= plot.left && x <= plot.right && x - last >= mRenderer.getTextSize()) {
				canvas.drawText(label.getValue(), x, plot.top - mRenderer.getXInterval(), mPaint);
				last = x;
			}
		}
		mPaint.setTextSize(mRenderer.getAxisTitleTextSize());
		mPaint.setColor(mRenderer.getLabelsColor());
		mPaint.setTextAlign(Align.LEFT);
		canvas.drawText(mRenderer.getXTitle(), 2, (plot.top + mPaint.getTextSize()) / 2, mPaint);
	}

	/** Fills rect with the bitmap stretched over it, or else with the colour. */
	protected void fill(Canvas canvas, RectF rect, int color, Bitmap bitmap) {
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, null, rect, null);
		} else {
			mPaint.setColor(color);
			canvas.drawRect(rect, mPaint);
		}
	}
}
