// A plain stand-in for the Google Mobile Ads SDK, which no registry serves: there is nothing to
// set up, and its AdView answers every load itself.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
