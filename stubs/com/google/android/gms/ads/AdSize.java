// A plain stand-in for the Google Mobile Ads SDK's AdSize, which no registry serves.
package com.google.android.gms.ads;

public final class AdSize {
    /**
     * Width and height are dropped here, unlike the SDK's AdSize, which keeps them.
     */
    public AdSize(int width, int height) {
    }
}
