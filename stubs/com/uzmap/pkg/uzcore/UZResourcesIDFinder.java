// Stand-in for the host engine (not the engine itself): finds the app's resources by name.
package com.uzmap.pkg.uzcore;

import android.content.Context;

import com.uzmap.pkg.uzkit.UZUtility;

public class UZResourcesIDFinder {
	public static int getResDrawableID(String name) {
		Context context = UZUtility.context;
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}
}
