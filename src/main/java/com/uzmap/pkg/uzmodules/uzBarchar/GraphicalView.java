package com.uzmap.pkg.uzmodules.uzBarchar;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.uzmap.pkg.uzmodules.uzBarchar.org.achartengine.chart.XYChart;
import com.uzmap.pkg.uzmodules.uzBarchar.org.achartengine.model.SeriesSelection;

/** The view that shows a chart: a horizontal drag pans it, and a tap selects the bar under it. */
public class GraphicalView extends View {
	private final XYChart mChart;
	/** The last touch point. */
	private float mTouchX, mTouchY;
	/** The frame given by open or setFrame, in dip, and where the view is fixed. */
	private int mx, my, mwidth, mheight;
	private String fixedOn;
	private boolean fixed;

	public GraphicalView(Context context, XYChart chart) {
		super(context);
		mChart = chart;
	}

	public XYChart getChart() {
		return mChart;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mChart.draw(canvas, getWidth(), getHeight());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_MOVE && mChart.getRenderer().isPanXEnabled()) {
			mChart.pan(event.getX() - mTouchX, getWidth(), getHeight());
			repaint();
		}
		mTouchX = event.getX();
		mTouchY = event.getY();
		if (mChart.getRenderer().isClickEnabled()) {
			super.onTouchEvent(event);
		}
		return true;
	}

	/** The topmost bar under the last touch point, or null. */
	public SeriesSelection getCurrentSeriesAndPoint() {
		return mChart.getSeriesAndPointForScreenCoordinate(mTouchX, mTouchY, getWidth(), getHeight());
	}

	public void repaint() {
		invalidate();
	}

	/** Restores the x range that was set. */
	public void zoomReset() {
		mChart.resetPan();
		repaint();
	}

	public int getMx() { return mx; }
	public void setMx(int x) { mx = x; }
	public int getMy() { return my; }
	public void setMy(int y) { my = y; }
	public int getMwidth() { return mwidth; }
	public void setMwidth(int width) { mwidth = width; }
	public int getMheight() { return mheight; }
	public void setMheight(int height) { mheight = height; }
	public void setFixedOn(String fixedOn) { this.fixedOn = fixedOn; }
	public void setFixed(boolean fixed) { this.fixed = fixed; }
}
