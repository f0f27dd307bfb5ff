/*
 * Drives the settings screens through Robolectric as a user would: tapping preference rows,
 * clicking dialog buttons, then reading back what PreferenceUtils, SettingPrefs and the views
 * hold. Covers theme choice and theme-name resolution, the lock-screen timer, the quiet-hours time
 * window, study counters and their reset, and the rows that start other screens. The static
 * helpers prepare activities and clicks for the tests, and tap is also used by the font-size test.
 * Each tap idles the main looper afterwards so the dialog or started activity is ready to inspect.
 */
package alib.wordcommon.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import alib.wordcommon.AppNavigator;
import alib.wordcommon.R;
import alib.wordcommon.ThemeResources;
import alib.wordcommon.db.StudyRepository;
import alib.wordcommon.editedlist.EditedListActivity_;
import alib.wordcommon.pinlock.PermissionActivity;
import alib.wordcommon.storage.PreferenceStore;
import lib.page.core.app.PreferenceUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import net.lannovik.ench.MainActivity_;
import net.lannovik.ench.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Waits about two seconds in all, running main-looper work between sleeps, so background work
     * that posts back later has finished before assertions.
     */
    static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Taps the row of the preference as a user would: the row's own click, else the list's. */
    public static void tap(PreferenceActivity activity, String key) {
        // Rows are found through the list adapter rather than findPreference so the click takes
        // the same row-view or item-click path a user's tap would; the first row whose key matches
        // is used.
        ListView list = activity.findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                View row = adapter.getView(i, null, list);
                // A row with its own click listener is clicked directly; any other row is clicked
                // through the list, which hands the click to the list's item-click handling.
                if (row.hasOnClickListeners()) row.performClick();
                else list.performItemClick(row, i, adapter.getItemId(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // A key with no row in the list fails the test here rather than silently doing nothing.
        throw new AssertionError("no row " + key);
    }

    static SettingActivity_ open() {
        // setup drives the activity through create, start and resume, so its preference list and
        // views exist when the test reads them.
        return Robolectric.buildActivity(SettingActivity_.class).setup().get();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void themeChosenFromTheActionBarsSettingsIsStoredAndApplied() throws Exception {
        PreferenceStore.setFirstGuide(false);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The main activity is built from the intent the splash screen started, so it receives the
        // same extras it would in the app.
        Activity main = Robolectric.buildActivity(MainActivity_.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        // The settings button only starts an activity; Robolectric does not launch it, so the test
        // builds SettingActivity_ from the recorded intent and checks its class first.
        main.findViewById(R.id.button_setting).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity_.class.getName(), intent.getComponent().getClassName());
        SettingActivity_ settings = Robolectric.buildActivity(SettingActivity_.class, intent).setup().get();
        idle();
        // No store page can be read here: the app-info row keeps the local version, no update note.
        Preference appInfo = settings.findPreference("setting_appinfo");
        assertEquals(settings.getString(R.string.app_name) + " v" + AppNavigator.getVersionName(), appInfo.getTitle());
        assertNull(appInfo.getSummary());

        tap(settings, "setting_main_theme");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView themes = dialog.findViewById(android.R.id.list);
        // Position 2 of the theme list is expected to be the green light theme; picking its radio
        // button and pressing OK stores "ntheme_4".
        View green = themes.getAdapter().getView(2, null, themes);
        assertEquals("Green (light)", ((TextView) green.findViewById(R.id.list_view_row_text)).getText().toString());
        green.findViewById(R.id.list_view_row_radio_btn).performClick();
        dialog.findViewById(R.id.dialog_ok_button).performClick();

        assertEquals("ntheme_4", SettingPrefs.getMainTheme());
        // Saving a theme restarts the settings screen; building the new activity from that intent
        // lets the test check that its theme's colorPrimary now resolves to the chosen theme's
        // main button color.
        Intent reopened = shadowOf(settings).getNextStartedActivity();
        assertEquals(SettingActivity_.class.getName(), reopened.getComponent().getClassName());
        Activity themed = Robolectric.buildActivity(SettingActivity_.class, reopened).setup().get();
        TypedValue primary = new TypedValue();
        themed.getTheme().resolveAttribute(android.R.attr.colorPrimary, primary, true);
        assertEquals(themed.getColor(R.color.ntheme_4_main_button_nor), primary.data);
    }

    @Test
    public void themeDialogChecksTheDefaultThemeWhenNoneIsStored() {
        SettingActivity_ settings = open();
        // The key is removed from both PreferenceUtils and the default shared preferences, so no
        // stored theme from either source remains when the dialog opens.
        PreferenceUtils.remove("setting_main_theme");
        android.preference.PreferenceManager.getDefaultSharedPreferences(settings).edit().remove("setting_main_theme").commit();
        tap(settings, "setting_main_theme");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView themes = dialog.findViewById(android.R.id.list);
        // With nothing stored, row 1 (the sky theme) must already be checked, and confirming
        // without a change stores "ntheme_2".
        View sky = themes.getAdapter().getView(1, null, themes);
        assertTrue(((RadioButton) sky.findViewById(R.id.list_view_row_radio_btn)).isChecked());
        dialog.findViewById(R.id.dialog_ok_button).performClick();
        assertEquals("ntheme_2", PreferenceUtils.getString("setting_main_theme", ""));
    }

    @Test
    public void themeResolution() {
        // Names outside the ntheme_N form, here a style name and the bare "blue", both read back
        // as "ntheme_2".
        SettingPrefs.setMainTheme("AppTheme.Main.blue");
        assertEquals("ntheme_2", SettingPrefs.getMainTheme());
        PreferenceUtils.putString("setting_main_theme", "blue");
        assertEquals("ntheme_2", SettingPrefs.getMainTheme());

        SettingPrefs.setMainTheme("ntheme_7");
        assertEquals("ntheme_7", ThemeResources.resolveThemeName(SettingPrefs.getMainTheme()));
        assertTrue(ThemeResources.isDarkTheme());

        // Storing ntheme_random clears the cached pick, so a fresh random theme is chosen; it must
        // be one of ntheme_1 to ntheme_12, and resolving ntheme_random again returns that same
        // cached name.
        ThemeResources.cachedRandomTheme = "ntheme_5";
        SettingPrefs.setMainTheme("ntheme_random");
        assertNull(ThemeResources.cachedRandomTheme);
        String picked = ThemeResources.resolveThemeName(SettingPrefs.getMainTheme());
        assertTrue(picked, picked.matches("ntheme_([1-9]|1[0-2])"));
        assertEquals(picked, ThemeResources.resolveThemeName("ntheme_random"));
    }

    @Test
    public void lockScreenTimerIsStoredAsTheReceiverReadsIt() {
        SettingActivity_ settings = open();
        tap(settings, "setting_onscreen_expire_time");
        // before is taken ahead of the click, so the stored stamp, the current time plus one hour
        // (3600000 ms), can be bounded on both sides despite the clock moving during the test.
        long before = System.currentTimeMillis();
        ShadowDialog.getLatestDialog().findViewById(R.id.radio_1_hr_off).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        long stamp = PreferenceUtils.getLong("setting_onscreen_expire_time_stamp", 0L);
        assertTrue(stamp >= before + 3600000L && stamp <= System.currentTimeMillis() + 3600000L);
        assertNotEquals("", settings.findPreference("setting_onscreen_expire_time").getSummary().toString());

        tap(settings, "setting_onscreen_expire_time");
        // Always-on stores a stamp of 0; reading with a default of -1 proves the key was written
        // rather than missing.
        ShadowDialog.getLatestDialog().findViewById(R.id.radio_always_on).performClick();
        assertEquals(0L, PreferenceUtils.getLong("setting_onscreen_expire_time_stamp", -1L));
    }

    @Test
    public void quietHoursTimeWindow() {
        SettingActivity_ settings = open();
        tap(settings, "setting_avoid_alarm_on");
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText start = dialog.findViewById(R.id.edit_start_time);
        EditText end = dialog.findViewById(R.id.edit_end_time);
        // Digits are appended one at a time, as from a keyboard, so the field's input handling
        // sees each keystroke; once a valid two-digit hour is typed, a colon is added after it.
        start.setText("");
        start.append("2");
        start.append("5");
        assertEquals("2", start.getText().toString());   // no hour 25
        start.append("2");
        assertEquals("22:", start.getText().toString());
        start.append("3");
        start.append("0");
        assertEquals("23:30", end.getText().toString());   // a window is at most an hour
        // Typing an end of 00:10 pulls the start back to 23:10, one hour earlier, after the start
        // had been 22:30.
        end.setText("");
        end.append("0");
        end.append("0");
        end.append("1");
        end.append("0");
        assertEquals("23:10", start.getText().toString());  // across midnight
        // check_alarm turns quiet hours on; OK then writes the flag and the "23:10~00:10" interval
        // and shows the interval as the row's summary.
        dialog.findViewById(R.id.check_alarm).performClick();
        dialog.findViewById(R.id.button_ok).performClick();

        assertTrue(PreferenceUtils.getBoolean("setting_avoid_alarm_on", false));
        assertEquals("23:10~00:10", PreferenceUtils.getString("setting_avoid_time_interval", ""));
        assertEquals("23:10~00:10", settings.findPreference("setting_avoid_alarm_on").getSummary());

        // A window within the first hours of the day stays as typed.
        start.setText("");
        // Two digits per append: a start of 00:20 and an end of 01:05 are 45 minutes apart, under
        // the hour, so the start is not moved.
        start.append("00");
        start.append("20");
        end.setText("");
        end.append("01");
        end.append("05");
        assertEquals("00:20", start.getText().toString());
    }

    @Test
    public void countsFollowWhatWasStudiedAndResetClearsThem() {
        // Worked counts: two today increments make total and today 2; the quiz streak goes 1, 2,
        // resets, then 1, so max combo stays 2; setting level 1 on item 100 gives one don't-know
        // word and no learned ones.
        StudyRepository study = StudyRepository.getInstance();
        study.incrementTodayCount();
        study.incrementTodayCount();
        study.incrementQuiz();
        study.incrementQuiz();
        study.resetQuiz();
        study.incrementQuiz();
        study.setLevel(1, AppNavigator.getContentStore().findItemById(100));
        SettingActivity_ settings = open();

        assertEquals("2", text(settings, R.id.textview_setting_top_total_value));
        assertEquals("2", text(settings, R.id.textview_setting_top_today_value));
        assertEquals("2", text(settings, R.id.textview_setting_top_maxcombo_value));
        assertEquals("1", text(settings, R.id.textview_learnlevel_dontknow));
        assertEquals("0", text(settings, R.id.textview_learnlevel_learned));

        settings.findViewById(R.id.button_learnlevel_dontknow).performClick();
        // The don't-know button opens the edited list with edit_type 1.
        Intent list = shadowOf(settings).getNextStartedActivity();
        assertEquals(EditedListActivity_.class.getName(), list.getComponent().getClassName());
        assertEquals(1, list.getIntExtra("edit_type", 0));

        // Reset asks for confirmation in an AlertDialog; after its positive button the looper is
        // idled so the refreshed zero counts are on screen before they are read.
        tap(settings, "setting_reset_progress");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0", text(settings, R.id.textview_setting_top_total_value));
        assertEquals("0", text(settings, R.id.textview_setting_top_today_value));
        assertEquals("0", text(settings, R.id.textview_setting_top_maxcombo_value));
        assertEquals("0", text(settings, R.id.textview_learnlevel_dontknow));
    }

    @Test
    public void rowsOpenTheirScreens() {
        SettingActivity_ settings = open();
        // Tapping the system TTS row stores it as on, and the web TTS setting then reads false.
        tap(settings, "setting_default_system_tts");
        assertTrue(PreferenceUtils.getBoolean("setting_default_system_tts", false));
        assertEquals(false, PreferenceUtils.getBoolean("setting_default_web_tts", true));

        tap(settings, "setting_move_to_bookmarks");
        // Bookmarks and notes both open the edited list, told apart by edit_type 10 and 20.
        assertEquals(10, shadowOf(settings).getNextStartedActivity().getIntExtra("edit_type", 0));
        tap(settings, "setting_note_setting");
        assertEquals(20, shadowOf(settings).getNextStartedActivity().getIntExtra("edit_type", 0));
        tap(settings, "setting_share_app");
        // The share row starts an intent that wraps the actual share intent under EXTRA_INTENT,
        // whose text carries the share message.
        Intent share = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("lock screen with English Words. https://"));
        tap(settings, "setting_move_to_pin_setting");
        assertEquals(PermissionActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // The PIN setting row starts PermissionActivity and also finishes the settings screen.
        assertTrue(settings.isFinishing());
    }

    @Test
    public void aListMadeInCodeShowsItsTitleOnItsDialog() {
        SettingActivity_ settings = open();
        // Only the preference title is set here, not a dialog title, so the dialog must fall back
        // to showing "Order".
        CustomListPreferences list = new CustomListPreferences(settings);
        list.setKey("setting_code_list");
        list.setTitle("Order");
        list.setEntries(new String[] { "Planned", "Random" });
        list.setEntryValues(new String[] { "planned", "random" });
        settings.getPreferenceScreen().addPreference(list);
        // Idling lets the preference list rebuild its adapter with the new row before tap searches
        // for it.
        shadowOf(Looper.getMainLooper()).idle();
        tap(settings, "setting_code_list");
        assertEquals("Order", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
    }
}
