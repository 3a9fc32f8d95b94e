package com.uzmap.pkg.uzmodules.uzBarchar.org.achartengine.renderer;

import android.graphics.Bitmap;

/** How one series is drawn: in a colour, or with a bitmap stretched into each bar. */
public class XYSeriesRenderer {
	private int mColor;
	private Bitmap mBarBitmap;

	public int getColor() { return mColor; }
	public void setColor(int color) { mColor = color; }
	public Bitmap getBarBitmap() { return mBarBitmap; }
	public void setBarBitmap(Bitmap bitmap) { mBarBitmap = bitmap; }
}
