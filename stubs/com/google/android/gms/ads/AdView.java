// A plain stand-in for the Google Mobile Ads SDK's AdView, which no registry serves: a blank view
// whose every loadAd reports a loaded ad to its listener on the main thread, or "no fill" when the
// Java system property ench.nofill names "admob". A newer loadAd or destroy drops an answer still
// pending.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable answer = () -> {
        if (this.listener == null) {
            return;
        }
        if (System.getProperty("ench.nofill", "").contains("admob")) {
            this.listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        } else {
            this.listener.onAdLoaded();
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

    /**
     * Size and unit id are not checked here; the SDK throws IllegalStateException when either is
     * missing.
     */
    public void loadAd(AdRequest adRequest) {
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
