/*
 * Holds every layout and drawing setting a chart reads, plus one XYSeriesRenderer for each series
 * by index. The settings cover margins, colours and bitmaps for the background and bands, axis
 * ranges, label settings, bar width and the touch switches. XYChart reads them on each draw and
 * GraphicalView on each touch, so a change shows on the next repaint. Every setter stores its
 * argument as given, with no range check.
 */
package com.uzmap.pkg.uzmodules.uzBarchar.org.achartengine.renderer;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint.Align;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** How a chart is laid out and drawn; one {@link XYSeriesRenderer} a series, in dataset order. */
public class XYMultipleSeriesRenderer {
	/**
	 * Position s must match dataset series s, because BarChart looks both up by the same index.
	 */
	private final List<XYSeriesRenderer> mRenderers = new ArrayList<XYSeriesRenderer>();
	/**
	 * The TreeMap keeps x marks sorted by x, which drawLabels needs when it skips a mark too close
	 * to the one drawn before it. Adding a mark at an existing x replaces its text.
	 */
	private final Map<Double, String> mXTextLabels = new TreeMap<Double, String>();
	/** top, left, bottom, right, in px. */
	private int[] mMargins = { 20, 30, 10, 20 };
	/**
	 * All switches start false, so a new renderer shows no background fill, axes or labels and
	 * ignores drags and taps until they are set.
	 */
	private boolean mApplyBackgroundColor, mShowAxes, mShowLabels, mPanXEnabled, mClickEnabled;
	/**
	 * Only mAxesColor has a starting value, light grey; the other colours start at 0, which as an
	 * ARGB colour is fully transparent.
	 */
	private int mBackgroundColor, mMarginsColor, mMarginsYColor, mAxesColor = Color.LTGRAY;
	private int mLabelsColor, mXLabelsColor, mYLabelsColor;
	/**
	 * A non-null bitmap is stretched over its area in place of the matching colour.
	 * mXTopBackgroundBitmap instead replaces the x axis line with a 4 px strip across the plot's
	 * top.
	 */
	private Bitmap mBackgroundBitmap, mXBackgroundBitmap, mYBackgroundBitmap, mXTopBackgroundBitmap;
	/**
	 * The x range width divides in toScreenX and pan, and the y range width in toScreenY, so each
	 * max must differ from its min. Example: x 0 to 10 in a 270 px plot puts x 2 at 54 px from the
	 * plot's left.
	 */
	private double mXAxisMin, mXAxisMax, mYAxisMin, mYAxisMax;
	/**
	 * mYLabels is how many y marks drawLabels writes, at 0, step, 2 × step and so on; for example,
	 * 6 marks with step 10 read 0 to 50. mXInterval is how many px above the plot's top the x
	 * marks sit.
	 */
	private int mYLabels, mXInterval, yAxisMax, yAxisStep;
	/**
	 * mBarWidth is the full width of each bar in px. The three label sizes are the text sizes for
	 * the x marks, the y marks and the x title.
	 */
	private float mBarWidth, mTextSize, mLabelsTextSize, mYLabelsTextSize, mAxisTitleTextSize;
	/**
	 * X marks are centred on their x by default, and y marks are right-aligned so that they end 4
	 * px left of the y axis.
	 */
	private Align mXLabelsAlign = Align.CENTER, mYLabelsAlign = Align.RIGHT;
	/**
	 * drawLabels writes the title 2 px from the left, on a baseline at (plot top + text size) / 2.
	 * Example: (20 + 12) / 2 = 16 px with a top margin of 20 and size 12.
	 */
	private String mXTitle = "";

	/**
	 * The position in the list, not any link to a series object, decides which series this
	 * renderer draws.
	 */
	public void addSeriesRenderer(XYSeriesRenderer renderer) { mRenderers.add(renderer); }
	public void removeAllRenderers() { mRenderers.clear(); }
	public int getSeriesRendererCount() { return mRenderers.size(); }
	public XYSeriesRenderer getSeriesRendererAt(int index) { return mRenderers.get(index); }

	/**
	 * Returns the live array, so changing its entries moves the plot on the next draw without a
	 * call to setMargins.
	 */
	public int[] getMargins() { return mMargins; }
	public void setMargins(int[] margins) { mMargins = margins; }
	public boolean isApplyBackgroundColor() { return mApplyBackgroundColor; }
	public void setApplyBackgroundColor(boolean apply) { mApplyBackgroundColor = apply; }
	public int getBackgroundColor() { return mBackgroundColor; }
	public void setBackgroundColor(int color) { mBackgroundColor = color; }
	public Bitmap getBackgroundBitmap() { return mBackgroundBitmap; }
	public void setBackgroundBitmap(Bitmap bitmap) { mBackgroundBitmap = bitmap; }
	public int getMarginsColor() { return mMarginsColor; }
	public void setMarginsColor(int color) { mMarginsColor = color; }
	public Bitmap getXBackgroundBitmap() { return mXBackgroundBitmap; }
	public void setXBackgroundBitmap(Bitmap bitmap) { mXBackgroundBitmap = bitmap; }
	public int getMarginsYColor() { return mMarginsYColor; }
	public void setMarginsYColor(int color) { mMarginsYColor = color; }
	public Bitmap getYBackgroundBitmap() { return mYBackgroundBitmap; }
	public void setYBackgroundBitmap(Bitmap bitmap) { mYBackgroundBitmap = bitmap; }

	public boolean isShowAxes() { return mShowAxes; }
	public void setShowAxes(boolean show) { mShowAxes = show; }
	public int getAxesColor() { return mAxesColor; }
	public void setAxesColor(int color) { mAxesColor = color; }
	public Bitmap getXTopBackgroundBitmap() { return mXTopBackgroundBitmap; }
	public void setXTopBackgroundBitmap(Bitmap bitmap) { mXTopBackgroundBitmap = bitmap; }

	public double getXAxisMin() { return mXAxisMin; }
	public void setXAxisMin(double min) { mXAxisMin = min; }
	public double getXAxisMax() { return mXAxisMax; }
	public void setXAxisMax(double max) { mXAxisMax = max; }
	public double getYAxisMin() { return mYAxisMin; }
	public void setYAxisMin(double min) { mYAxisMin = min; }
	public double getYAxisMax() { return mYAxisMax; }
	public void setYAxisMax(double max) { mYAxisMax = max; }
	/** The labelled max and step, kept for reloading data. */
	public int getyAxisMax() { return yAxisMax; }
	public void setyAxisMax(int max) { yAxisMax = max; }
	public int getyAxisStep() { return yAxisStep; }
	public void setyAxisStep(int step) { yAxisStep = step; }

	public float getBarWidth() { return mBarWidth; }
	public void setBarWidth(float width) { mBarWidth = width; }

	public boolean isShowLabels() { return mShowLabels; }
	public void setShowLabels(boolean show) { mShowLabels = show; }
	public int getYLabels() { return mYLabels; }
	public void setYLabels(int count) { mYLabels = count; }
	public int getYLabelsColor() { return mYLabelsColor; }
	/** One y scale: scale 0. */
	public void setYLabelsColor(int scale, int color) { mYLabelsColor = color; }
	public float getYLabelsTextSize() { return mYLabelsTextSize; }
	public void setYLabelsTextSize(float size) { mYLabelsTextSize = size; }
	public Align getYLabelsAlign() { return mYLabelsAlign; }
	public void setYLabelsAlign(Align align) { mYLabelsAlign = align; }
	/**
	 * Returns the live map, so a caller can clear or edit the marks directly.
	 */
	public Map<Double, String> getXTextLabels() { return mXTextLabels; }
	public void addXTextLabel(double x, String text) { mXTextLabels.put(x, text); }
	public int getXLabelsColor() { return mXLabelsColor; }
	public void setXLabelsColor(int color) { mXLabelsColor = color; }
	public Align getXLabelsAlign() { return mXLabelsAlign; }
	public void setXLabelsAlign(Align align) { mXLabelsAlign = align; }
	public float getLabelsTextSize() { return mLabelsTextSize; }
	public void setLabelsTextSize(float size) { mLabelsTextSize = size; }
	public int getXInterval() { return mXInterval; }
	public void setXInterval(int interval) { mXInterval = interval; }
	/** The widest x mark: a mark closer than this to the one drawn before it is skipped. */
	public float getTextSize() { return mTextSize; }
	public void setTextSize(float size) { mTextSize = size; }
	public String getXTitle() { return mXTitle; }
	public void setXTitle(String title) { mXTitle = title; }
	public int getLabelsColor() { return mLabelsColor; }
	public void setLabelsColor(int color) { mLabelsColor = color; }
	public float getAxisTitleTextSize() { return mAxisTitleTextSize; }
	public void setAxisTitleTextSize(float size) { mAxisTitleTextSize = size; }

	public boolean isPanXEnabled() { return mPanXEnabled; }
	/**
	 * Only the x flag is stored, and GraphicalView reads it on each move event.
	 */
	public void setPanEnabled(boolean x, boolean y) { mPanXEnabled = x; }
	public boolean isClickEnabled() { return mClickEnabled; }
	/**
	 * When this is false, GraphicalView does not pass touches on to View.onTouchEvent, so a click
	 * listener set on the view is not reached.
	 */
	public void setClickEnabled(boolean enabled) { mClickEnabled = enabled; }

	// This chart has no zoom and no legend, and its bars take setBarWidth, so these change nothing.
	public void setZoomEnabled(boolean enabled) { }
	public void setShowLegend(boolean show) { }
	public void setBarSpacing(double spacing) { }
}
