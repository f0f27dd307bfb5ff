// A plain stand-in for the Google Mobile Ads SDK's AdView, which no registry serves: a blank view
// that has no ad to show, so each loadAd reports "no fill" to its listener on the main thread, as
// the SDK does when no ad is served. A newer loadAd or destroy drops an answer still pending.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable noFill = () -> {
        if (this.listener != null) {
            this.listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
    };
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest adRequest) {
        handler.removeCallbacks(noFill);
        handler.post(noFill);
    }

    public void destroy() {
        handler.removeCallbacks(noFill);
    }
}
