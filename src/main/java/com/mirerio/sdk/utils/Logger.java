package com.mirerio.sdk.utils;

import android.util.Log;

/**
 * The SDK's log, under the same "GH" tag as GHAdView's own Log calls.
 */
public class Logger {
	static final String TAG = "GH";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void i(String msg) {
		Log.i(TAG, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}
}
