/*
 * Shows a "tad" banner in the activity's ad container and reports load results to the controller's
 * listener. The kept instance is rebound to each activity. Each show removes the container's
 * current banner, builds a view with the "tad" key as client id, sets a listener that forwards
 * only load and failure, loads the view and adds it. destroy stops and destroys the view from the
 * last show.
 */
package lib.page.core.ad.banner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.skplanet.tad.AdListener;
import com.skplanet.tad.AdRequest;
import com.skplanet.tad.AdView;

import lib.page.core.R;

/**
 * TadBanner
 *
 * @deprecated 장기적으로 사용하지 않을 예정
 */
@Deprecated
public class TadBanner extends AdSlotBase {
    private static TadBanner instance;

    /**
     * The activity from the latest call is kept for later views.
     */
    public static TadBanner getInstance(Activity activity) {
        if (instance == null) {
            instance = new TadBanner(activity);
        } else {
            instance.attach(activity);
        }
        return instance;
    }

    private TadBanner(Activity activity) {
        super(activity);
    }

    public View show(ViewGroup container, final BannerController.BannerListener listener) {
        View existingBanner = container.findViewById(adIdResId);
        if (existingBanner != null) {
            container.removeView(existingBanner);
        }
        AdView adView = createAdView();
        AdListener adListener = new TadListenerBase() {
            @Override
            public void onAdLoaded() {
                listener.onBannerLoaded("tad");
            }

            @Override
            public void onAdFailed(AdRequest.ErrorCode errorCode) {
                // The error code's string form becomes the failure reason.
                listener.onBannerFailed("tad", String.valueOf(errorCode));
            }
        };
        // The listener is set before loadAd, so the load result reaches the controller.
        adView.setListener(adListener);
        // If loadAd throws, the exception is printed and reported as a failure, so the controller
        // schedules a retry. The view is still added.
        try {
            adView.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
            listener.onBannerFailed("tad", String.valueOf(e));
        }
        container.addView(adView);
        this.adView = adView;
        return this.adView;
    }

    public void destroy() {
        if (adView instanceof AdView) {
            AdView child = (AdView) adView;
            // Stops the view before destroying it; only the view from the last show is affected.
            child.stopAd();
            child.destroyAd();
        }
    }

    private AdView createAdView() {
        // An empty key is passed to the view as is; nothing checks it here.
        String clientId = adConfig.getKeyValue("tad");
        AdView child = new AdView(activity);
        child.setClientId(clientId);
        child.setId(adIdResId);
        child.setTag(R.id.adview_type_tag, "tad");
        child.setSlotNo(2);
        child.setRefreshInterval(15);
        child.setTestMode(true);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        child.setLayoutParams(layoutParams);
        return child;
    }

    /**
     * Gives every callback an empty default, so the listener in show overrides only load and
     * failure; being abstract, it is used only through subclasses.
     */
    abstract class TadListenerBase implements AdListener {

        @Override
        public void onAdWillLoad() {
        }

        @Override
        public void onAdLoaded() {
        }

        @Override
        public void onAdFailed(AdRequest.ErrorCode errorCode) {
        }

        @Override
        public void onAdPresentScreen() {
        }

        @Override
        public void onAdDismissScreen() {
        }

        @Override
        public void onAdLeaveApplication() {
        }

        @Override
        public void onAdExpanded() {
        }

        @Override
        public void onAdExpandClosed() {
        }

        @Override
        public void onAdClicked() {
        }


        @Override
        public void onAdResizeClosed() {
        }

        @Override
        public void onAdResized() {
        }

    }
}
