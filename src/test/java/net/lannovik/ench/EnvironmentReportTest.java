/*
 * Runs the app against a local AppServer and checks when the environment report is posted. Before
 * each test the server is started, the app is pointed at it through the ench.server system
 * property, the first guide is skipped and the stored due time is reset to 0. The tests then count
 * the forms the server received and read the next due time that SettingPrefs stored.
 */
package net.lannovik.ench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import alib.wordcommon.db.StudyRepository;
import alib.wordcommon.setting.SettingPrefs;
import alib.wordcommon.storage.PreferenceStore;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.List;
import java.util.Map;

import lib.page.core.app.BaseApplication;
import lib.page.core.app.PreferenceUtils;

import org.joda.time.DateTime;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;

/** EnvironmentReporter.sendEnvironmentInfo, which the main screen calls as it loads an item. */
@RunWith(RobolectricTestRunner.class)
public class EnvironmentReportTest {
    /**
     * A new server for each test, started in startServer and stopped in stopServer.
     */
    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start(0);
        System.setProperty("ench.server", "127.0.0.1:" + server.port());
        PreferenceStore.setFirstGuide(false);
        // A due time of 0 is already past, so the first main screen started in the test sends a
        // report.
        SettingPrefs.setEnvironmentInfoSent(0);
    }

    @After
    public void stopServer() {
        // The property is cleared so later tests in the same JVM do not aim at a server that has
        // been stopped.
        System.clearProperty("ench.server");
        server.stop();
    }

    @Test
    public void theReportIsPostedOnceADay() throws Exception {
        // A stored setting and a study count give the report content to carry; the setting is read
        // back from the posted JSON below.
        PreferenceUtils.putBoolean("setting_default_system_tts", true);
        StudyRepository.getInstance().incrementTodayCount();
        RunApp.start();
        List<Map<String, String>> forms = server.forms(AppServer.ENVIRONMENT_REPORT);
        assertEquals(1, forms.size());
        Map<String, String> form = forms.get(0);
        assertEquals("environinfo", form.get("action"));
        assertEquals("net.lannovik.ench", form.get("package_name"));
        // The "ui" field carries the advertising id of the app context.
        assertEquals(AdvertisingIdClient.getAdvertisingIdInfo(BaseApplication.getAppContext()).getId(), form.get("ui"));
        JSONObject content = new JSONObject(form.get("content"));
        assertTrue(content.getBoolean("setting_default_system_tts"));
        // the next report is due tomorrow at 01:00: a main screen started again today sends none
        assertEquals(new DateTime().plusDays(1).withTimeAtStartOfDay().plusHours(1).getMillis(),
                SettingPrefs.getEnvironmentInfoSent());
        // A second main screen on the same day, with its work idled out, must leave the server at
        // one report.
        Robolectric.buildActivity(MainActivity_.class).setup();
        RunApp.idle();
        assertEquals(1, server.forms(AppServer.ENVIRONMENT_REPORT).size());
    }

    @Test
    public void afterAnErrorItTriesAgainAnHourLater() throws Exception {
        // Port 1 on the local host, where the test expects nothing to answer, so the post fails.
        System.setProperty("ench.server", "127.0.0.1:1");
        // Taken before the start, so the stored due time can only be at or after it.
        long hourLater = new DateTime().plusHours(1).getMillis();
        RunApp.start();
        long due = SettingPrefs.getEnvironmentInfoSent();
        // The retry must fall within a minute after one hour from the test's start; the message
        // shows both values if it does not.
        assertTrue(due + " " + hourLater, due >= hourLater && due < hourLater + 60000);

        System.setProperty("ench.server", "127.0.0.1:" + server.port());
        Robolectric.buildActivity(MainActivity_.class).setup();
        RunApp.idle();
        // Even with the server reachable again, no report is sent while the due time is an hour
        // away.
        assertEquals(0, server.forms(AppServer.ENVIRONMENT_REPORT).size());
        // Moving the due time back by 3600000 ms, one hour, puts it at about the moment of the
        // failed attempt, which is past, so the next main screen sends.
        SettingPrefs.setEnvironmentInfoSent(due - 3600000);
        Robolectric.buildActivity(MainActivity_.class).setup();
        RunApp.idle();
        assertEquals(1, server.forms(AppServer.ENVIRONMENT_REPORT).size());
    }
}
