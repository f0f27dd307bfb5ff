// A plain stand-in for the Facebook Audience Network SDK's AdListener, so the banner code runs without the SDK.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
