/*
 * Drives the module's script methods as the host would and checks their callbacks, the inserted
 * view's frame and the pixels the chart draws. setUp gives each test a fresh activity, web view
 * and module. call wraps the parameters in a context whose callback appends [ret, err] to results,
 * so last reads the newest answer. point repeats the chart's value-to-pixel mapping from its
 * margins and set ranges, and tap, drag and pixel build on it to touch or sample a bar by value.
 */
package com.uzmap.pkg.uzmodules.uzBarchar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzmodules.uzBarchar.org.achartengine.renderer.XYMultipleSeriesRenderer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Each job as the host starts it: the stand-in web view and contexts, under Robolectric. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UzBarCharTest {
	/**
	 * A 320 by 250 chart with y up to 50 by steps of 10, three values and ten marks, with red bars
	 * and a green bar background. The tests expect green just above a bar's top and red just below
	 * it.
	 */
	private static final String OPEN = chart("bar:'#ff0000',barBg:'rgb(0,255,0)'");
	/**
	 * Holds one [ret, err] entry for each callback, in order of arrival.
	 */
	private final List<JSONObject[]> results = new ArrayList<JSONObject[]>();
	private Activity activity;
	private UZWebView webView;
	private UzBarChar module;

	private static String chart(String style) {
		return "{x:10,y:20,w:320,h:250,yAxisMax:50,yAxisStep:10,datas:[10,45,30],"
				+ "xAxisMarks:['a','b','c','d','e','f','g','h','i','j'],style:{" + style + "}}";
	}

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		webView = new UZWebView(activity);
		activity.setContentView(webView);
		module = new UzBarChar(webView);
	}

	private UZModuleContext call(String params) throws JSONException {
		return new UZModuleContext(params, (ret, err, delete) -> results.add(new JSONObject[] { ret, err }));
	}

	private GraphicalView open(String params) throws JSONException {
		module.jsmethod_open(call(params));
		idle();
		// The newest child is the view that open just inserted. If open inserted nothing, this
		// returns an earlier chart, or null when there is none.
		return (GraphicalView) webView.getChildAt(webView.getChildCount() - 1);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String last() {
		// Needs at least one answer whose ret is not null.
		return results.get(results.size() - 1)[0].toString();
	}

	private int tap(GraphicalView view, double x) {
		// Down, move and up all land on the same spot, 5 units up the y scale, so the move pans by
		// 0 px. The index comes from the newest callback, so a tap that hits nothing returns the
		// previous answer's index.
		drag(view, point(view, x, 5), point(view, x, 5));
		return results.get(results.size() - 1)[0].optInt("index");
	}

	/** Where the value (x, y) lies in the view, by the chart's margins and set ranges. */
	private static float[] point(GraphicalView view, double x, double y) {
		XYMultipleSeriesRenderer r = view.getChart().getRenderer();
		int[] m = r.getMargins();
		// The plot is the view minus its left and right, top and bottom margins, as in
		// XYChart.getPlot. Example: a 320 by 250 view with margins 20, 30, 10, 20 gives a 270 by
		// 220 plot, and with x 0 to 10, x 2 lands at 30 + 54 = 84. Any pan is ignored, and y is
		// taken from 0.
		float width = view.getWidth() - m[1] - m[3], height = view.getHeight() - m[0] - m[2];
		return new float[] { m[1] + (float) ((x - r.getXAxisMin()) * width / (r.getXAxisMax() - r.getXAxisMin())),
				view.getHeight() - m[2] - (float) (y * height / r.getYAxisMax()) };
	}

	private static void drag(View view, float[] from, float[] to) {
		// On the move event GraphicalView pans by the x distance from the down point, so only a
		// horizontal change moves the chart.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from[0], from[1], 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, to[0], to[1], 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, to[0], to[1], 0));
		// Runs any work the touches posted before results is read.
		idle();
	}

	private static Bitmap draw(View view) {
		// Needs a laid-out view, because a bitmap of zero width or height cannot be created.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	private static int pixel(GraphicalView view, double x, double y) {
		float[] p = point(view, x, y);
		// The mapped point is truncated to whole pixels, so the tests sample a unit inside a bar's
		// top to stay clear of rounding.
		return draw(view).getPixel((int) p[0], (int) p[1]);
	}

	private static void assertFrame(View view, int x, int y, int w, int h) {
		// The frame is read from the RelativeLayout margins and size the view was inserted with,
		// not from its drawn bounds.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
		assertEquals(x + "," + y + "," + w + "," + h, lp.leftMargin + "," + lp.topMargin + "," + lp.width + "," + lp.height);
	}

	@Test
	public void openInsertsTheChartAndDrawsItsBars() throws Exception {
		GraphicalView view = open(OPEN);
		// The first open in a module answers with id 1.
		assertEquals("{\"id\":1}", last());
		// At the default density of 1, the frame in pixels equals the numbers given.
		assertFrame(view, 10, 20, 320, 250);
		// Value 1 is 45, so the pixel at 44 is red and the one at 46 is green.
		assertEquals(Color.RED, pixel(view, 1, 44));
		assertEquals(Color.GREEN, pixel(view, 1, 46));
	}

	@Test
	public void openRefusesAMaxThatIsNotAMultipleOfTheStep() throws Exception {
		// 55 is not a multiple of 10, so open answers status false with an error message and
		// inserts no view.
		module.jsmethod_open(call("{yAxisMax:55,yAxisStep:10}"));
		assertEquals("{\"status\":false}", last());
		assertEquals("{\"msg\":\"最大值不能整除步幅\"}", results.get(0)[1].toString());
		assertEquals(0, webView.getChildCount());
	}

	@Test
	public void aTapOnABarReportsItsIndexAndOffTheBarsNothing() throws Exception {
		GraphicalView view = open(OPEN);
		// A tap at x 2 answers with an empty id and index 2.
		tap(view, 2);
		assertEquals("{\"status\":true,\"id\":\"\",\"index\":2}", last());
		// A tap between the bars gets no answer, so only the open and the first tap are recorded.
		tap(view, 2.5);
		assertEquals(2, results.size());
	}

	@Test
	public void aHorizontalDragPansAndZoomResetRestores() throws Exception {
		GraphicalView view = open(OPEN);
		// This drag is purely vertical, so its x distance is 0 and a tap at x 6 still finds bar 6.
		drag(view, point(view, 6, 5), point(view, 6, 40));
		assertEquals(6, tap(view, 6));
		// A drag from x 6 to x 4 shifts the range 2 units, so the spot where 6 was drawn now holds
		// 8; zoomReset brings 6 back.
		drag(view, point(view, 6, 5), point(view, 4, 5));
		assertEquals(8, tap(view, 6));
		view.zoomReset();
		assertEquals(6, tap(view, 6));
	}

	@Test
	public void reloadDataRedrawsWithTheNewBarsAndMarks() throws Exception {
		GraphicalView view = open(OPEN);
		// Reloads chart 1 with two values and two marks.
		module.jsmethod_reloadData(call("{id:1,datas:[5,20],xAxisMarks:['p','q']}"));
		idle();
		// Value 1 is now 20, so the pixel at 19 is red and the one at 21 is green.
		assertEquals(Color.RED, pixel(view, 1, 19));
		assertEquals(Color.GREEN, pixel(view, 1, 21));
		// Series 0 at index 1 is expected at the max plus two steps, 50 + 2 × 10 = 70.
		assertEquals(50 + 2 * 10, view.getChart().getDataset().getSeriesAt(0).getY(1), 0);
		// Marks are keyed by index as a double, so the second mark sits under 1.0.
		assertEquals("q", view.getChart().getRenderer().getXTextLabels().get(1.0));
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void setFrameMovesAndResizesInPixels() throws Exception {
		// xhdpi has density 2, so the frame 10, 20, 320, 250 is inserted as 20, 40, 640, 500.
		GraphicalView view = open(OPEN);
		assertFrame(view, 20, 40, 640, 500);
		// Only the keys given change: x 30 becomes 60 px and h 100 becomes 200 px, while y and w
		// keep their values.
		module.jsmethod_setFrame(call("{id:1,x:30,h:100}"));
		assertFrame(view, 60, 40, 640, 200);
		// With anim true the new y is not applied at once; after one second of main-looper time it
		// reaches 50 × 2 = 100 px.
		module.jsmethod_setFrame(call("{id:1,y:50,anim:true}"));
		assertFrame(view, 60, 40, 640, 200);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFrame(view, 60, 100, 640, 200);
	}

	@Test
	public void hideShowAndCloseAfterWhichCallsDoNothing() throws Exception {
		GraphicalView view = open(OPEN);
		module.jsmethod_hide(call("{id:1}"));
		assertEquals(View.GONE, view.getVisibility());
		module.jsmethod_show(call("{id:1}"));
		assertEquals(View.VISIBLE, view.getVisibility());
		module.jsmethod_close(call("{id:1}"));
		assertEquals(0, webView.getChildCount());
		// After close the id is gone, so hide leaves the detached view as it was.
		module.jsmethod_hide(call("{id:1}"));
		assertEquals(View.VISIBLE, view.getVisibility());
	}

	@Test
	public void styleImagesReplaceTheirColours() throws Exception {
		File file = new File(activity.getCacheDir(), "blue.png");
		Bitmap blue = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
		blue.eraseColor(Color.BLUE);
		try (FileOutputStream out = new FileOutputStream(file)) {
			blue.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		GraphicalView view = open(chart("bar:'file://" + file + "',barBg:'widget://image/bar.png'"));
		assertEquals(Color.BLUE, pixel(view, 1, 44));
		assertEquals(Color.rgb(255, 136, 0), pixel(view, 1, 46));
		assertTrue(new File(activity.getExternalCacheDir(), "bar.png").exists());
	}

	@Test
	public void callbackReportsThroughTheLatestOpenWhichTakesTheNextId() throws Exception {
		open(OPEN);
		List<JSONObject> second = new ArrayList<JSONObject>();
		// A second open with its own callback list.
		module.jsmethod_open(new UZModuleContext(OPEN, (ret, err, delete) -> second.add(ret)));
		// The static callback reaches only the second open, which gets id 2 and then the done
		// object; the first context keeps only its open answer.
		UzBarChar.callback(new JSONObject("{done:1}"), false);
		assertEquals("[{\"id\":2}, {\"done\":1}]", second.toString());
		assertEquals(1, results.size());
	}

	@Test
	public void badColoursKeepTheDefaultShortDatasPadWithZeroAndExtrasAreIgnored() throws Exception {
		// An unparseable bar colour keeps the default, and one value with two marks gives series 1
		// a padded 0 at index 1.
		GraphicalView view = open("{w:320,h:250,datas:[7],xAxisMarks:['a','b'],style:{bar:'nonsense'}}");
		assertEquals(Color.parseColor("#4fb7e3"), pixel(view, 0, 5));
		assertEquals(0, view.getChart().getDataset().getSeriesAt(1).getY(1), 0);
		// With no frame keys the expected frame is x 0, y 100, 320 by 300, and three values with
		// two marks are cut to two.
		view = open("{datas:[7,8,9],xAxisMarks:['a','b']}");
		assertFrame(view, 0, 100, 320, 300);
		assertEquals(2, view.getChart().getDataset().getSeriesAt(1).getItemCount());
	}

	@Test
	public void yMarksRunFromZeroToTheMaxByTheStep() throws Exception {
		GraphicalView view = open(OPEN);
		Bitmap bitmap = draw(view);
		// Checks the rows for 0 to 60: the rows for 0 to 50 must show a mark in the y band, and 60
		// must not, because the marks stop at the max.
		for (int value = 0; value <= 60; value += 10) {
			int row = (int) point(view, 0, value)[1];
			boolean marked = false;
			// Stops one pixel before the axis so the axis line is not counted, and compares each
			// pixel with the band's pixel at x 0.
			for (int x = 0; x < view.getChart().getRenderer().getMargins()[1] - 1; x++) {
				marked |= bitmap.getPixel(x, row) != bitmap.getPixel(0, row);
			}
			assertEquals("mark " + value, value <= 50, marked);
		}
	}

	@Test
	public void aTapOnAnEarlierChartReportsThatChartsBar() throws Exception {
		GraphicalView first = open(OPEN);
		// A second chart in a lower frame is inserted after the first.
		open("{y:300,h:100,datas:[1],xAxisMarks:['a']}");
		// A tap on the first chart still reports that chart's index: 5 while the second chart is
		// open, and 4 after it is closed.
		assertEquals(5, tap(first, 5));
		module.jsmethod_close(call("{id:2}"));
		assertEquals(4, tap(first, 4));
	}
}
