/*
 * Long-running service that keeps the lock-screen receivers registered. onCreate arms a repeating
 * alarm that restarts the service. onStartCommand registers the screen and package receivers once,
 * and moves the service to the foreground when ForegroundNotifier supplies a notification.
 * onDestroy unregisters whichever receivers were registered.
 */
package alib.wordcommon.monitoring;

import alib.wordcommon.util.Logger;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 *
 * 잠금화면용 Service
 */
public class LockScreenService extends Service {

	/**
	 * Null until registered. The null checks stop repeated onStartCommand calls from registering
	 * twice, and let onDestroy unregister only what exists.
	 */
	protected BroadcastReceiver screenReceiver;
	protected BroadcastReceiver packageReceiver;

	@Override
	public void onCreate() {
		super.onCreate();

		Logger.debug("LockScreenService onCreate()");

		registerRestartAlarm();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.debug("LockScreenService onStartCommand()");
		registerScreenReceiver();
		registerPackageReceiver();

		Notification notification = ForegroundNotifier.getInstance().buildNotification();
		if (notification != null) {
			// Id 1000 identifies the foreground notification. On API 18 to 25 the notification is
			// null and startForeground is not called.
			startForeground(1000, notification);
		}
		return super.onStartCommand(intent, flags, startId);
	}

	private void registerScreenReceiver() {
		if (screenReceiver == null) {
			final IntentFilter theFilter = new IntentFilter("android.intent.action.SCREEN_ON");
			theFilter.addAction("android.intent.action.SCREEN_OFF");
			screenReceiver = new ScreenOnOffReceiver();
			registerReceiver(screenReceiver, theFilter);
		}
	}

	private void registerPackageReceiver() {
		if (packageReceiver == null) {
			packageReceiver = new PackageChangeReceiver();
			final IntentFilter filter = new IntentFilter("android.intent.action.PACKAGE_ADDED");
			filter.addAction("android.intent.action.PACKAGE_REMOVED");
			filter.addAction("android.intent.action.PACKAGE_REPLACED");
			// Package broadcasts carry a package: URI, so the filter needs this scheme to match
			// them.
			filter.addDataScheme("package");
			registerReceiver(packageReceiver, filter);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.debug("LockScreenService onDestroy()");
		if (packageReceiver != null) {
			unregisterReceiver(packageReceiver);
		}
		if (screenReceiver != null) {
			unregisterReceiver(screenReceiver);
		}
	}

	private void registerRestartAlarm() {
		Logger.debug("registerRestartAlarm()");
		// The component and request code 1001 are the same each time, so FLAG_CANCEL_CURRENT
		// replaces the earlier PendingIntent instead of adding another.
		Intent intent = new Intent(getApplicationContext(), LockScreenService.class);
		PendingIntent sender = PendingIntent.getService(getApplicationContext(), 1001, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		// 30분..
		long interval = AlarmManager.INTERVAL_HALF_HOUR;

		scheduleAlarm(sender, interval);
	}

	private void scheduleAlarm(PendingIntent sender, long interval) {
		AlarmManager am = (AlarmManager) getApplicationContext().getSystemService(getApplicationContext().ALARM_SERVICE);
		// Cancelling first leaves one alarm per onCreate. The alarm fires at once and then roughly
		// every 30 minutes, waking the device, and it stays set after onDestroy.
		am.cancel(sender);
		am.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), interval, sender);
	}
}
