// A plain stand-in for the Google Mobile Ads SDK's AdListener, which no registry serves.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
