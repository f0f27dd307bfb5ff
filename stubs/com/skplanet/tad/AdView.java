// A plain stand-in for the SK planet T ad SDK's AdView, which no registry serves: a blank view.
// Each loadAd tells its listener that a load starts, then reports a loaded ad on the main thread,
// or NO_AD when the Java system property ench.nofill names "tad"; stopAd and destroyAd drop an
// answer still pending.
package com.skplanet.tad;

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
        if (System.getProperty("ench.nofill", "").contains("tad")) {
            this.listener.onAdFailed(AdRequest.ErrorCode.NO_AD);
        } else {
            this.listener.onAdLoaded();
        }
    };
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setClientId(String clientId) {
    }

    public void setSlotNo(int slotNo) {
    }

    public void setRefreshInterval(int seconds) {
    }

    public void setTestMode(boolean testMode) {
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) {
            listener.onAdWillLoad();
        }
        handler.removeCallbacks(answer);
        handler.post(answer);
    }

    public void stopAd() {
        handler.removeCallbacks(answer);
    }

    public void destroyAd() {
        handler.removeCallbacks(answer);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // As tall as a 50 dp banner, not the whole space a wrap_content slot offers.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), Math.round(50 * getResources().getDisplayMetrics().density));
    }
}
