package alib.wordcommon.util;

import android.util.Log;

/**
 * Log output of the word library under one tag.
 */
public class Logger {

	/**
	 * All levels share this tag, so one logcat filter shows them all.
	 */
	private static final String TAG = "WordCommon";

	public static void debug(String message) {
		Log.d(TAG, message);
	}

	public static void info(String message) {
		Log.i(TAG, message);
	}

	public static void logError(String message) {
		Log.e(TAG, message);
	}
}
