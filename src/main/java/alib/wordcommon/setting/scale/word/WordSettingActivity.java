/*
 * Lets the user set the font sizes of a sample word item's parts in a PreferenceActivity built
 * from preference_setting_word. onPostCreate fills the previews (list style, sizes, colors,
 * content), then wires four size rows and a restore row. A size picked in a row's dialog is saved
 * through SettingPrefs and applied again to the previews. It is then passed through the shared
 * change listener, which rewrites the row summary and, once ready is set, scrolls to the changed
 * preview. A restore writes each default, refreshes the rows, returns to the top and shows a
 * toast.
 */
package alib.wordcommon.setting.scale.word;

import alib.wordcommon.AppNavigator;
import alib.wordcommon.R;
import alib.wordcommon.ThemeResources;
import alib.wordcommon.util.DisplayUtils;
import alib.wordcommon.util.ThemeUtil;
import alib.wordcommon.model.content.WordContent;
import alib.wordcommon.setting.PreferenceCellSettingWordTalk;
import alib.wordcommon.setting.SettingPrefs;
import alib.wordcommon.setting.scale.FontScaleDialog;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import lib.page.core.app.PreferenceUtils;
import lib.page.core.app.util.FontUtils;
import lib.page.core.app.util.ToastUtils;
import lib.page.core.widget.DeepScrollView;

/**
 * The view and dialog fields are package-visible so that SettingWordActivity_ can assign them.
 * Every one must be set before onPostCreate, since none is null-checked here.
 */
public class WordSettingActivity extends PreferenceActivity {

    DeepScrollView scrollView;
    TextView wordView;
    TextView voiceView;
    TextView grammarView;
    TextView conciseView;
    TextView exampleView;
    ListView listView;
    Button closeButton;


    WordFontSizeDialog wordDialog;
    VoiceFontSizeDialog voiceDialog;
    ConciseFontSizeDialog conciseDialog;
    ExampleFontSizeDialog exampleDialog;

    /**
     * Set only at the end of onPostCreate and restoreDefaults. While false, the change listener
     * rewrites summaries but schedules no scroll.
     */
    private boolean ready = false;

    /**
     * Lets a changed key find the preview to scroll to. It holds five entries, including grammar,
     * although the grammar key is never wired as a row here.
     */
    Map<String, View> viewsByKey = new HashMap<>();

    /**
     * Returns RESULT_OK with an empty Intent and finishes; onBackPressed reports the same result.
     */
    void finishWithResult() {
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Load the preferences from an XML resource
        addPreferencesFromResource(R.xml.preference_setting_word);
        // Lets the window appear over the lock screen and dismiss a non-secure keyguard.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
    }

    /**
     * Sets the theme chosen by ThemeUtil for the base context and colors the status bar to match;
     * SettingWordActivity_ calls it after binding views.
     */
    public void applyTheme() {
        setTheme(ThemeUtil.getThemeResId(getBaseContext()));
        ThemeResources.applyThemeToStatusBar(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The previews and viewsByKey are set up before any row is wired. ready comes last so the
        // first summary pass schedules no scrolls.
        initViews();
        setupPreferences();

        ready = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing on stop means the screen is not kept once it is hidden.
        finish();
    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

    private void initViews(){
        listView = (ListView) findViewById(android.R.id.list);
        setupListView();
        bindFontSizes();
        applyColors();
        loadContent();
    }

    private void setupListView() {
        // Removes the gaps between rows and sets the close button's typeface from a bundled font
        // asset.
        listView.setDividerHeight(0);
        FontUtils.applyFont(closeButton, "font/Quicksand-Bold.ttf");
    }

    /**
     * Fills viewsByKey, then passes four of the previews their key and app-settings default as a
     * string; grammarView is mapped but gets no font size here. This runs again after each pick,
     * each delayed scroll and each restore.
     */
    private void bindFontSizes() {

        viewsByKey.put("setting_word_word_font_size", wordView);
        viewsByKey.put("setting_word_voice_font_size", voiceView);
        viewsByKey.put("setting_word_grammer_font_size", grammarView);
        viewsByKey.put("setting_word_concise_font_size", conciseView);
        viewsByKey.put("setting_word_example_font_size", exampleView);

        DisplayUtils.applyFontSize(wordView, "setting_word_word_font_size", String.valueOf(AppNavigator.getAppSettings().getDefaultWordFontSize()));
        DisplayUtils.applyFontSize(voiceView, "setting_word_voice_font_size", String.valueOf(AppNavigator.getAppSettings().getDefaultVoiceFontSize()));
        DisplayUtils.applyFontSize(conciseView, "setting_word_concise_font_size", String.valueOf(AppNavigator.getAppSettings().getDefaultConciseFontSize()));
        DisplayUtils.applyFontSize(exampleView, "setting_word_example_font_size", String.valueOf(AppNavigator.getAppSettings().getDefaultWordExampleFontSize()));
    }

    public void applyColors() {
        voiceView.setTextColor(ThemeResources.getTtsTextColorStateList());
        scrollView.setBackgroundColor(ThemeResources.getContentBackgroundColor());
        conciseView.setTextColor(ThemeResources.getDefaultTextColorStateList());
        exampleView.setTextColor(ThemeResources.getDefaultTextColorStateList());
        closeButton.setBackgroundResource(ThemeResources.getSelectorBackgroundRectangleDrawable());
        wordView.setTextColor(ThemeResources.getMainWordColor());
        listView.setBackgroundColor(ThemeResources.getBackgroundColor());
    }

    /**
     * Only the four listed keys get a summary and the dialog click listener; the restore row gets
     * only the click listener. A key missing from the XML leaves findPreference returning null,
     * which throws a NullPointerException.
     */
    private void setupPreferences() {
        final String[] keys = {
                "setting_word_word_font_size",
                "setting_word_voice_font_size",
                "setting_word_concise_font_size",
                "setting_word_example_font_size"
        };
        for (String key : keys) {
            final Preference preference = findPreference(key);
            refreshPreference(preference);
            findPreference(key).setOnPreferenceClickListener(clickListener);
        }
        final String[] preferenceClickable = new String[]{
                "setting_word_restore_setting"
        };
        for (String key : preferenceClickable) {
            final Preference preference = findPreference(key);
            preference.setOnPreferenceClickListener(clickListener);
        }
    }

    /**
     * Sets the shared listener and runs it at once with the stored string, which is empty if
     * unset, so the summary shows without waiting for a real change.
     */
    private void refreshPreference(final Preference preference) {
        preference.setOnPreferenceChangeListener(changeListener);
        changeListener.onPreferenceChange(preference, PreferenceUtils.getString(preference.getKey(), ""));
    }

    private Preference.OnPreferenceChangeListener changeListener = (preference, newValue) -> onPreferenceValueChanged(preference, newValue);

    /**
     * Builds the summary for PreferenceCellSettingWordTalk rows and, once ready, schedules a
     * scroll. Other rows are passed over. Both paths return true so the framework keeps the new
     * value.
     */
    private boolean onPreferenceValueChanged(Preference preference, Object newValue) {
        if (preference instanceof PreferenceCellSettingWordTalk) {
            String key = preference.getKey();

            // -1 remains for an unlisted key, so no allowed size gets the default label.
            int currentDefaultValue = -1;
            if (TextUtils.equals(key, "setting_word_word_font_size")) {
                currentDefaultValue = AppNavigator.getAppSettings().getDefaultWordFontSize();
            } else if (TextUtils.equals(key, "setting_word_voice_font_size")) {
                currentDefaultValue = AppNavigator.getAppSettings().getDefaultVoiceFontSize();
            } else if (TextUtils.equals(key, "setting_word_concise_font_size")) {
                currentDefaultValue = AppNavigator.getAppSettings().getDefaultConciseFontSize();
            } else if (TextUtils.equals(key, "setting_word_example_font_size")) {
                currentDefaultValue = AppNavigator.getAppSettings().getDefaultWordExampleFontSize();
            }

            // The value is either the stored String from refreshPreference or the Integer from a
            // dialog; toString gives the same digits for both.
            String valueString = newValue.toString();
            String[] values = SettingPrefs.getFontSizeValues(key);
            String summary = null;

            // Nothing stored means the default is shown, so "" with default 14 becomes "14".
            if (valueString.isEmpty()) valueString = String.valueOf(currentDefaultValue);

            // The summary is set only when the value is in the key's allowed list, and stays null
            // otherwise; each matched value is parsed, so it must be a plain integer. Example:
            // values {"12","14","16"}, default 14: "14" becomes "14" plus a space and the
            // font_defult text, "16" stays "16".
            for (String value : values) {
                if (value.contentEquals(valueString)) {
                    summary = Integer.parseInt(value) == currentDefaultValue ? ( value + " " + getResources().getString(R.string.font_defult) ) : value;
                    break;
                }
            }
            preference.setSummary(summary);

            if (ready) {
                final View view = viewsByKey.get(preference.getKey());
                // After 500 ms on the scroll view's queue, the font sizes are applied again and
                // the view is brought into sight; keys with no mapped view are not scrolled.
                scrollView.postDelayed(() -> scrollToView(view), 500);
            }
            return true;
        }
        return true;
    }

    private void scrollToView(View view) {
        bindFontSizes();
        if (view != null) {
            scrollView.scrollToView(view);
        }
    }

    private Preference.OnPreferenceClickListener clickListener = (preference) -> onPreferenceClicked(preference);

    /**
     * Each size row sets a new listener on its dialog before show, replacing the last one. A pick
     * stores the int, applies preview sizes again and sends the int through changeListener to
     * rebuild the summary and scroll. Every path returns true, so the click counts as handled.
     */
    private boolean onPreferenceClicked(final Preference preference) {

        switch (preference.getKey()) {
            case "setting_word_word_font_size":
                wordDialog.setOnScaleSelectedListener(new FontScaleDialog.OnScaleSelectedListener() {
                    @Override
                    public void onScaleSelected(int value) {
                        SettingPrefs.setWordFontSize(value);
                        bindFontSizes();
                        changeListener.onPreferenceChange(findPreference("setting_word_word_font_size"), value);
                    }
                });
                wordDialog.show();
                break;

            case "setting_word_voice_font_size":
                voiceDialog.setOnScaleSelectedListener(new FontScaleDialog.OnScaleSelectedListener() {
                    @Override
                    public void onScaleSelected(int value) {
                        SettingPrefs.setVoiceFontSize(value);
                        bindFontSizes();
                        changeListener.onPreferenceChange(findPreference("setting_word_voice_font_size"), value);
                    }
                });
                voiceDialog.show();
                break;

            case "setting_word_concise_font_size":
                conciseDialog.setOnScaleSelectedListener(new FontScaleDialog.OnScaleSelectedListener() {
                    @Override
                    public void onScaleSelected(int value) {
                        SettingPrefs.setConciseFontSize(value);
                        bindFontSizes();
                        changeListener.onPreferenceChange(findPreference("setting_word_concise_font_size"), value);
                    }
                });
                conciseDialog.show();
                break;

            case "setting_word_example_font_size":
                exampleDialog.setOnScaleSelectedListener(new FontScaleDialog.OnScaleSelectedListener() {
                    @Override
                    public void onScaleSelected(int value) {
                        SettingPrefs.setWordExampleFontSize(value);
                        bindFontSizes();
                        changeListener.onPreferenceChange(findPreference("setting_word_example_font_size"), value);
                    }
                });
                exampleDialog.show();
                break;

            case "setting_word_restore_setting" :
                restoreDefaults();
                break;
        }
        return true;
    }

    /**
     * ready is dropped so that refreshing the rows rebuilds their summaries without queueing
     * scrolls, and is raised again before the scroll to the top.
     */
    private void restoreDefaults(){
        ready = false;

        SharedPreferences prefs = PreferenceUtils.getPrefs();
        String[][] defaultValues = new String[][] {
                {"setting_word_word_font_size", String.valueOf(AppNavigator.getAppSettings().getDefaultWordFontSize())},
                {"setting_word_voice_font_size", String.valueOf(AppNavigator.getAppSettings().getDefaultVoiceFontSize())},
                {"setting_word_concise_font_size", String.valueOf(AppNavigator.getAppSettings().getDefaultConciseFontSize())},
                {"setting_word_example_font_size", String.valueOf(AppNavigator.getAppSettings().getDefaultWordExampleFontSize())}
        };

        for (String[] entry : defaultValues) {
            // Each default is written as a string through its own editor.
            prefs.edit().putString(entry[0], entry[1]).apply();
        }
        prefs.edit().commit();
        for (String[] entry : defaultValues) {
            // The cast throws a ClassCastException unless every listed row is a
            // PreferenceCellSettingWordTalk. setDefaultValue and refreshPreference then rebuild
            // the summary.
            PreferenceCellSettingWordTalk preference =  (PreferenceCellSettingWordTalk)findPreference(entry[0]);
            preference.setDefaultValue(entry[1]);
            refreshPreference(preference);
        }
        ready = true;
        scrollView.scrollTo(0, 0);
        bindFontSizes();

        // Confirms the restore with a short toast.
        ToastUtils.show(R.string.restore_default, Toast.LENGTH_SHORT);
    }

    protected void loadContent() {
        // Loads the item with the fixed id 100 and casts its content to WordContent; content of
        // another type throws a ClassCastException here.
        WordContent content = (WordContent) AppNavigator.getContentStore().findItemById(100).item.getContent();
        showContent(content);
    }

    protected void showContent(WordContent content) {
        wordView.setText(content.word);
        voiceView.setText(content.voice_usa);
        // Grammar and concise previews take the text from WordContent's helper methods rather than
        // its raw fields.
        grammarView.setText(content.conciseGrammer());
        conciseView.setText(content.conciseForDisplay());
        exampleView.setText(content.example);
    }
}
