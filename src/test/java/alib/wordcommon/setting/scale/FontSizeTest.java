/*
 * Checks the font-size settings: a size picked in its dialog is stored, shown as the row summary
 * and applied to the preview text, and the restore row brings back the default. It also checks
 * that every default size is among the sizes offered for its key. Finally it checks which row
 * FontListAdapter scrolls to when the stored size is not offered. Rows are tapped through
 * SettingActivityTest.tap.
 */
package alib.wordcommon.setting.scale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import alib.wordcommon.AppNavigator;
import alib.wordcommon.R;
import alib.wordcommon.setting.SettingActivityTest;
import alib.wordcommon.setting.SettingPrefs;
import alib.wordcommon.setting.scale.word.SettingWordActivity_;
import alib.wordcommon.storage.AppSettings;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FontSizeTest {

    @Test
    public void sizeChosenInItsDialogIsStoredAndShownAndRestoreResetsIt() throws Exception {
        SettingWordActivity_ screen = Robolectric.buildActivity(SettingWordActivity_.class).setup().get();
        TextView concise = screen.findViewById(R.id.text_concise);
        // scaledDensity converts sp to pixels, so a chosen size of 24 must give a text size of 24
        // × scaledDensity.
        float sp = screen.getResources().getDisplayMetrics().scaledDensity;

        SettingActivityTest.tap(screen, "setting_word_concise_font_size");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Meaning size", ((TextView) dialog.findViewById(R.id.text_title)).getText().toString());
        // The list's first child is taken as the group holding the size rows; the row whose text
        // is "24" is chosen by clicking its parent view, as a tap on the row would.
        ViewGroup rows = (ViewGroup) ((RecyclerView) dialog.findViewById(R.id.list_font)).getChildAt(0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            CheckedTextView row = rows.getChildAt(i).findViewById(R.id.checktext_item);
            if (row.getText().toString().equals("24")) ((ViewGroup) row.getParent()).performClick();
        }
        dialog.findViewById(R.id.button_ok).performClick();

        assertEquals(24, SettingPrefs.getConciseFontSize());
        assertEquals("24", screen.findPreference("setting_word_concise_font_size").getSummary());
        assertEquals(24 * sp, concise.getTextSize(), 0.01f);

        SettingActivityTest.tap(screen, "setting_word_restore_setting");
        // The expected size comes from AppSettings, so the test follows whatever default the app
        // configures instead of a fixed number.
        int fallback = AppNavigator.getAppSettings().getDefaultConciseFontSize();
        assertEquals(fallback, SettingPrefs.getConciseFontSize());
        assertEquals(fallback * sp, concise.getTextSize(), 0.01f);
    }

    @Test
    public void defaultSizesAreAmongTheChoices() {
        AppSettings settings = AppNavigator.getAppSettings();
        int[] defaults = {settings.getDefaultWordFontSize(), settings.getDefaultVoiceFontSize(),
                settings.getDefaultConciseFontSize(), settings.getDefaultWordExampleFontSize(),
                settings.getDefaultTalkExampleFontSize(), settings.getDefaultTalkExplanationFontSize(),
                settings.getDefaultTalkWordsFontSize()};
        int[] stored = {SettingPrefs.getWordFontSize(), SettingPrefs.getVoiceFontSize(),
                SettingPrefs.getConciseFontSize(), SettingPrefs.getWordExampleFontSize(),
                SettingPrefs.getTalkExampleFontSize(), SettingPrefs.getTalkExplanationFontSize(),
                SettingPrefs.getTalkWordsFontSize()};
        String[] keys = {"setting_word_word_font_size", "setting_word_voice_font_size", "setting_word_concise_font_size",
                "setting_word_example_font_size", "setting_talk_example_font_size",
                "setting_talk_explanation_font_size", "setting_talk_words_font_size"};
        // For each of the seven keys, the stored getter must equal the default, and that default,
        // as a string, must be among the sizes offered for the key; the key is the assertion
        // message so a failure names it.
        for (int i = 0; i < keys.length; i++) {
            assertEquals(keys[i], defaults[i], stored[i]);
            assertTrue(keys[i], Arrays.asList(SettingPrefs.getFontSizeValues(keys[i])).contains(String.valueOf(defaults[i])));
        }
    }

    @Test
    public void listScrollsToTheDefaultsRowWhenTheStoredSizeIsNotOffered() {
        String[] values = {"16", "18", "20", "22"};
        // With stored 19 not among the values, the index of the default 20 (2) is returned; with
        // 18 offered, its own index 1 is returned, so the second argument is looked up first and
        // the first is the fallback.
        assertEquals(2, new FontListAdapter(20, 19).setValues(values));
        assertEquals(1, new FontListAdapter(20, 18).setValues(values));
    }
}
