// A plain stand-in for the MAN ad SDK's logger, which no registry serves. It writes to the
// Android log.
package com.adsdk.common;

import android.util.Log;

public final class LogUtil {
    private static final String TAG = "adsdk";

    public static void debug(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
