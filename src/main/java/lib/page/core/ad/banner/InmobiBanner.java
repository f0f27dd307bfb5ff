/*
 * Shows an InMobi banner in the activity's ad container and reports load results to the
 * controller's listener as type "inmobi". The kept instance is rebound to each activity, and the
 * SDK is set up once, only if an "inmobi" key exists. Each show removes the container's current
 * banner, parses the key as the numeric placement id, then builds a 320 by 50 dp banner, loads it
 * and adds it.
 */
package lib.page.core.ad.banner;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.sdk.InMobiSdk;

import java.util.Map;

import lib.page.core.R;
import lib.page.core.app.BaseApplication;

public class InmobiBanner extends AdSlotBase {
    private static InmobiBanner instance;

    /**
     * InMobiSdk.init uses the activity from the first call; every banner uses the latest one.
     */
    public static InmobiBanner getInstance(Activity activity) {
        if (instance == null) {
            instance = new InmobiBanner(activity);
        } else {
            instance.attach(activity);
        }
        return instance;
    }

    private InmobiBanner(Activity activity) {
        super(activity);
        initSdk();
    }

    private void initSdk() {
        String adKey = adConfig.getKeyValue("inmobi");
        if (!TextUtils.isEmpty(adKey)) {
            // The app id comes from a string resource; the keyset value only decides whether init
            // runs and later serves as placement id.
            InMobiSdk.init(activity,
                    BaseApplication.getAppContext().getResources().getString(R.string.inmobi_app_id));
            InMobiSdk.setLogLevel(InMobiSdk.LogLevel.ERROR);
        }
    }

    public View show(ViewGroup container, final BannerController.BannerListener listener) {
        View existingBanner = container.findViewById(adIdResId);
        if (existingBanner != null) {
            container.removeView(existingBanner);
        }
        String adKey = adConfig.getKeyValue("inmobi");
        // The key must be a decimal number. A missing key gives "", and Long.valueOf then throws
        // NumberFormatException, which is reported as a failure so the controller still retries.
        long placementId;
        try {
            placementId = Long.valueOf(adKey);
        } catch (NumberFormatException e) {
            listener.onBannerFailed("inmobi", String.valueOf(e));
            // Nothing is added and the previous banner was already removed, so the container stays
            // empty until the controller's retry.
            return null;
        }
        InMobiBanner bannerAd = new InMobiBanner(activity, placementId);
        bannerAd.setAnimationType(InMobiBanner.AnimationType.ROTATE_HORIZONTAL_AXIS);

        bannerAd.setId(adIdResId);
        // The shared ad_id lets the next show of any network find and remove this view.
        bannerAd.setTag(R.id.adview_type_tag, "inmobi");

        bannerAd.setRefreshInterval(20);

        bannerAd.setListener(new InMobiBanner.BannerAdListener() {
            @Override
            public void onAdLoadSucceeded(InMobiBanner inMobiBanner) {
                listener.onBannerLoaded("inmobi");
            }

            @Override
            public void onAdLoadFailed(InMobiBanner inMobiBanner, InMobiAdRequestStatus inMobiAdRequestStatus) {
                // The request status message is passed on as the failure reason.
                listener.onBannerFailed("inmobi", inMobiAdRequestStatus.getMessage());
            }

            @Override
            public void onAdDisplayed(InMobiBanner inMobiBanner) {
                // Not Use
            }

            @Override
            public void onAdInteraction(InMobiBanner inMobiBanner, Map<Object, Object> map) {
                // Not Use
            }

            @Override
            public void onUserLeftApplication(InMobiBanner inMobiBanner) {
                // Not Use
            }

            @Override
            public void onAdRewardActionCompleted(InMobiBanner inMobiBanner, Map<Object, Object> map) {
                // Not Use
            }

            @Override
            public void onAdDismissed(InMobiBanner inMobiBanner) {
                // Not Use
            }

        });

        // 320 by 50 dp in pixels: density 2.0 gives 640 by 100, density 1.5 gives 480 by 75.
        int width = dpToPx(320);
        int height = dpToPx(50);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        bannerAd.setLayoutParams(layoutParams);
        bannerAd.load();
        container.addView(bannerAd);

        adView = bannerAd;
        return adView;
    }

    public void destroy() {
        if (adView instanceof InMobiBanner) {
            InMobiBanner adChild = (InMobiBanner) adView;
        }
    }

    /**
     * Converts dp to pixels, based on density scale.
     *
     * @param dp size to convert.
     * @return size in pixels.
     */
    private int dpToPx(int dp) {
        // Rounds to the nearest pixel: 50 dp at density 2.625 is 131.25, returned as 131.
        return Math.round(dp * activity.getResources().getDisplayMetrics().density);
    }
}
