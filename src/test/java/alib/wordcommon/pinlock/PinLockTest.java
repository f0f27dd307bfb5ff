/*
 * Follows the PIN option end to end. Tapping its settings row leads through the overlay-permission
 * screen to PIN setup. Once a PIN is stored, screen-on shows a PIN entry drawn as an overlay
 * window instead of opening the cards. Tests move between screens by taking each next started
 * intent from the application shadow. The overlay is found through the window manager shadow, and
 * the second test covers a mismatched confirmation and closing setup.
 */
package alib.wordcommon.pinlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import alib.wordcommon.monitoring.LockScreenService;
import alib.wordcommon.setting.SettingActivity_;
import alib.wordcommon.storage.PreferenceStore;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import lib.page.core.app.PreferenceUtils;
import net.lannovik.ench.MainActivity_;
import net.lannovik.ench.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class PinLockTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // PreferenceUtils keeps the context of the first test's application
        PreferenceUtils.getPrefs().edit().clear().commit();
        PreferenceStore.setFirstGuide(false);
        // Lock use is on in every test, so screen-on opens the main activity whenever no PIN
        // blocks it.
        PreferenceStore.setLockUsed(true);
    }

    @Test
    public void aPinSetInTheSettingsIsAskedBeforeTheCards() {
        // With no PIN set, the row leads to the permission screen first.
        clickPinRow(Robolectric.buildActivity(SettingActivity_.class).setup().get());
        Activity permission = Robolectric.buildActivity(PermissionActivity.class, next()).setup().get();
        Intent ask = shadowOf(permission).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.getAction());
        ShadowSettings.setCanDrawOverlays(true);
        // Permission is granted before the result arrives, so setup opens even though the result
        // code is cancelled.
        shadowOf(permission).receiveResult(ask, Activity.RESULT_CANCELED, null);
        Activity pin = Robolectric.buildActivity(PinActivity_.class, next()).setup().get();
        // The PIN is typed twice, entry then confirmation; a mismatched pair is refused, as the
        // second test shows.
        enter(pin.getWindow().getDecorView(), "1234");
        enter(pin.getWindow().getDecorView(), "1234");
        assertEquals("1234", PreferenceStore.getPinCode());

        Robolectric.buildService(LockScreenService.class).create().startCommand(0, 1);
        // With a PIN stored, screen-on starts no activity and adds the overlay entry instead.
        assertNull(broadcast(Intent.ACTION_SCREEN_ON));
        View entry = entry();
        enter(entry, "0000");
        assertEquals(app.getString(R.string.pin_wrong), ((TextView) entry.findViewById(R.id.text_pin_title)).getText().toString());
        assertNotNull(entry());
        // Screen-off removes the entry and starts nothing.
        assertNull(broadcast(Intent.ACTION_SCREEN_OFF));
        assertNull(entry());

        // Opening the main activity shows the entry again, and the right PIN removes it.
        Robolectric.buildActivity(MainActivity_.class).setup();
        enter(entry(), "1234");
        assertNull(entry());

        // Tapping the row while a PIN is set clears the PIN, and screen-on opens the cards again.
        clickPinRow(Robolectric.buildActivity(SettingActivity_.class).setup().get());
        assertEquals("", PreferenceStore.getPinCode());
        assertEquals(MainActivity_.class.getName(), broadcast(Intent.ACTION_SCREEN_ON).getComponent().getClassName());
    }

    @Test
    public void pinSetupRefusesUnequalEntriesAndLeavingTurnsTheOptionOff() {
        // Set directly, so that closing setup can be seen to turn it off.
        PreferenceUtils.putBoolean("setting_move_to_pin_setting", true);
        Activity pin = Robolectric.buildActivity(PinActivity_.class).setup().get();
        enter(pin.getWindow().getDecorView(), "1234");
        enter(pin.getWindow().getDecorView(), "4321");
        assertEquals(app.getString(R.string.pin_mismatch), ((TextView) pin.findViewById(R.id.text_pin_title)).getText().toString());
        pin.findViewById(R.id.button_close).performClick();
        assertEquals("", PreferenceStore.getPinCode());
        assertFalse(PreferenceStore.isMovedToPinSetting());
        // Closing without a stored PIN returns to the settings screen.
        assertEquals(SettingActivity_.class.getName(), next().getComponent().getClassName());
    }

    private void clickPinRow(Activity settings) {
        ListView list = ((PreferenceActivity) settings).getListView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Matches by identity against the preference object. Started activities are cleared
            // just before the click, so next returns what the click starts.
            if (adapter.getItem(i) == ((PreferenceActivity) settings).findPreference("setting_move_to_pin_setting")) {
                shadowOf(app).clearNextStartedActivities();
                list.performItemClick(null, i, 0);
            }
        }
    }

    private static void enter(View screen, String pin) {
        ((EditText) screen.findViewById(R.id.edit_pin)).setText(pin);
        screen.findViewById(R.id.button_ok).performClick();
    }

    /** The PIN entry drawn over other apps, if shown. */
    private View entry() {
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        for (View view : windows.getViews()) {
            // Only a window of the overlay type counts, and the first one found is returned.
            if (((WindowManager.LayoutParams) view.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
                return view;
            }
        }
        return null;
    }

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    private Intent broadcast(String action) {
        // Clearing first makes a null result mean this broadcast started nothing; idling runs the
        // receivers registered at run time.
        shadowOf(app).clearNextStartedActivities();
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
        return next();
    }
}
