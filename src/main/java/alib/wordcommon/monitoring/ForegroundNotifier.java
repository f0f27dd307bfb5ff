/*
 * Supplies the notification a foreground service needs, per Android version. The single instance
 * creates the low-importance channel "FORGROUD_SERVICE" when first requested. buildNotification
 * then posts to that same channel id, and a tap opens that channel's system settings. Both the
 * channel setup and buildNotification return early when BaseApplication has no context.
 */
package alib.wordcommon.monitoring;

import alib.wordcommon.R;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import lib.page.core.app.BaseApplication;

/**
 * 안드로이드 버전별 Foreground Noti 지원 처리
 *
 */
public class ForegroundNotifier {
	/**
	 * Created lazily by getInstance and kept for the process, so the constructor's channel setup
	 * runs once.
	 */
	private static ForegroundNotifier instance;

	public static ForegroundNotifier getInstance() {
		if (instance == null) {
			instance = new ForegroundNotifier();
		}
		return instance;
	}

	private ForegroundNotifier() {
		createNotificationChannel();
	}

	/**
	 * Android 8.0 이상의 경우만
	 * 채널 구분을 넣어준다.
	 */
	private void createNotificationChannel() {
		Context appContext = BaseApplication.getAppContext();

		// Without a context, no channel is set up.
		if (appContext == null) return;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Create the NotificationChannel
			CharSequence name = appContext.getString(R.string.noti_channel_app_running);
			NotificationManager notificationManager = (NotificationManager) appContext.getSystemService(appContext.NOTIFICATION_SERVICE);
			// Skipped when a channel with this id already exists. The same id string is used by
			// buildNotification and createChannelSettingsIntent, so all three must agree.
			if (notificationManager.getNotificationChannel("FORGROUD_SERVICE") == null) {
				String CHANNEL_ID = "FORGROUD_SERVICE";
				NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_LOW); // importance

				channel.setShowBadge(false);
				// Low importance, no badge and secret lockscreen visibility keep the
				// running-service notice out of the way.
				channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);


				notificationManager.createNotificationChannel(channel);
			}
		}
	}

	/**
	 * 포그라운드 실행 서비스 노티를 설정한다.
	 *
	 *
	 */
	public Notification buildNotification() {
		Context appContext = BaseApplication.getAppContext();

		if (appContext == null) return null;

		Notification notification = null;
		// Below API 18 a blank Notification is returned. From API 18 to 25 nothing is built and
		// the result is null, so callers must handle null. From API 26 the notification is bound
		// to the channel created above.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			notification = new Notification();
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Request code 1 with FLAG_UPDATE_CURRENT reuses one PendingIntent, and FLAG_IMMUTABLE
			// stops senders from altering its intent.
			PendingIntent pendingIntent = PendingIntent.getActivity(appContext, 1, createChannelSettingsIntent(), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			notification = new Notification.Builder(BaseApplication.getAppContext(), "FORGROUD_SERVICE")
					.setContentIntent(pendingIntent)
					.setSmallIcon(R.drawable.ic_launcher)
					.setStyle(new Notification.BigTextStyle())
					.setContentTitle(appContext.getString(R.string.noti_title_app_running))
					.setContentText(appContext.getString(R.string.noti_des_app_running))
					.build();
		}
		return notification;
	}

	/**
	 *
	 * 가려진 포그라운드 실행 서비스 채널을 표시하기 위한 Intent
	 * @return
	 */
	private Intent createChannelSettingsIntent() {
		// Opens the system settings page for this app's "FORGROUD_SERVICE" channel, where the user
		// can adjust it.
		Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
		intent.putExtra(Settings.EXTRA_CHANNEL_ID, "FORGROUD_SERVICE");
		intent.putExtra(Settings.EXTRA_APP_PACKAGE, BaseApplication.getAppContext().getPackageName());
		return intent;
	}
}
