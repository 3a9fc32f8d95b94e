// Stand-in for the host engine (not the engine itself): its kit of utilities for modules.
package com.uzmap.pkg.uzkit;

import android.content.Context;
import android.graphics.Color;

import com.uzmap.pkg.uzcore.uzmodule.UZWidgetInfo;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class UZUtility {
	/** The app's context, set by the host when it creates its web view. */
	public static Context context;

	public static int dipToPix(int dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** #rgb, #rrggbb, #aarrggbb, rgb(r,g,b) and rgba(r,g,b,a) with a from 0 to 1; throws on anything else. */
	public static int parseCssColor(String css) {
		String s = css.trim();
		if (s.length() == 4 && s.charAt(0) == '#') {
			s = "#" + s.charAt(1) + s.charAt(1) + s.charAt(2) + s.charAt(2) + s.charAt(3) + s.charAt(3);
		}
		if (s.startsWith("#")) {
			return Color.parseColor(s);
		}
		if (s.startsWith("rgb")) {
			String[] p = s.substring(s.indexOf('(') + 1, s.indexOf(')')).split(",");
			int alpha = p.length > 3 ? Math.round(Float.parseFloat(p[3].trim()) * 255) : 255;
			return Color.argb(alpha, Integer.parseInt(p[0].trim()), Integer.parseInt(p[1].trim()), Integer.parseInt(p[2].trim()));
		}
		throw new IllegalArgumentException("Unknown color: " + css);
	}

	/** widget:// to the widget's folder in the assets, fs:// to the app's files folder; others unchanged. */
	public static String makeRealPath(String path, UZWidgetInfo info) {
		if (path.startsWith("widget://")) {
			return info.widgetPath + path.substring(9);
		}
		if (path.startsWith("fs://")) {
			return info.fsPath + path.substring(5);
		}
		return path;
	}

	/** android_asset paths open from the app's assets, anything else as a file. */
	public static InputStream guessInputStream(String path) throws IOException {
		int asset = path.indexOf("android_asset/");
		if (asset >= 0) {
			return context.getAssets().open(path.substring(asset + 14));
		}
		return new FileInputStream(path);
	}
}
