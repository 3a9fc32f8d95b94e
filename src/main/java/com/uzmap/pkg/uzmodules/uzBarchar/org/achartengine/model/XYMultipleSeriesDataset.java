/*
 * Holds the series of one chart in insertion order. Index s here pairs with renderer index s, and
 * duplicates are kept as separate series.
 */
package com.uzmap.pkg.uzmodules.uzBarchar.org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/** The series of one chart, in drawing order. */
public class XYMultipleSeriesDataset {
	private final List<XYSeries> mSeries = new ArrayList<XYSeries>();

	public void addSeries(XYSeries series) {
		mSeries.add(series);
	}

	public void clear() {
		mSeries.clear();
	}

	public XYSeries getSeriesAt(int index) {
		return mSeries.get(index);
	}

	public int getSeriesCount() {
		return mSeries.size();
	}
}
