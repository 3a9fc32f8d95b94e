package com.uzmap.pkg.uzmodules.uzBarchar.org.achartengine.model;

/** The point found under a touch: its series and its x value. */
public class SeriesSelection {
	private final int mSeriesIndex;
	private final double mXValue;

	public SeriesSelection(int seriesIndex, double xValue) {
		mSeriesIndex = seriesIndex;
		mXValue = xValue;
	}

	public int getSeriesIndex() {
		return mSeriesIndex;
	}

	public double getXValue() {
		return mXValue;
	}
}
