/*
 * Opens one chart through the module as the host would and saves a picture of the result. It
 * builds an activity under Robolectric, puts a UZWebView in it, reads the open parameters from a
 * JSON file and calls jsmethod_open, printing each callback. It then runs the pending main-looper
 * tasks and renders the whole window into a PNG under target.
 */
package com.uzmap.pkg.uzmodules.uzBarchar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The start, doing the host's part (see README): mvn -q test -Dtest=UzBarCharExample [-Dparams=FILE] */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UzBarCharExample {
	@Test
	public void open() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		UZWebView webView = new UZWebView(activity);
		activity.setContentView(webView);
		UzBarChar module = new UzBarChar(webView);
		// The params system property names another file; without it, the default open.json under
		// test resources is read.
		String params = new String(Files.readAllBytes(Paths.get(System.getProperty("params", "src/test/resources/open.json"))),
				StandardCharsets.UTF_8);
		module.jsmethod_open(new UZModuleContext(params,
				(ret, err, delete) -> System.out.println("callback ret " + ret + " err " + err)));
		// Runs every task queued on the main looper, so work posted during open is done before the
		// window is drawn.
		shadowOf(Looper.getMainLooper()).idle();
		View window = webView.getRootView();
		// The bitmap takes the window's laid-out size, and ARGB_8888 keeps full colour with alpha.
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		File png = new File("target/UzBarCharExample.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("window saved as " + png.getAbsolutePath());
	}
}
