// A plain stand-in for the InMobi SDK, which no registry serves: there is nothing to set up, and
// its banners answer every load themselves.
package com.inmobi.sdk;

import android.content.Context;

public final class InMobiSdk {
    public enum LogLevel {
        ERROR
    }

    public static void init(Context context, String accountId) {
    }

    public static void setLogLevel(LogLevel logLevel) {
    }
}
