// Stand-in for a Google Analytics tracker, which no registry reached here serves.
// It sends nothing over a network: each hit goes to the log, with the screen name set before it.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

	public static final String TAG = "Analytics";
	private String screenName;

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public void send(Map<String, String> hit) {
		Log.i(TAG, "screen=" + screenName + " " + hit);
	}
}
