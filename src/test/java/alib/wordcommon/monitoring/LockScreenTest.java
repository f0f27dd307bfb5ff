/*
 * Drives the lock-screen service by sending system broadcasts and checking which activity, if any,
 * starts in reply. Each test clears the shared preferences and starts the service through
 * startService. It then sends ACTION_SCREEN_ON through broadcast, where a null result means
 * nothing was shown. The cases are the user's agreement dialog, boot and package-change restarts,
 * a switch-off expiry time, quiet hours across midnight and a call in progress.
 */
package alib.wordcommon.monitoring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import alib.wordcommon.storage.PreferenceStore;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import lib.page.core.app.PreferenceUtils;
import net.lannovik.ench.MainActivity_;
import net.lannovik.ench.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
    /**
     * One hour in milliseconds, the offset for expiry times and quiet-hour clock strings.
     */
    private static final long HOUR = 60 * 60 * 1000L;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // PreferenceUtils keeps the context of the first test's application
        PreferenceUtils.getPrefs().edit().clear().commit();
        PreferenceStore.setFirstGuide(false);
    }

    @Test
    public void screenOnOpensTheCardScreenOnceTheUserAgreed() {
        Activity main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        LockScreenService service = startService();
        assertEquals(1000, shadowOf(service).getLastForegroundNotificationId());
        assertEquals("FORGROUD_SERVICE", shadowOf(service).getLastForegroundNotification().getChannelId());
        // Starting the service also schedules a repeating 30-minute alarm whose pending intent
        // starts LockScreenService again.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(30 * 60 * 1000L, alarm.interval);
        assertEquals(LockScreenService.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // Lock use is never set in this test, so the first screen-on opens nothing and shows a
        // dialog instead. Once its OK button is clicked, the next screen-on opens the main
        // activity.
        assertNull(broadcast(Intent.ACTION_SCREEN_ON));
        ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
        assertEquals(MainActivity_.class.getName(), broadcast(Intent.ACTION_SCREEN_ON).getComponent().getClassName());
        assertFalse(main.isFinishing());
    }

    @Test
    public void bootOpensTheCardScreenAndAPackageChangeRestartsTheService() throws Exception {
        PreferenceStore.setLockUsed(true);
        // Robolectric does not deliver to manifest receivers: the system's part is done here
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        // Uses the first receiver this package declares for the boot action; the test needs at
        // least one to exist.
        ResolveInfo receiver = app.getPackageManager().queryBroadcastReceivers(boot.setPackage(app.getPackageName()), 0).get(0);
        ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(app, boot);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity_.class.getName(), open.getComponent().getClassName());
        // Building the main activity from that intent is what starts the service again, as the
        // next line checks.
        Robolectric.buildActivity(MainActivity_.class, open).setup();
        assertEquals(LockScreenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        startService();
        // Clears the earlier starts, so the start found next can only come from the package
        // broadcast.
        shadowOf(app).clearStartedServices();
        // The replaced package is not this app, yet the service still restarts.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:other.app")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LockScreenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void switchedOffUntilALaterTimeShowsNothingUntilThen() {
        PreferenceStore.setLockUsed(true);
        startService();
        // An expiry an hour ahead suppresses the card screen.
        PreferenceUtils.putLong("setting_onscreen_expire_time_stamp", System.currentTimeMillis() + HOUR);
        assertNull(broadcast(Intent.ACTION_SCREEN_ON));

        // Once the expiry time has passed, screen-on opens the main activity and the stored time
        // is reset to 0.
        PreferenceUtils.putLong("setting_onscreen_expire_time_stamp", System.currentTimeMillis() - 1);
        assertEquals(MainActivity_.class.getName(), broadcast(Intent.ACTION_SCREEN_ON).getComponent().getClassName());
        assertEquals(0L, PreferenceUtils.getLong("setting_onscreen_expire_time_stamp", 0L));
    }

    @Test
    public void quietHoursCrossingMidnightShowNothing() {
        PreferenceStore.setLockUsed(true);
        startService();
        PreferenceUtils.putBoolean("setting_avoid_alarm_on", true);
        // from an hour ago round to two hours ago: a 23-hour window, so it always crosses midnight
        PreferenceUtils.putString("setting_avoid_time_interval", clock(-HOUR) + "~" + clock(-2 * HOUR));
        assertNull(broadcast(Intent.ACTION_SCREEN_ON));

        // At 10:30 this would be 11:30~12:30, a window that excludes the current time, so the card
        // screen opens.
        PreferenceUtils.putString("setting_avoid_time_interval", clock(HOUR) + "~" + clock(2 * HOUR));
        assertEquals(MainActivity_.class.getName(), broadcast(Intent.ACTION_SCREEN_ON).getComponent().getClassName());
    }

    @Test
    public void aCallClosesTheCardScreenAndShowsNothing() {
        PreferenceStore.setLockUsed(true);
        Activity main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        startService();
        // With a call off-hook, the service finishes the open main activity and shows nothing on
        // screen-on.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertNull(broadcast(Intent.ACTION_SCREEN_ON));
        assertTrue(main.isFinishing());
    }

    private LockScreenService startService() {
        // Reuses a start intent the app itself queued, so its extras reach the service; otherwise
        // a plain explicit intent is used.
        Intent intent = shadowOf(app).getNextStartedService();
        return Robolectric.buildService(LockScreenService.class, intent != null ? intent : new Intent(app, LockScreenService.class))
                .create().startCommand(0, 1).get();
    }

    /** Sends the system broadcast and returns the activity it started, if any. */
    private Intent broadcast(String action) {
        // Clearing first means a null return shows that this broadcast started nothing.
        shadowOf(app).clearNextStartedActivities();
        app.sendBroadcast(new Intent(action));
        // Receivers registered at run time are dispatched on the main looper, so it is drained
        // before reading the result.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    private static String clock(long offset) {
        // Wall-clock time shifted by offset milliseconds, as 24-hour HH:mm, the form the
        // quiet-hours setting holds.
        return new SimpleDateFormat("HH:mm", Locale.US).format(new Date(System.currentTimeMillis() + offset));
    }
}
