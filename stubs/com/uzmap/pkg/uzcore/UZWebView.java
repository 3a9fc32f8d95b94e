// Stand-in for the host engine (not the engine itself): its web view, reduced to the window that native
// views are inserted into. It shows no page.
package com.uzmap.pkg.uzcore;

import android.content.Context;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzkit.UZUtility;

public class UZWebView extends RelativeLayout {
	public UZWebView(Context context) {
		super(context);
		UZUtility.context = context.getApplicationContext();
	}
}
