// A plain stand-in for the SK planet T ad SDK's AdView, which no registry serves: a blank view with
// no ad to show. Each loadAd tells its listener that a load starts, then reports NO_AD on the main
// thread; stopAd and destroyAd drop an answer still pending.
package com.skplanet.tad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable noAd = () -> {
        if (this.listener != null) {
            this.listener.onAdFailed(AdRequest.ErrorCode.NO_AD);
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
        handler.removeCallbacks(noAd);
        handler.post(noAd);
    }

    public void stopAd() {
        handler.removeCallbacks(noAd);
    }

    public void destroyAd() {
        handler.removeCallbacks(noAd);
    }
}
