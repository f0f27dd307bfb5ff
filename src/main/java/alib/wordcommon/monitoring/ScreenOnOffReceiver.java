/*
 * Decides on each screen broadcast whether to show or hide the lock-screen UI. onReceive first
 * returns early during a phone call or when settings forbid the lock. SCREEN_ON, when the
 * screen-on timer and avoid-time window allow it, or BOOT_COMPLETED leads to showAppUi; SCREEN_OFF
 * leads to hideAppUi. Without a PIN set up the main activity opens; with one, PinLockManager shows
 * the PIN lock.
 */
package alib.wordcommon.monitoring;

import alib.wordcommon.AppNavigator;
import alib.wordcommon.pinlock.PinLockManager;
import alib.wordcommon.storage.AppSettings;
import alib.wordcommon.storage.PreferenceStore;
import alib.wordcommon.util.Logger;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import lib.page.core.app.PreferenceUtils;

/**
 *
 * Screen Off/On, Call 여부를 체크하여
 * 조건 별로 LockSceen 을 On/Off 하는
 * Receiver
 *
 */
public class ScreenOnOffReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, final Intent intent) {
		Logger.debug("ScreenOnOffReceiver onReceive() action : " + intent.getAction());

		// isInCall runs first and, during a call, also sends "action_close_activity" locally on
		// every screen event.
		if (isInCall(context) || !canShowLock()) {
			Logger.info("return cause during Call or Not agree use LockScreen");
			return;
		}

		final String action = intent.getAction();
		// && binds tighter than ||, so BOOT_COMPLETED shows the UI regardless of shouldShowLock,
		// while SCREEN_ON needs it.
		if (shouldShowLock() && TextUtils.equals("android.intent.action.SCREEN_ON", action) ||
				TextUtils.equals("android.intent.action.BOOT_COMPLETED", action)) {
			showAppUi(context);
		} else if (TextUtils.equals("android.intent.action.SCREEN_OFF", action)) {
			hideAppUi(context);
		}
	}

	private void showAppUi(Context context) {
		Logger.debug("ScreenOnOffReceiver showAppUi()");
		// A PIN counts as set up only when the user reached PIN settings and the stored code is
		// non-empty; hideAppUi tests the same pair.
		if (!PreferenceStore.isMovedToPinSetting() || PreferenceStore.getPinCode().isEmpty()) {
			AppNavigator.openMainActivity(context);
		} else {
			Activity currentActivity = AppNavigator.getCurrentActivity();
			// The visible activity is finished and its reference cleared before the PIN lock is
			// shown.
			if (currentActivity != null) {
				currentActivity.finish();
				AppNavigator.setCurrentActivity(null);
			}
			PinLockManager.getInstance(context).show();
		}
	}

	private void hideAppUi(final Context context) {
		Logger.debug("ScreenOnOffReceiver hideAppUi()");
		if (PreferenceStore.isMovedToPinSetting() && !PreferenceStore.getPinCode().isEmpty()) {
			PinLockManager.getInstance(context).hide();
		}
	}

	/**
	 * 전화를 받는 상태인지 확인한다.
	 * @param context
	 * @return
	 */
	private boolean isInCall(final Context context) {
		TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		// Ringing and off-hook both count as being in a call.
		if (telManager.getCallState() != TelephonyManager.CALL_STATE_IDLE) {
			/* 전화가 왔슴.. */
			LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("action_close_activity"));
			return true;
		}
		return false;
	}

	/**
	 * 잠금화면을 표시할 수 있는지 판단한다.
	 * @return
	 */
	private boolean canShowLock() {
		AppSettings progressStore = AppNavigator.getAppSettings();

		// Groups as null || (showExamples && !lockUsed), so when isShowExamples is false the lock
		// is allowed even if isLockUsed is false.
		if (progressStore == null || progressStore.isShowExamples() && !PreferenceStore.isLockUsed())
			return false;

		return true;
	}

	private boolean shouldShowLock() {
		boolean screenOn = isScreenOnTimerValid();
		boolean avoid = isAvoidTimeActive();
		// The lock shows only after the screen-on timer has run out and while the avoid-time
		// window is inactive.
		return !screenOn && !avoid;
	}


	private boolean isScreenOnTimerValid() {
		final long timestamp = PreferenceUtils.getLong("setting_onscreen_expire_time_stamp", 0L);
		boolean result = true;
		// A missing stamp reads as 0 and so counts as expired. An expired stamp is removed, so
		// later checks take the same path.
		if (System.currentTimeMillis() > timestamp) {
			PreferenceUtils.remove("setting_onscreen_expire_time_stamp");
			result = false;
		}
		return result;
	}

	/**
	 * HH:mm-HH:mm
	 * 범위시간에 속하면 잠금화면을 표시하지 않는다.
	 * @return
	 */
	private boolean isAvoidTimeActive() {
		boolean result = false;
		final boolean used = PreferenceUtils.getBoolean("setting_avoid_alarm_on", false);
		final String range = PreferenceUtils.getString("setting_avoid_time_interval", "");
		// Only an exactly 11-character "HH:mm-HH:mm" value is parsed; e.g. "23:00-07:00", which
		// crosses midnight and so matches after the start or before the end.
		if (range.length() == 11) {
			String fromStr = range.substring(0, 5);
			String toStr = range.substring(6, 11);
			long now = TimeOfDay.currentMillis();
			long from = TimeOfDay.toMillis(fromStr, true);
			long to = TimeOfDay.toMillis(toStr, false);

			// With setting_avoid_alarm_on off, nothing is suppressed. For a same-day range such as
			// "09:00-18:00", now must lie between both ends, inclusive.
			if (used && (from > to ? now >= from || now <= to : now >= from && now <= to)) {
				result = true;
			}
		}

		return result;
	}

}
