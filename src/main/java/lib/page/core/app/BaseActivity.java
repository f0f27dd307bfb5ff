package lib.page.core.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import lib.page.core.ad.banner.PageStatsTracker;

/**
 * Creates a fresh stats tracker per activity. Tracking runs from onResume to onPause.
 */
public abstract class BaseActivity extends FragmentActivity {

	protected PageStatsTracker tracker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTracker();
	}

	private void initTracker() {
		tracker = new PageStatsTracker();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onCreate must already have set tracker, or this call throws.
		tracker.start(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		tracker.stop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the tracker so that it is not kept after the activity is destroyed.
		tracker = null;
	}

}
