// Stand-in for the host engine (not the engine itself): the base of a native module, created with the
// web view whose window it inserts its views into.
package com.uzmap.pkg.uzcore.uzmodule;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.UZWebView;

public class UZModule {
	protected Activity mContext;
	private UZWebView mWebView;

	public UZModule(UZWebView webView) {
		mWebView = webView;
		mContext = (Activity) webView.getContext();
	}

	public Context getContext() {
		return mContext;
	}

	/** The stand-in has one window and no page to scroll, so fixedOn and fixed change nothing. */
	public void insertViewToCurWindow(View view, RelativeLayout.LayoutParams params, String fixedOn, boolean fixed) {
		mWebView.addView(view, params);
	}

	public void removeViewFromCurWindow(View view) {
		mWebView.removeView(view);
	}

	public UZWidgetInfo getWidgetInfo() {
		return new UZWidgetInfo(mContext.getFilesDir().getAbsolutePath() + "/");
	}
}
