// Stand-in for the host engine (not the engine itself): where the running widget's files are.
package com.uzmap.pkg.uzcore.uzmodule;

public class UZWidgetInfo {
	/** Folder of widget:// paths, in the app's assets. */
	public final String widgetPath = "file:///android_asset/widget/";
	/** Folder of fs:// paths, the app's files folder. */
	public final String fsPath;

	public UZWidgetInfo(String fsPath) {
		this.fsPath = fsPath;
	}
}
