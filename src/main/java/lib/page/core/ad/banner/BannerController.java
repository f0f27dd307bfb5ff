/*
 * Rotates banner ads from several networks through one container in the activity, in the order
 * AdConfig provides. start binds every network singleton to the activity and shows the current
 * type. A failure report or an "off" entry schedules a delayed step to the next type, while a
 * successful load leaves the banner in place. stop cancels pending steps and destroys each
 * network's view.
 */
package lib.page.core.ad.banner;

import android.app.Activity;
import android.os.Handler;
import android.view.ViewGroup;

import lib.page.core.R;
import lib.page.core.app.DebugLogger;

/**
 * 배너 광고를 조절하기 위한 클래스
 */
public class BannerController {
    private Activity activity;
    private Handler handler;
    private final int layoutId = R.id.ad_layout;
    private final long retryDelayMillis;
    private boolean started = false;
    /**
     * Failures since the last load or start; an "off" step does not add to it.
     */
    private int failCount = 0;

    private AdmobBanner admobBanner;
    private InmobiBanner inmobiBanner;
    private FacebookBanner facebookBanner;
    private ManBanner manBanner;
    private TadBanner tadBanner;

    public BannerController() {
        retryDelayMillis = 3000L;
    }

    public void start(Activity activity) {
        this.activity = activity;
        started = true;
        failCount = 0;
        // Must run before showBanner, which calls the slots these fields hold.
        initBanners();
        showBanner();
    }

    public void stop() {
        started = false;
        // A retry still pending would run beside the rotation that the next start() begins.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        destroyBanners();
    }

    private void initBanners() {
        admobBanner = AdmobBanner.getInstance(activity);
        inmobiBanner = InmobiBanner.getInstance(activity);
        facebookBanner = FacebookBanner.getInstance(activity);
        manBanner = ManBanner.getInstance(activity);
        tadBanner = TadBanner.getInstance(activity);
    }

    private void showBanner() {
        // A failure reported after stop() still posts a retry. This check keeps it from showing a
        // new banner.
        if (!started) return;
        // Without an ad container nothing is shown and no retry is scheduled, so the rotation
        // halts until the next start.
        ViewGroup container = (ViewGroup) activity.findViewById(layoutId);
        if (container != null) {
            AdConfig adConfig = AdConfig.getInstance();
            String adType = adConfig.currentAdType();
            switch (adType) {
                case "admob":
                    admobBanner.show(container, listener);
                    break;
                case "inmobi":
                    inmobiBanner.show(container, listener);
                    break;
                case "facebook":
                    facebookBanner.show(container, listener);
                    break;
                case "man":
                    manBanner.show(container, listener);
                    break;
                case "tad":
                    tadBanner.show(container, listener);
                    break;
                // "off" shows nothing; the retry it schedules moves to the next type after a pause
                // of retryDelayMillis.
                case "off":
                    scheduleRetry();
                    break;
                // An unknown name shows nothing and schedules nothing, which also ends the
                // rotation.
                default:
                    break;
            }
        }
    }

    private void destroyBanners() {
        admobBanner.destroy();
        inmobiBanner.destroy();
        facebookBanner.destroy();
        manBanner.destroy();
        tadBanner.destroy();
    }

    interface BannerListener {
        void onBannerLoaded(String type);

        void onBannerFailed(String type, String reason);
    }

    private BannerListener listener = new BannerListener() {
        @Override
        public void onBannerFailed(String type, String reason) {
            DebugLogger.logDebug(type + " banner onFail, reason: " + reason);
            failCount++;
            scheduleRetry();
        }

        @Override
        public void onBannerLoaded(String type) {
            DebugLogger.logDebug(type + " banner onLoad");
            // A load schedules nothing; the banner stays until stop or a later failure report.
            failCount = 0;
        }
    };

    private void scheduleRetry() {
        if (handler == null) {
            // new Handler() binds to the looper of the thread that first calls scheduleRetry.
            handler = new Handler();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AdConfig adConfig = AdConfig.getInstance();
                // Stepping stops once failures reach three rounds of the list: for [admob,
                // facebook, off] the limit is 9, so the retry after the ninth failure does
                // nothing.
                if (failCount < (adConfig.orderCount() * 3)) {
                    adConfig.nextAdType();
                    showBanner();
                }
            }
        }, retryDelayMillis);
    }
}
