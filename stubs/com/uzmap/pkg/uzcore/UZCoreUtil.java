// Stand-in for the host engine (not the engine itself): its core utilities.
package com.uzmap.pkg.uzcore;

import com.uzmap.pkg.uzkit.UZUtility;

public class UZCoreUtil {
	public static int pixToDip(int pix) {
		return (int) (pix / UZUtility.context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
