package com.obvero.logging;

import android.util.Log;

/**
 * Logs every message under the tag "Unity", so it shows in Unity's Android log filter.
 */
public class TDSLog {
	private static final String TAG = "Unity";

	public static void verbose(String message) {
		Log.v(TAG, message);
	}

	public static void info(String message) {
		Log.i(TAG, message);
	}

	public static void warning(String message) {
		Log.w(TAG, message);
	}

	public static void error(String message) {
		Log.e(TAG, message);
	}

	public static void error(String message, Throwable throwable) {
		Log.e(TAG, message, throwable);
	}
}
