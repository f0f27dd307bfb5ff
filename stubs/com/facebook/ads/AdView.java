// A plain stand-in for the Facebook Audience Network SDK's AdView, so the banner code runs
// without the SDK: a blank view with no ad to show, so each loadAd reports "No fill" to the
// listener's onError on the main thread, as the SDK does when no ad is served. A newer loadAd or
// destroy drops an answer still pending.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View implements Ad {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable noFill = () -> {
        if (this.listener != null) {
            this.listener.onError(this, new AdError("No fill"));
        }
    };
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        handler.removeCallbacks(noFill);
        handler.post(noFill);
    }

    public void destroy() {
        handler.removeCallbacks(noFill);
    }
}
