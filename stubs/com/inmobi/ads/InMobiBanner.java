// A plain stand-in for the InMobi SDK's InMobiBanner, which no registry serves: a blank view whose
// every load reports a loaded ad to its listener on the main thread, or a failed load ("No fill")
// when the Java system property ench.nofill names "inmobi". A newer load drops an answer still
// pending.
package com.inmobi.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.Map;

public class InMobiBanner extends View {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable answer = () -> {
        if (this.listener == null) {
            return;
        }
        if (System.getProperty("ench.nofill", "").contains("inmobi")) {
            this.listener.onAdLoadFailed(this, new InMobiAdRequestStatus("No fill"));
        } else {
            this.listener.onAdLoadSucceeded(this);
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

    /**
     * This is ignored here, so no banner reloads on its own; the SDK's banner refreshes at this
     * interval.
     */
    public void setRefreshInterval(int seconds) {
    }

    public void setListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        handler.removeCallbacks(answer);
        handler.post(answer);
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

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // As tall as a 50 dp banner, not the whole space a wrap_content slot offers.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), Math.round(50 * getResources().getDisplayMetrics().density));
    }
}
