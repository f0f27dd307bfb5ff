// A plain stand-in for the Facebook SDK, so the code runs without it: there is nothing to set up.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    public static void sdkInitialize(Context context) {
    }
}
