/*
 * Shows a "man" banner in the activity's ad container and reports results to the controller's
 * listener. The kept instance is rebound to each activity. Each show removes the container's
 * current banner, builds a view from the "man" key split into three parts, starts it and adds it.
 * A bad key or a runtime error becomes a failure report, not a thrown exception. destroy stops the
 * current view twice at once and again three seconds later through a handler.
 */
package lib.page.core.ad.banner;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dorretec.android.view.AdView;

import lib.page.core.R;
import lib.page.core.util.LogUtils;

/**
 * ManBanner
 *
 * @deprecated 장기적으로 사용하지 않을 예정
 */
@Deprecated
public class ManBanner extends AdSlotBase {
    private static ManBanner instance;
    /**
     * Created on first use by getHandler, on the looper of the calling thread.
     */
    private Handler handler;

    /**
     * The latest caller's activity is kept for later banner views.
     */
    public static ManBanner getInstance(Activity activity) {
        if (instance == null) {
            instance = new ManBanner(activity);
        } else {
            instance.attach(activity);
        }
        return instance;
    }

    private ManBanner(Activity activity) {
        super(activity);
    }

    public View show(ViewGroup container, final BannerController.BannerListener listener) {
        // remove previous ad view
        View existingBanner = container.findViewById(adIdResId);
        if (existingBanner != null) {
            container.removeView(existingBanner);
        }
        // A bad "man" key, or an error while starting the view, is reported as a failure instead of
        // being thrown, so the controller still schedules a retry.
        try {
            final AdView adView = createAdView();
            com.b.a.a.b_2 adListener = new com.b.a.a.b_2() {

                // One flag per shown view, so failure is reported at most once; a second report
                // would schedule a second step and advance the rotation twice.
                boolean reportedAlready = false;

                @Override
                public void a(View view, boolean value) {
                    // true reports a load each time it arrives, resetting the controller's failure
                    // count.
                    if (true == value) {
                        listener.onBannerLoaded("man");
                    } else {
                        if (!reportedAlready) {
                            listener.onBannerFailed("man", "condition isNextBannerCalled false");
                            reportedAlready = true;
                        }
                    }
                }

                @Override
                public void a(View view) {
                    // Not Use
                }

                @Override
                public void b(View view) {
                    // Not Use
                }

                @Override
                public void a(View view, int value) {
                    // Zero is ignored; any other value is a failure, reported with that number as
                    // the reason.
                    if (value != 0) {

                        if (!reportedAlready) {
                            listener.onBannerFailed("man", String.valueOf(value));
                            reportedAlready = true;
                        }
                    }
                }
            };
            adView.setAdListener(adListener);

            // The service is started before the view is attached to the container.
            adView.StartService();
            container.addView(adView);
            this.adView = adView;
            return adView;
        } catch (ManBannerException mae) {
            // The exception's message is not passed on; the controller sees only this fixed
            // reason.
            listener.onBannerFailed("man", "MebaValueFailException");
        } catch (RuntimeException e) {
            listener.onBannerFailed("man", String.valueOf(e));
        }
        // Reached only after a failure was reported; no view is added and adView still holds the
        // previous view.
        return null;
    }

    public void destroy() {
        // 이 라이브러리 개발자가 만든 StopService 호출.
        stopAdSafely();

        stopAdSafely();

        // 3초 후에 StopService 다시 호출
        if (adView instanceof AdView) {
            // The delayed stop captures the view held now, so a later show that replaces adView
            // does not change its target.
            stopAfterDelay((AdView) adView, 3);
        }
    }

    private AdView createAdView() throws ManBannerException {
        String adKey = adConfig.getKeyValue("man");
        // Both values come from the "man" key, so that one key must hold three slash-separated
        // parts.
        String mebaKey = adConfig.getKeyValue("man");

        String meba = "man => ".concat(adKey).concat(" , meba => ").concat(mebaKey);

        if (TextUtils.isEmpty(mebaKey)) {
            throw new ManBannerException(meba);
        }

        // split drops trailing empty strings: "a/b/c" gives three parts, but "a/b/" gives two and
        // is rejected.
        String[] mebaValues = mebaKey.split("/");
        if (TextUtils.isEmpty(adKey) || mebaValues.length != 3) {
            throw new ManBannerException(meba);
        }

        String id = mebaValues[0];
        String pwd = mebaValues[1];
        String siteCode = mebaValues[2];

        AdView child = new AdView(activity, 0, 0, 0);
        child.setAdViewCode(id, pwd, siteCode);
        child.setLoaction(false);
        child.setId(adIdResId);
        child.setTag(R.id.adview_type_tag, "man");
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        child.setLayoutParams(layoutParams);
        return child;
    }

    private void stopAdSafely() {
        try {
            if (adView != null) {
                ((AdView) adView).StopService();
            }
        } catch (Exception ex) {
            LogUtils.logDebug(ex.getMessage());
        }
    }

    private void stopAfterDelay(final AdView adView, int delay) {
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (adView != null) {
                        adView.StopService();
                    }
                } catch (Exception ex) {
                    LogUtils.logDebug(ex.getMessage());
                }
            }
        }, delay * 1000);
    }

    private Handler getHandler() {
        if (handler == null) {
            handler = new Handler();
        }
        return handler;
    }

    /**
     * Checked exception that keeps key errors inside show, where they become a failure report.
     */
    class ManBannerException extends Exception {
        public ManBannerException(String message) {
            super(message);
        }
    }
}
