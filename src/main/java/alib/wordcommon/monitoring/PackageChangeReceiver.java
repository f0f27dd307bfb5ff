/*
 * Restarts the lock-screen service through AppNavigator whenever a package is added, removed or
 * replaced, whichever package it was.
 */
package alib.wordcommon.monitoring;

import alib.wordcommon.AppNavigator;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 패키지(앱) 업데이트/설치시 Receiver
 *
 */
class PackageChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		AppNavigator.startLockScreenService();
	}
}
