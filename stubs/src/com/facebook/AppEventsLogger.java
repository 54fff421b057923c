// Stand-in for the Facebook SDK 3.x com.facebook.AppEventsLogger: events go to the log.
package com.facebook;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {

	private static final String TAG = "AppEventsLogger";

	private AppEventsLogger() {
	}

	public static AppEventsLogger newLogger(Context context) {
		return new AppEventsLogger();
	}

	public static void activateApp(Context context) {
		Log.i(TAG, "activateApp " + context.getPackageName());
	}

	public void logEvent(String eventName) {
		Log.i(TAG, "logEvent " + eventName);
	}
}
