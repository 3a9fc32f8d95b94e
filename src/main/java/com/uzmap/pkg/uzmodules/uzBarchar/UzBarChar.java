/*
 * Adds bar charts to the current window from script calls and reports click events back to the
 * script. Open builds a chart from style and data options, stores its view in a map under an
 * incrementing numeric id, inserts it into the window and returns that id. Reload, frame, show,
 * hide and close calls look the view up by that id. Each chart draws two series: a full-height
 * background series at index 0 behind the data series at index 1, each colored or given a bitmap.
 * Style helpers fall back to defaults, and image options containing "://" are decoded into
 * bitmaps, with asset images first copied to the external cache.
 */
package com.uzmap.pkg.uzmodules.uzBarchar;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.UZCoreUtil;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.annotation.UzJavascriptMethod;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;
import com.uzmap.pkg.uzmodules.uzBarchar.org.achartengine.chart.BarChart;
import com.uzmap.pkg.uzmodules.uzBarchar.org.achartengine.model.SeriesSelection;
import com.uzmap.pkg.uzmodules.uzBarchar.org.achartengine.model.XYMultipleSeriesDataset;
import com.uzmap.pkg.uzmodules.uzBarchar.org.achartengine.model.XYSeries;
import com.uzmap.pkg.uzmodules.uzBarchar.org.achartengine.renderer.XYMultipleSeriesRenderer;
import com.uzmap.pkg.uzmodules.uzBarchar.org.achartengine.renderer.XYSeriesRenderer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UzBarChar extends UZModule {
	/**
	 * Views keyed by the id returned from open; every later call finds its chart through this map.
	 */
	private Map<Integer, GraphicalView> map = new HashMap<Integer, GraphicalView>();
	/**
	 * Static, so it is shared by every instance; each open overwrites it, and click events from
	 * any chart are reported through the latest context.
	 */
	private static UZModuleContext moduleContext;
	/**
	 * Renderer and dataset of the most recently created chart; initBarChar configures them in
	 * place, and the view created from them draws whatever they hold.
	 */
	private XYMultipleSeriesRenderer mRenderer;
	private XYMultipleSeriesDataset dataset;
	private GraphicalView barView;
	/**
	 * Counter for chart ids, incremented at the start of each open, so the first chart gets id 1.
	 */
	private int id;
	/**
	 * Used only to measure label widths; it is created in open, so reloadData relies on an earlier
	 * open call.
	 */
	private Paint paint;
	private float density;
	public UzBarChar(UZWebView webView) {
		super(webView);
	}
	@UzJavascriptMethod
	public void jsmethod_open(UZModuleContext moduleContext){
		// Stored before initBarChar because initBarChar and the click listener read the static
		// field, not a parameter.
		UzBarChar.moduleContext = moduleContext;
		paint = new Paint();
		initBarChar();
	}
	
	/**
	 * The default is parsed first and kept when style is absent, the key is missing (getString
	 * throws and is caught), the value is empty or the CSS color cannot be parsed; for example
	 * style {"bar":""} yields the default.
	 */
	private int getStyleColor(UZModuleContext moduleContext, String key,String defaultColor){
		int color = Color.parseColor(defaultColor);
		if(!moduleContext.isNull("style")){
			try {
				String colorStr = moduleContext.optJSONObject("style").getString(key);
				if(!isEmpty(colorStr)){
					try {
						color = UZUtility.parseCssColor(colorStr);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return color;
	}
	/**
	 * Falls back to 27 both when style is absent and when barWidth is missing or not an integer.
	 */
	private int getStyleBarWidth(UZModuleContext moduleContext){
		if(!moduleContext.isNull("style")){
			return moduleContext.optJSONObject("style").optInt("barWidth", 27);
		}else {
			return 27;
		}
	}
	/**
	 * Same fallback pattern with 18 as the default interval.
	 */
	private int getStyleXInterval(UZModuleContext moduleContext){
		if(!moduleContext.isNull("style")){
			return moduleContext.optJSONObject("style").optInt("interval", 18);
		}else {
			return 18;
		}
	}
	/**
	 * Only values containing "://" are treated as images; plain color strings return null so
	 * callers fall back to getStyleColor with the same key, which lets one key hold either a color
	 * or an image path.
	 */
	private Bitmap getStyleBitmap(UZModuleContext moduleContext, String key){
			if(!moduleContext.isNull("style")){
				try {
					String ret = moduleContext.optJSONObject("style").getString(key);
					if(!isEmpty(ret) && ret.contains("://")){
						return generateBitmap(ret);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		return null;
	}
	/**
	 * The default and the styled size are both treated as dip and converted to pixels, so the
	 * default 12 becomes dipToPix(12).
	 */
	private int getStyleSize(UZModuleContext moduleContext, String key, int defaultSize){
		int size = defaultSize;
		if(!moduleContext.isNull("style")){
			try {
				size = moduleContext.optJSONObject("style").getInt(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return UZUtility.dipToPix(size);
	}
	
	private void initBarChar(){
		DisplayMetrics dm = new  DisplayMetrics();
		mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density;
		// The lookup uses the newly incremented id, so the reuse branch runs only if the map
		// already holds a view under that id.
		++id;
		barView = map.get(id);
		int w, h;
		// Width comes from "w", then "width", then the screen width in dip; height comes from "h",
		// then "height", then w - 20, so w = 300 gives h = 280.
		if(moduleContext.isNull("w")){
			w = moduleContext.optInt("width", UZCoreUtil.pixToDip(dm.widthPixels));
		}else{
			w = moduleContext.optInt("w",UZCoreUtil.pixToDip(dm.widthPixels));
		}
		if(moduleContext.isNull("h")){
			h = moduleContext.optInt("height", (w - 20));
		}else{
			h = moduleContext.optInt("h", (w - 20));
		}
		int x = moduleContext.optInt("x", 0);
		int y = moduleContext.optInt("y", 100);
		if(barView == null){
			mRenderer = new XYMultipleSeriesRenderer();
			dataset = new XYMultipleSeriesDataset();
			// The view wraps the renderer and dataset just created, so all settings below apply to
			// this chart.
			barView = ChartFactory.getBarChartView(mContext, dataset, mRenderer,BarChart.Type.DEFAULT);
			map.put(id, barView);
		}else{
			// A reused view is taken out of the window and emptied so it can be reinserted with
			// new series.
			removeViewFromCurWindow(barView);
			mRenderer.removeAllRenderers();
			dataset.clear();
		}
		JSONArray datas = moduleContext.optJSONArray("datas");
		int yAxisStep = moduleContext.optInt("yAxisStep", 10);
		int yAxisMax = moduleContext.optInt("yAxisMax", 50);
		mRenderer.setZoomEnabled(false);
		mRenderer.setShowLegend(false);
		mRenderer.setYAxisMin(0);
		// setyAxisMax keeps the requested maximum for reloadData, while setYAxisMax draws the axis
		// one step higher; max 50 with step 10 draws up to 60.
		mRenderer.setyAxisMax(yAxisMax);
		mRenderer.setyAxisStep(yAxisStep);
		mRenderer.setYAxisMax(yAxisMax+yAxisStep);
		mRenderer.setLabelsColor(Color.WHITE);
		mRenderer.setShowAxes(true);
		mRenderer.setShowLabels(true);
		mRenderer.setApplyBackgroundColor(true);
		// An image background wins over a color; the color is read only when no bitmap was built.
		Bitmap background = getStyleBitmap(moduleContext, "bg");
		if(background == null){
			int bgColor = getStyleColor(moduleContext, "bg", "#ffffff");
			mRenderer.setBackgroundColor(bgColor);
		}else{
			mRenderer.setBackgroundBitmap(background);
		}
		mRenderer.setBarWidth(getStyleBarWidth(moduleContext));
		mRenderer.setXInterval(getStyleXInterval(moduleContext));
		Bitmap xAxisBitmap = getStyleBitmap(moduleContext, "xAxisInterval");
		if(xAxisBitmap == null){
			int xAxisIntervalColor = getStyleColor(moduleContext, "xAxisInterval", "#ffefb3");
			mRenderer.setAxesColor(xAxisIntervalColor);
		}else{
			mRenderer.setXTopBackgroundBitmap(xAxisBitmap);
		}
		// Starting at -0.5 leaves half a slot before the first bar at x = 0, so it is not clipped
		// by the axis.
		mRenderer.setXAxisMin(-0.5);
		// The maximum must be a multiple of the step; otherwise an error is sent and the method
		// returns before the view is inserted. A step of 0 makes this modulo throw
		// ArithmeticException.
		if(yAxisMax % yAxisStep != 0){
			try {
				JSONObject ret = new JSONObject();
				JSONObject err = new JSONObject();
				err.put("msg", "最大值不能整除步幅");
				ret.put("status", false);
				moduleContext.error(ret, err, false);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return;
		}else{
			// One label per step plus zero: 50 with step 10 gives 6 labels, 0 to 50.
			mRenderer.setYLabels((yAxisMax/yAxisStep)+1);
		}
		Bitmap xAxisBgBitmap = getStyleBitmap(moduleContext, "xAxisBg");
		if(xAxisBgBitmap == null){
			int xAxisBgColor = getStyleColor(moduleContext, "xAxisBg", "#809ee8");
			mRenderer.setMarginsColor(xAxisBgColor);
		}else{
			mRenderer.setXBackgroundBitmap(xAxisBgBitmap);
		}
		Bitmap yAxisBgBitmap = getStyleBitmap(moduleContext, "yAxisBg");
		if(yAxisBgBitmap == null){
			int yAxisBgColor = getStyleColor(moduleContext, "yAxisBg", "#b7e6e6");
			mRenderer.setMarginsYColor(yAxisBgColor);
		}else{
			mRenderer.setYBackgroundBitmap(yAxisBgBitmap);
		}
		mRenderer.setXLabelsAlign(Paint.Align.CENTER);
		// With the minimum at -0.5, about eight bar slots are visible at once; horizontal panning,
		// enabled below, reaches the rest.
		mRenderer.setXAxisMax(7);
		mRenderer.setYLabelsTextSize(getStyleSize(moduleContext, "yAxisMarkSize", 12));
		mRenderer.setYLabelsAlign(Paint.Align.RIGHT);
		int markColor = getStyleColor(moduleContext, "xAxisMark", "#ffffff");
		mRenderer.setXLabelsColor(markColor);
		markColor = getStyleColor(moduleContext, "yAxisMark", "#ffffff");
		mRenderer.setYLabelsColor(0, markColor);
		mRenderer.setPanEnabled(true, false);
		mRenderer.setBarSpacing(0.5);
		JSONArray xarr = moduleContext.optJSONArray("xAxisMarks");
		// The number of x marks sets the number of bars, so xAxisMarks must be present; datas
		// longer than it are ignored.
		int xlengh = xarr.length();
		int maxWidth = 0;
		for(int i=0;i<xarr.length();i++){
			mRenderer.addXTextLabel(i, xarr.optString(i));
			// Label width in pixels measured with the default Paint; the widest is passed to
			// setTextSize after the values are built.
			int width = (int) paint.measureText(xarr.optString(i));
			if(width > maxWidth){
				maxWidth = width;
			}
		}
		// Screen-width tiers choose margins and text sizes; two margins are divided by the density
		// rounded to an int, so density 2.0 gives (int) 2.5 = 2 and 160 / 2 = 80.
		int  widthPixels= dm.widthPixels;
		if(widthPixels <= 240){
			mRenderer.setMargins(new int[] { 50,80 / (int) (density + 0.5f), 5 / (int) (density + 0.5f), 20});
			mRenderer.setLabelsTextSize(10);
			mRenderer.setAxisTitleTextSize(15);
		}else if(widthPixels <= 320){
			mRenderer.setMargins(new int[] { 50,80 / (int) (density + 0.5f), 5 / (int) (density + 0.5f), 20 });
			mRenderer.setLabelsTextSize(14);
			mRenderer.setAxisTitleTextSize(20);
		}else if(widthPixels <= 480){
			mRenderer.setMargins(new int[] { 50,80 / (int) (density + 0.5f), 5 / (int) (density + 0.5f), 20 });
			mRenderer.setLabelsTextSize(24);
			mRenderer.setAxisTitleTextSize(28);
		}else if(widthPixels <= 540){
			mRenderer.setMargins(new int[] { 50, 80 / (int) (density + 0.5f), 5 / (int) (density + 0.5f), 20 });
			mRenderer.setLabelsTextSize(26);
			mRenderer.setAxisTitleTextSize(30);
		}else if(widthPixels <= 800){
			mRenderer.setMargins(new int[] { 100, 160 / (int) (density + 0.5f),5 / (int) (density + 0.5f), 20 });
			mRenderer.setLabelsTextSize(30);
			mRenderer.setAxisTitleTextSize(35);
		}else{
			mRenderer.setMargins(new int[] { 100, 280 / (int) (density + 0.5f),20 / (int) (density + 0.5f), 20 });
			mRenderer.setLabelsTextSize(35);
			mRenderer.setAxisTitleTextSize(45);
		}
		// Replaces the tiered label size set just above with the styled x mark size.
		mRenderer.setLabelsTextSize(getStyleSize(moduleContext, "xAxisMarkSize", 12));
		mRenderer.setClickEnabled(true);
		mRenderer.setXTitle("X轴");
		List<double[]> values = new ArrayList<double[]>();
		// One slot per x mark; slots past the end of datas stay 0.
		double[] barValues = new double[xlengh];
		// Full-height series drawn behind the data bars
		double[] barBgValues = new double[xlengh];
		for(int i=0;i<xlengh;i++){
			try {
				if(!((datas.length() - 1) < i)){
					barValues[i] = datas.getInt(i);
				}else{
					barValues[i] = 0;
				}
				// The background value, yAxisMax + 2 * yAxisStep, is above the drawn axis top of
				// yAxisMax + yAxisStep, so the background bar fills the full height; for 50 and 10
				// it is 70 against an axis top of 60.
				barBgValues[i] = (yAxisMax + (yAxisStep * 2));
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		// Order matters: background first, data second, matching the color and bitmap order in
		// addSeriesRender.
		values.add(barBgValues);
		values.add(barValues);
		mRenderer.setTextSize(maxWidth);
		
		for(int i=0;i<values.size();i++){
			// Series get empty titles, and the click handler reports the title as "id", so clicks
			// send an empty id.
			XYSeries series = new XYSeries("");
			double[] value = values.get(i);
			for(int k=0;k<value.length;k++){
				series.add(k, value[k]);
			}
			dataset.addSeries(series);
		}
		int barBgColor = getStyleColor(moduleContext,"barBg","#eaedf0");
		int barColor = getStyleColor(moduleContext,"bar","#4fb7e3");
		Bitmap barBitmap = getStyleBitmap(moduleContext, "bar");
		Bitmap barBgBitmap = getStyleBitmap(moduleContext, "barBg");
		// Renderers are added only while none exist, so a reused renderer keeps its earlier series
		// colors.
		if(mRenderer.getSeriesRendererCount() <= 0){
			addSeriesRender(barBgColor, barColor, barBgBitmap, barBitmap);
		}
		if(barView!= null){
			barView.repaint();
			barView.zoomReset();
		}
		setOnclick();
		RelativeLayout.LayoutParams vlp = new RelativeLayout.LayoutParams(UZUtility.dipToPix(w), UZUtility.dipToPix(h));
		vlp.setMargins(UZUtility.dipToPix(x), UZUtility.dipToPix(y), 0, 0);
		// The frame is stored in dip on the view so setFrame can fill in fields the caller leaves
		// out.
		barView.setMx(x);
		barView.setMy(y);
		barView.setMwidth(w);
		barView.setMheight(h);
		int resId = UZResourcesIDFinder.getResDrawableID("mo_barchartbackground");
		Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(), resId);
		barView.setBackgroundDrawable(new BitmapDrawable(bmp));
		String fixedOn = moduleContext.optString("fixedOn");
		// Charts are fixed unless the caller passes fixed = false.
		boolean fixed = moduleContext.optBoolean("fixed", true);
		barView.setFixedOn(fixedOn);
		barView.setFixed(fixed);
		insertViewToCurWindow(barView, vlp, fixedOn, fixed);
		JSONObject ret = new JSONObject();
		try {
			ret.put("id", id);
			// The callback is kept (false) so the same context can later deliver click events.
			moduleContext.success(ret, false);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void setOnclick(){
		barView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Null when the click hit no bar; otherwise the x value is the bar's index.
				SeriesSelection seriesSelection = ((GraphicalView) v).getCurrentSeriesAndPoint();
		          if (seriesSelection != null) {
		            String id = ((GraphicalView) v).getChart().getDataset().getSeriesAt(seriesSelection.getSeriesIndex()).getTitle();
		            double index = seriesSelection.getXValue();
		            try {
		            	JSONObject ret = new JSONObject();
	            		ret.put("status", true);
		            	ret.put("id", id);
		            	ret.put("index", index);
		            	moduleContext.success(ret, false);
					} catch (JSONException e) {
						e.printStackTrace();
					}
		          }
			}
		});
	}
	
	/**
	 * Reports through the context of the latest open call, with isDelete passed straight through.
	 */
	public static void callback(JSONObject ret, boolean isDelete) {
		moduleContext.success(ret, isDelete);
	}
	
	/**
	 * Works on any open chart by reading the renderer and dataset from that view's chart rather
	 * than from the fields of the last opened one.
	 */
	public void jsmethod_reloadData(UZModuleContext moduleContext){
		int id = moduleContext.optInt("id");
		GraphicalView curView = map.get(id);
		if(curView!= null){
			XYMultipleSeriesRenderer mRenderer = curView.getChart().getRenderer();
			XYMultipleSeriesDataset dataset = curView.getChart().getDataset();
			JSONArray xarr = moduleContext.optJSONArray("xAxisMarks");
			int xlengh = xarr.length();
			int maxWidth = 0;
			for(int i=0;i<xarr.length();i++){
				mRenderer.addXTextLabel(i, xarr.optString(i));
				int width = (int) paint.measureText(xarr.optString(i));
				if(width > maxWidth){
					maxWidth = width;
				}
			}
			JSONArray datas = moduleContext.optJSONArray("datas");
			List<double[]> values = new ArrayList<double[]>();
			double[] barValues = new double[xlengh];
			double[] barBgValues = new double[xlengh];
			for(int i=0;i<xlengh;i++){
				try {
					if(!((datas.length() - 1) < i)){
						barValues[i] = datas.getInt(i);
					}else{
						barValues[i] = 0;
					}
					// The background height uses the maximum and step stored by open, so it stays
					// above the drawn axis.
					barBgValues[i] = (mRenderer.getyAxisMax() + (mRenderer.getyAxisStep() * 2));
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			values.add(barBgValues);
			values.add(barValues);
			mRenderer.setTextSize(maxWidth);
			// Only the series are replaced; the renderers and their colors are kept.
			dataset.clear();
			for(int i=0;i<values.size();i++){
				XYSeries series = new XYSeries("");
				double[] value = values.get(i);
				for(int k=0;k<value.length;k++){
					series.add(k, value[k]);
				}
				dataset.addSeries(series);
			}
			curView.repaint();
		}
	}
	/**
	 * Any of x, y, w, h left out keeps the value stored on the view from open or an earlier
	 * setFrame.
	 */
	public void jsmethod_setFrame(UZModuleContext moduleContext){
		int id = moduleContext.optInt("id");
		final GraphicalView curView = map.get(id);
		if(curView != null){
			int _x,_y,_w,_h;
			if(moduleContext.isNull("x")){
				_x = curView.getMx();
			}else{
				_x = moduleContext.optInt("x");
			}
			if(moduleContext.isNull("y")){
				_y = curView.getMy();
			}else{
				_y = moduleContext.optInt("y");
			}
			if(moduleContext.isNull("w")){
				_w = curView.getMwidth();
			}else{
				_w = moduleContext.optInt("w");
			}
			if(moduleContext.isNull("h")){
				_h = curView.getMheight();
			}else{
				_h = moduleContext.optInt("h");
			}
			AnimationSet animationSet = new AnimationSet(true);
			TranslateAnimation translate = new TranslateAnimation(0, UZUtility.dipToPix(_x-curView.getMx()),0,UZUtility.dipToPix(_y-curView.getMy()));
			// Scale factors are relative to the stored size; going from width 300 to 150 scales by
			// 0.5.
			ScaleAnimation scale = new ScaleAnimation(1,_w*1.0f/curView.getMwidth(),1,_h*1.0f/curView.getMheight());
			animationSet.addAnimation(scale);
			animationSet.addAnimation(translate);
			animationSet.setDuration(500);
			final RelativeLayout.LayoutParams vlp = new RelativeLayout.LayoutParams(UZUtility.dipToPix(_w),UZUtility.dipToPix(_h));
			vlp.setMargins(UZUtility.dipToPix(_x), UZUtility.dipToPix(_y), 0,0);
			// The stored frame is updated before the animation runs, so a following call starts
			// from the new values.
			curView.setMx(_x);
			curView.setMy(_y);
			curView.setMwidth(_w);
			curView.setMheight(_h);
			animationSet.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					// The animation only moves the drawing; the real layout change is applied when
					// it ends.
					curView.clearAnimation();
					curView.setLayoutParams(vlp);
				}
			});
			// Without anim the new layout is applied at once and the animation set is unused.
			if(moduleContext.optBoolean("anim")){
				curView.startAnimation(animationSet);
			}else{
				curView.setLayoutParams(vlp);
			}
		}
	}
	public void jsmethod_close(UZModuleContext moduleContext){
		int id = moduleContext.optInt("id");
		GraphicalView curView = map.get(id);
		if(curView != null){
			removeViewFromCurWindow(curView);
			map.remove(id);
			// Clears the field whichever id was closed.
			barView = null;
		}
	}
	public void jsmethod_show(UZModuleContext moduleContext){
		int id = moduleContext.optInt("id");
		GraphicalView curView = map.get(id);
		if(curView != null){
			curView.setVisibility(View.VISIBLE);
		}
	}
	public void jsmethod_hide(UZModuleContext moduleContext){
		int id = moduleContext.optInt("id");
		GraphicalView curView = map.get(id);
		if(curView != null){
			// GONE also frees the space the view took in the layout.
			curView.setVisibility(View.GONE);
		}
	}

	/**
	 * Colors and bitmaps are paired by index: background first, then the data bar.
	 */
	private void addSeriesRender(int barbg,int barColor,Bitmap barbgbmp,Bitmap barbmp) {
		int[] colors = new int[] { barbg,barColor };
		Bitmap[] bmps = new Bitmap[] {barbgbmp,barbmp};
		for (int i = 0; i < colors.length; i++) {
			XYSeriesRenderer r = new XYSeriesRenderer();
			r.setColor(colors[i]);
			r.setBarBitmap(bmps[i]);
			mRenderer.addSeriesRenderer(r);
		}
	}
	
	public Bitmap generateBitmap(String ret) {
		// Resolves the script path to a real path before the scheme checks below.
		ret = UZUtility.makeRealPath(ret, getWidgetInfo());
		Bitmap bitmap = null;
		try {
			InputStream inputStream = null;
			if (ret.contains("android_asset")) {
				// Assets are copied to the external cache before decoding
				String fName = ret.substring(
						ret.lastIndexOf('/') + 1, ret.length())
						.toLowerCase();
				File file = new File(getContext()
						.getExternalCacheDir(), fName);
				copy(UZUtility.guessInputStream(ret),
						file);
				ret = file.getAbsolutePath();
			} else if (ret.contains("file://")) {
				// Strips the scheme so the stream is opened from a plain path.
				ret = substringAfter(ret, "file://");
			}
			inputStream = UZUtility.guessInputStream(ret);
			// decodeStream returns null for undecodable data, and callers then fall back to a
			// color.
			bitmap = BitmapFactory.decodeStream(inputStream);
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	public String substringAfter(String ret, String split) {
		if (isEmpty(ret)) {
			return ret;
		}
		if (split == null) {
			return "";
		}
		int index = ret.indexOf(split);
		if (index == -1) {
			return "";
		}
		return ret.substring(index + split.length());
	}
	
	/**
	 * Copies in 1 KB chunks; the nested finally closes the input even when closing fails
	 * elsewhere, then the output.
	 */
	private void copy(InputStream is, File target) throws IOException {
		OutputStream os = null;
		try {
			if (!target.exists()) {
				target.createNewFile();
			}
			os = new FileOutputStream(target);
			byte[] buffer = new byte[1024];
			int bytesRead;
			while ((bytesRead = is.read(buffer)) != -1)
				os.write(buffer, 0, bytesRead);
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} finally {
				if (os != null) {
					os.close();
				}
			}
		}
	}
	/**
	 * True for null or zero length; used to skip empty style values.
	 */
	public boolean isEmpty(CharSequence ret) { 
	    if (ret == null || ret.length() == 0) { 
	        return true; 
	    } else { 
	        return false; 
	    } 
	}
}
