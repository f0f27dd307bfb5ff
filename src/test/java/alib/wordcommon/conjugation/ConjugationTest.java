/*
 * Drives conjugation screens under Robolectric with swapped-in settings flags. Each test installs
 * an AppConfig subclass whose init changes a few flags and builds a bare activity. One test taps a
 * word's info row to open the conjugation popup. The other binds a ConjugationRow directly and
 * taps it so it speaks. The shared idle helper runs queued main-thread work between a tap and its
 * asserts, and the After hook removes the swapped settings so a later test starts without an
 * earlier test's flags.
 */
package alib.wordcommon.conjugation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import alib.wordcommon.AppNavigator;
import alib.wordcommon.R;
import alib.wordcommon.model.CategoryItem;
import alib.wordcommon.moreinfo.MoreInfoRow;
import alib.wordcommon.moreinfo.WordInfoView;
import alib.wordcommon.storage.AppSettings;
import alib.wordcommon.tts.SpeechController;
import net.lannovik.ench.AppConfig;

import android.app.Activity;
import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ConjugationTest {

    /** Puts settings with other flags in AppConfig's place. */
    static class Settings extends AppNavigator {
        /**
         * Assigns the static progressStore field that this class inherits from AppNavigator; the
         * After hook passes null here after every test.
         */
        static void use(AppSettings settings) {
            progressStore = settings;
        }
    }

    /**
     * Runs after each test, whether it passed or failed, so the flags one test sets do not carry
     * into the next.
     */
    @After
    public void restoreSettings() {
        Settings.use(null);
    }

    @Test
    public void aTapOnTheFormsOpensTheirTablesAgainAfterBack() throws Exception {
        // The overrides run after super.init, so they replace whatever values the defaults gave
        // these flags.
        Settings.use(new AppConfig() {
            @Override
            protected void init() {
                super.init();
                moreInfoMode = false;
                conjugationGridMode = true;
                lineConjugationFormat = true;
            }
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppNavigator.setCurrentActivity(activity);
        // Seeds a database file in the activity's database directory with one word and its forms:
        // two blocks of six forms, split by an empty line (two breaks in a row).
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(activity.getDatabasePath("conjugation.db"), null);
        db.execSQL("CREATE TABLE items (word TEXT, table_rows TEXT)");
        db.execSQL("INSERT INTO items VALUES ('dream', ?)", new Object[] {
                "<i>träume</i><br/>träumst<br/>träumt<br/>träumen<br/>träumt<br/>träumen<br/><br/>"
                + "träumte<br/>träumtest<br/>träumte<br/>träumten<br/>träumtet<br/>träumten"});
        db.close();
        CategoryItem item = AppNavigator.getContentStore().findItemByKey("dream");
        LinearLayout holder = new LinearLayout(activity);
        WordInfoView.showWordInfo(activity, item, holder);
        // The info row is the first child of the first child of the holder that showWordInfo
        // filled.
        MoreInfoRow row = (MoreInfoRow) ((ViewGroup) holder.getChildAt(0)).getChildAt(0);

        row.performClick();
        // The looper is drained before the latest dialog is read, so work queued by the tap has
        // run.
        idle();
        Dialog first = ShadowDialog.getLatestDialog();
        ViewGroup tables = (ViewGroup) first.findViewById(R.id.scrollViewBaseLayout);
        // Two tables are expected, one for each block of forms in the seeded text.
        assertEquals(2, tables.getChildCount());
        ConjugationRow present = (ConjugationRow) tables.getChildAt(0);
        // The first table's title, pronoun and first form; the italic tags around the first form
        // in the seeded text are not part of the expected text.
        assertEquals(activity.getString(R.string.kaad_conjugation_popup_title01_de), present.views.title.getText().toString());
        assertEquals("ich", present.views.left1.getText().toString());
        assertEquals("träume", present.views.right1.getText().toString());
        // The second table's sixth right cell holds the last form of the second block.
        assertEquals("träumten", ((ConjugationRow) tables.getChildAt(1)).views.right6.getText().toString());

        // Backing out and tapping the same row again must give a new dialog object that is
        // showing, not the old one.
        first.onBackPressed();
        idle();
        row.performClick();
        idle();
        assertNotSame(first, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aFormalRowSpeaksItsPronounsWrittenOut() throws Exception {
        Settings.use(new AppConfig() {
            @Override
            protected void init() {
                super.init();
                conjugationListMode = true;
                formalMode = true;
            }
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConjugationRow row = new ConjugationRow(activity);
        // The array's first entry repeats the title; the next two are the plural and singular
        // forms, each with an abbreviated pronoun in italics and the verb inside a colored font
        // tag.
        row.bind("Presente", new String[] {"Presente",
                "<i>(Uds.) </i><font color='#0000ff'>hablan</font>", "<i>(Ud.) </i><font color='#0000ff'>habla</font>"});
        // SpeechController keeps its TextToSpeech in a private field, so reflection reads it from
        // the singleton; the shadow's init listener is then fired with SUCCESS, as a real engine
        // reports a good start-up.
        Field field = SpeechController.class.getDeclaredField("tts");
        field.setAccessible(true);
        TextToSpeech tts = (TextToSpeech) field.get(SpeechController.getInstance());
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);

        // Tapping the conjugation part is expected to speak the forms in the order they were
        // bound.
        row.views.conjugationPart.performClick();
        idle();
        List<String> spoken = shadowOf(tts).getSpokenTextList();
        // Whitespace is collapsed and trimmed before comparing, since dropping the markup can
        // leave extra spaces; each abbreviated pronoun is expected written out.
        assertEquals("Ustedes hablan", spoken.get(0).replaceAll("\\s+", " ").trim());
        assertEquals("Usted habla", spoken.get(1).replaceAll("\\s+", " ").trim());
    }

    /**
     * Ten rounds of a 50 ms sleep followed by a run of the main looper, about half a second in
     * all, so that work handed to the main thread from elsewhere, or posted slightly later, still
     * runs before the asserts.
     */
    static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
