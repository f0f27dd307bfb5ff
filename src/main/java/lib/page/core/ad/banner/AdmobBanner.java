/*
 * Shows an AdMob banner in the activity's ad container and reports its load result to the
 * controller's listener as type "admob". One instance is kept and rebound to each new activity.
 * Building it installs a process-wide uncaught exception handler and initializes the SDK with the
 * "admob" key. Each show removes whatever banner the container holds, destroys the previous AdMob
 * view, then creates, loads and adds a new one.
 */
package lib.page.core.ad.banner;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import lib.page.core.R;
import lib.page.core.app.BaseApplication;

public class AdmobBanner extends AdSlotBase {
    private static AdmobBanner instance;

    /**
     * The first call creates the instance. Later calls bind it to the activity given, so new views
     * use that activity.
     */
    public static AdmobBanner getInstance(Activity activity) {
        if (instance == null) {
            instance = new AdmobBanner(activity);
        } else {
            instance.attach(activity);
        }
        return instance;
    }

    private AdmobBanner(Activity activity) {
        super(activity);
        // Runs only on the first getInstance, so the handler is chained once.
        installUncaughtHandler();
        initAds();
    }

    private void initAds() {
        String appId = adConfig.getKeyValue("admob");
        // With an empty key the SDK is not initialized here, yet show still builds views.
        if (!TextUtils.isEmpty(appId)) {
            MobileAds.initialize(BaseApplication.getAppContext(), appId);
        }
    }

    public View show(ViewGroup container, final BannerController.BannerListener listener) {
        // Every slot class gives its view the same ad_id, so this removes the banner of whichever
        // network showed last.
        View existingBanner = container.findViewById(adIdResId);
        if (existingBanner != null) {
            container.removeView(existingBanner);
        }
        // The previous admob view is released before its reference is replaced.
        destroy();
        final AdView admobView = createAdView();
        AdListener admobListener = new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                listener.onBannerLoaded("admob");
            }

            @Override
            public void onAdFailedToLoad(int error) {
                super.onAdFailedToLoad(error);
                // The integer error code is passed on as text; the controller then counts a
                // failure and schedules the next network.
                listener.onBannerFailed("admob", String.valueOf(error));
            }
        };
        admobView.setAdListener(admobListener);
        AdRequest adRequest = new AdRequest.Builder().build();
        admobView.loadAd(adRequest);
        container.addView(admobView);
        adView = admobView;
        return adView;
    }

    public void destroy() {
        if (adView instanceof AdView) {
            AdView admobView = (AdView) adView;
            admobView.destroy();
            // Cleared so the destroyed view keeps no reference to the controller's listener.
            admobView.setAdListener(null);
        }
    }

    private AdView createAdView() {
        // -1 is the library's full-width value, so the banner spans the container at 50 dp high.
        AdSize adSize = new AdSize(-1, 50);
        AdView child = new AdView(activity);
        child.setAdSize(adSize);
        child.setAdUnitId(AdConfig.getInstance().getKeyValue("admob"));
        child.setId(adIdResId);
        child.setTag(R.id.adview_type_tag, "admob");

        AdRequest adRequest = new AdRequest.Builder().build();

        child.loadAd(adRequest);

        return child;
    }

    private void installUncaughtHandler() {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

            @Override
            public void uncaughtException(Thread t, Throwable e) {
                // Exceptions on threads whose names start with "AdWorker" are only logged and
                // never reach the earlier handler.
                if (t.getName().startsWith("AdWorker")) {
                    Log.e("ADMOB", "AdWorker thread thrown an exception.", e);
                } else {
                    if (previous != null) {
                        // Allow non-Ads threads to die as before
                        previous.uncaughtException(t, e);
                    } else {
                        // With no earlier handler, the exception is rethrown wrapped, on the
                        // failing thread.
                        throw new RuntimeException("No default uncaught exception handler.", e);
                    }
                }
            }
        });
    }
}
