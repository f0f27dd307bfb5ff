/*
 * Shows a banner from the Facebook ads library in the activity's ad container and reports load
 * results to the controller's listener as type "facebook". The kept instance is rebound to each
 * activity. The "facebook" key both gates SDK setup and serves as the view's placement id.
 */
package lib.page.core.ad.banner;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.FacebookSdk;

import lib.page.core.R;
import lib.page.core.app.BaseApplication;

public class FacebookBanner extends AdSlotBase {
    private static FacebookBanner instance;

    public static FacebookBanner getInstance(Activity activity) {
        if (instance == null) {
            instance = new FacebookBanner(activity);
        } else {
            instance.attach(activity);
        }
        return instance;
    }

    private FacebookBanner(Activity activity) {
        super(activity);
        initSdk();
    }

    private void initSdk() {
        String adKey = adConfig.getKeyValue("facebook");
        // The key is only checked here; sdkInitialize is given the application context, not the
        // key.
        if (!TextUtils.isEmpty(adKey)) {
            FacebookSdk.sdkInitialize(BaseApplication.getAppContext());
        }
    }

    public View show(ViewGroup container, final BannerController.BannerListener listener) {
        View existingBanner = container.findViewById(adIdResId);
        if (existingBanner != null) {
            container.removeView(existingBanner);
        }
        // The previous facebook view is released before its reference is replaced.
        destroy();
        AdView adView = createAdView();
        AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                // The library's error message becomes the failure reason the controller logs.
                listener.onBannerFailed("facebook", error.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                listener.onBannerLoaded("facebook");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Not Use
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Not Use
            }
        };
        // The listener is set before loadAd, so the load result reaches the controller.
        adView.setAdListener(adListener);
        adView.loadAd();
        container.addView(adView);
        this.adView = adView;
        return this.adView;
    }

    public void destroy() {
        // Only the view from the last show is destroyed, and its listener stays set.
        if (adView instanceof AdView) {
            ((AdView) adView).destroy();
        }
    }

    private AdView createAdView() {
        String adKey = adConfig.getKeyValue("facebook");
        // Uses the library's 50-high banner size and the "facebook" key as placement id.
        AdView child = new AdView(activity, adKey, AdSize.BANNER_HEIGHT_50);
        child.setId(adIdResId);
        child.setTag(R.id.adview_type_tag, "facebook");
        return child;
    }
}
