// A plain stand-in for the Facebook Audience Network SDK's AdView, so the banner code runs
// without the SDK: a blank view whose every loadAd reports a loaded ad to the listener on the main
// thread, or "No fill" to its onError when the Java system property ench.nofill names "facebook".
// A newer loadAd or destroy drops an answer still pending.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View implements Ad {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable answer = () -> {
        if (this.listener == null) {
            return;
        }
        if (System.getProperty("ench.nofill", "").contains("facebook")) {
            this.listener.onError(this, new AdError("No fill"));
        } else {
            this.listener.onAdLoaded(this);
        }
    };
    private AdListener listener;

    /**
     * The placement id and ad size are ignored here; the SDK's view requests an ad for them.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        handler.removeCallbacks(answer);
        handler.post(answer);
    }

    public void destroy() {
        handler.removeCallbacks(answer);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // As tall as a 50 dp banner, not the whole space a wrap_content slot offers.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), Math.round(50 * getResources().getDisplayMetrics().density));
    }
}
