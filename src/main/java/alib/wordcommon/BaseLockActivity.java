/*
 * Base for full-screen activities that fix the app locale, may show over the lock screen, close on
 * a local broadcast and restart after settings return OK. onCreate registers the close receiver
 * and onDestroy unregisters it, so subclasses must keep calling both supers.
 */
package alib.wordcommon;

import alib.wordcommon.AppNavigator;

import lib.page.core.app.BaseActivity;
import lib.page.core.util.AppUtils;
import lib.page.core.util.LogUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Window;
import android.view.WindowManager;

public abstract class BaseLockActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is added, so this stays ahead of
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		// Needs AppNavigator.provider to be set, since getAppSettings() is dereferenced without a
		// null check.
		AppUtils.fixLocale(this, AppNavigator.getAppSettings().getLocale());

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		int lockEnabled = 0;
		try {
			// If the read throws SecurityException, lockEnabled stays 0, which makes isEnabled
			// false.
			lockEnabled = Settings.System.getInt(getContentResolver(), Settings.System.LOCK_PATTERN_ENABLED, 0);
		} catch (SecurityException e) {
			LogUtils.logException(e);
		}
		// The flags are skipped only when the system pattern lock reads 1 and the app's lock
		// preference is true; in every other case the window shows over the keyguard and dismisses
		// it.
		boolean isEnabled = lockEnabled == 1 && prefs.getBoolean("setting_default_lock_enable", false);
		if(!isEnabled)
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

		closeReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				finish();
				// Passing 0, 0 removes the exit animation.
				overridePendingTransition(0, 0);
			}
		};
		LocalBroadcastManager.getInstance(this).registerReceiver(closeReceiver, new IntentFilter("action_close_activity"));
	}

	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(closeReceiver);
		super.onDestroy();
	}

	private BroadcastReceiver closeReceiver;
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 10 && resultCode == RESULT_OK) {
			// The intent is built before finish and targets getClass(), so a subclass restarts as
			// itself and picks up the changed settings.
			Intent intent = createRestartIntent(this);
			finish();
			startActivity(intent);
		}
	}

	public Intent createRestartIntent(Context context) {
		Intent intent = new Intent(context, this.getClass());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return intent;
	}
}
