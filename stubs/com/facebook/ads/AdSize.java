// A plain stand-in for the Facebook Audience Network SDK's AdSize, so the banner code runs without the SDK.
package com.facebook.ads;

public final class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();

    private AdSize() {
    }
}
