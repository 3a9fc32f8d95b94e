// Stand-in for the host engine (not the engine itself): one script call, its JSON params and its callback.
package com.uzmap.pkg.uzcore.uzmodule;

import org.json.JSONException;
import org.json.JSONObject;

public class UZModuleContext extends JSONObject {
	/** What the host does with a call's results: in the engine, hands them to the script. */
	public interface Callback {
		void onResult(JSONObject ret, JSONObject err, boolean delete);
	}

	private final Callback mCallback;

	public UZModuleContext(String params, Callback callback) throws JSONException {
		super(params);
		mCallback = callback;
	}

	public void success(JSONObject ret, boolean delete) {
		mCallback.onResult(ret, null, delete);
	}

	public void error(JSONObject ret, JSONObject err, boolean delete) {
		mCallback.onResult(ret, err, delete);
	}
}
