/*
 * Stand-in for the Facebook SDK's Graph API request (the Graph API cannot be reached here). The
 * me-request answers, on the main thread, the id of the token's user, or fails (no object) for a
 * token that names no user; it is logged under "stand-in:Facebook".
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
	private final AccessToken accessToken;
	private final GraphJSONObjectCallback callback;
	private Bundle parameters = new Bundle();

	public interface GraphJSONObjectCallback {
		void onCompleted(JSONObject object, GraphResponse response);
	}

	private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
		this.accessToken = accessToken;
		this.callback = callback;
	}

	public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
		return new GraphRequest(accessToken, callback);
	}

	public void setParameters(Bundle parameters) {
		this.parameters = parameters;
	}

	public void executeAsync() {
		// fields is only logged; the answer holds just "id", whatever was asked.
		Log.i(FacebookSdk.TAG, "me request fields=" + parameters.getString("fields") + " user=" + accessToken.getUserId());
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (accessToken.getUserId() == null) {
					// Unlike the SDK, the response carries no error for this failure.
					callback.onCompleted(null, new GraphResponse());
					return;
				}
				JSONObject me = new JSONObject();
				try {
					me.put("id", accessToken.getUserId());
				} catch (JSONException e) {
					throw new IllegalStateException(e);
				}
				callback.onCompleted(me, new GraphResponse());
			}
		});
	}
}
