// A plain stand-in for the InMobi SDK's InMobiBanner, which no registry serves: a blank view with
// no ad to show, so each load reports a failed load ("No fill") to its listener on the main
// thread, as the SDK does when no ad is served. A newer load drops an answer still pending.
package com.inmobi.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.Map;

public class InMobiBanner extends View {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable noFill = () -> {
        if (this.listener != null) {
            this.listener.onAdLoadFailed(this, new InMobiAdRequestStatus("No fill"));
        }
    };
    private BannerAdListener listener;

    public enum AnimationType {
        ROTATE_HORIZONTAL_AXIS
    }

    public InMobiBanner(Context context, long placementId) {
        super(context);
    }

    public void setAnimationType(AnimationType animationType) {
    }

    public void setRefreshInterval(int seconds) {
    }

    public void setListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        handler.removeCallbacks(noFill);
        handler.post(noFill);
    }

    public interface BannerAdListener {
        void onAdLoadSucceeded(InMobiBanner banner);

        void onAdLoadFailed(InMobiBanner banner, InMobiAdRequestStatus status);

        void onAdDisplayed(InMobiBanner banner);

        void onAdDismissed(InMobiBanner banner);

        void onUserLeftApplication(InMobiBanner banner);

        void onAdInteraction(InMobiBanner banner, Map<Object, Object> params);

        void onAdRewardActionCompleted(InMobiBanner banner, Map<Object, Object> rewards);
    }
}
