package lib.page.core.ad.banner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import lib.page.core.R;

/**
 * Base for the banner singletons. Holds the activity that last asked for each, plus the shared
 * AdConfig.
 */
public abstract class AdSlotBase {
    protected Activity activity;
    protected AdConfig adConfig;
    protected ViewGroup container;
    protected View adView;

    protected final int layoutId = R.id.ad_layout;
    protected final int adIdResId = R.id.ad_id;

    protected AdSlotBase(Activity activity) {
        attach(activity);
        this.adConfig = AdConfig.getInstance();
    }

    /**
     * Binds a kept singleton to the activity now asking for it, so it holds no destroyed activity.
     */
    protected void attach(Activity activity) {
        this.activity = activity;
        this.container = (ViewGroup) this.activity.findViewById(layoutId);
    }
}
