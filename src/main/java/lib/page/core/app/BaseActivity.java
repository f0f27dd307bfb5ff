package lib.page.core.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import lib.page.core.ad.banner.BannerController;

/**
 * Creates a fresh banner controller per activity. Banners run from onResume to onPause.
 */
public abstract class BaseActivity extends FragmentActivity {

	protected BannerController bannerController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initBannerController();
	}

	private void initBannerController() {
		bannerController = new BannerController();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onCreate must already have set bannerController, or this call throws.
		bannerController.start(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		bannerController.stop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the controller so that it is not kept after the activity is destroyed.
		bannerController = null;
	}

}
