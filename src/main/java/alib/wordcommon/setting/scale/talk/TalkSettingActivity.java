/*
 * Shows a settings screen where the user sets the font size of three text parts (example,
 * explanation, words) and sees them on a sample item. The rows come from an XML resource loaded
 * into a PreferenceActivity. onPostCreate fills the preview views first, then gives each size row
 * a shared change listener that writes its summary and a click listener that opens a scale dialog.
 * A picked size is saved through SettingPrefs, applied again to the previews and passed back
 * through the same change listener. That listener scrolls to the changed preview, but only once
 * the ready flag is set.
 */
package alib.wordcommon.setting.scale.talk;

import alib.wordcommon.AppNavigator;
import alib.wordcommon.R;
import alib.wordcommon.ThemeResources;
import alib.wordcommon.util.DisplayUtils;
import alib.wordcommon.util.ThemeUtil;
import alib.wordcommon.model.content.TalkContent;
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

import java.util.HashMap;
import java.util.Map;

import lib.page.core.app.PreferenceUtils;
import lib.page.core.app.util.FontUtils;
import lib.page.core.widget.DeepScrollView;

/**
 * The view and dialog fields are never assigned in this class. The views must be non-null by
 * onPostCreate and the dialogs by the first row click, since both are used without null checks.
 */
public class TalkSettingActivity extends PreferenceActivity {

    DeepScrollView scrollView;
    TextView exampleView;
    TextView explanationView;
    TextView wordsView;
    ListView listView;
    Button closeButton;

    TalkExampleScaleDialog exampleDialog;
    TalkExplanationScaleDialog explanationDialog;
    TalkWordsScaleDialog wordsDialog;

    /**
     * Stays false while summaries are built for the first time or rebuilt by a restore, so the
     * change listener then updates text without scheduling a scroll.
     */
    private boolean ready = false;

    /**
     * Key-to-preview map that the change listener uses to find which view to scroll to;
     * bindFontSizes refills it with the same three entries on each call.
     */
    Map<String, View> viewsByKey = new HashMap<>();

    void finishWithResult() {
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Load the preferences from an XML resource
        addPreferencesFromResource(R.xml.preference_setting_talk);
        // Lets the window show over the lock screen and dismiss a non-secure keyguard.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
    }

    public void applyTheme() {
        setTheme(ThemeUtil.getThemeResId(getBaseContext()));
        ThemeResources.applyThemeToStatusBar(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // initViews runs first so the previews and viewsByKey are filled before any row is wired.
        // ready is raised last so the summary pass inside setupPreferences schedules no scroll.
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
        // Finishing here means the screen is not kept once it is no longer visible.
        finish();
    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

    private void initViews(){
        listView = (ListView) findViewById(android.R.id.list);
        bindFontSizes();
        applyColors();
        loadContent();
    }

    /**
     * Maps the three previews by key, then passes each view its key and the app-settings default
     * size as a string. This runs again after every size pick, every delayed scroll and every
     * restore.
     */
    private void bindFontSizes() {

        viewsByKey.put("setting_talk_example_font_size", exampleView);
        viewsByKey.put("setting_talk_explanation_font_size", explanationView);
        viewsByKey.put("setting_talk_words_font_size", wordsView);

        DisplayUtils.applyFontSize(exampleView, "setting_talk_example_font_size", String.valueOf(AppNavigator.getAppSettings().getDefaultTalkExampleFontSize()));
        DisplayUtils.applyFontSize(explanationView, "setting_talk_explanation_font_size", String.valueOf(AppNavigator.getAppSettings().getDefaultTalkExplanationFontSize()));
        DisplayUtils.applyFontSize(wordsView, "setting_talk_words_font_size", String.valueOf(AppNavigator.getAppSettings().getDefaultTalkWordsFontSize()));
    }

    public void applyColors() {
        FontUtils.applyFont(closeButton, "font/Quicksand-Bold.ttf");
        scrollView.setBackgroundColor(ThemeResources.getContentBackgroundColor());
        explanationView.setTextColor(ThemeResources.getDefaultTextColorStateList());
        exampleView.setTextColor(ThemeResources.getMainWordColor());
        listView.setBackgroundColor(ThemeResources.getBackgroundColor());
        closeButton.setBackgroundResource(ThemeResources.getSelectorBackgroundRectangleDrawable());
    }

    /**
     * Each size row gets its summary built once and a click listener. The restore row gets only
     * the click listener. A key missing from the XML makes findPreference return null, and the
     * next call throws a NullPointerException.
     */
    private void setupPreferences() {
        final String[] keys = {
                "setting_talk_example_font_size",
                "setting_talk_explanation_font_size",
                "setting_talk_words_font_size"
        };
        for (String key : keys) {
            final Preference preference = findPreference(key);
            refreshPreference(preference);
            findPreference(key).setOnPreferenceClickListener(clickListener);
        }
        final String[] preferenceClickable = new String[]{
                "setting_talk_restore_setting"
        };
        for (String key : preferenceClickable) {
            final Preference preference = findPreference(key);
            preference.setOnPreferenceClickListener(clickListener);
        }
    }

    /**
     * Calls the listener directly with the stored string, which is empty when nothing is stored,
     * so the summary exists before any real change happens.
     */
    private void refreshPreference(final Preference preference) {
        preference.setOnPreferenceChangeListener(changeListener);
        changeListener.onPreferenceChange(preference, PreferenceUtils.getString(preference.getKey(), ""));
    }

    private Preference.OnPreferenceChangeListener changeListener = (preference, newValue) -> onPreferenceValueChanged(preference, newValue);

    /**
     * Only PreferenceCellSettingWordTalk rows get a summary and a scroll; other rows fall through.
     * Returning true in both paths lets the framework keep the new value.
     */
    private boolean onPreferenceValueChanged(Preference preference, Object newValue) {
        if (preference instanceof PreferenceCellSettingWordTalk) {
            String key = preference.getKey();

            int currentDefaultValue = -1;
            if (TextUtils.equals(key, "setting_talk_example_font_size")) {
                currentDefaultValue = AppNavigator.getAppSettings().getDefaultTalkExampleFontSize();
            } else if (TextUtils.equals(key, "setting_talk_explanation_font_size")) {
                currentDefaultValue = AppNavigator.getAppSettings().getDefaultTalkExplanationFontSize();
            } else if (TextUtils.equals(key, "setting_talk_words_font_size")) {
                currentDefaultValue = AppNavigator.getAppSettings().getDefaultTalkWordsFontSize();
            }

            String valueString = newValue.toString();
            String[] values = SettingPrefs.getFontSizeValues(key);
            String summary = null;

            // An empty value means nothing is stored, so the default is shown instead. Example:
            // stored "" with default 16 gives "16".
            if (valueString.isEmpty()) valueString = String.valueOf(currentDefaultValue);

            // Only a value found in the key's allowed list gets a summary; with no match the
            // summary stays null. Example: values {"14","16","18"}, default 16: "16" becomes "16"
            // plus a space and the font_defult text, while "18" stays "18".
            for (String value : values) {
                if (value.contentEquals(valueString)) {
                    summary = Integer.parseInt(value) == currentDefaultValue ? ( value + " " + getResources().getString(R.string.font_defult) ) : value;
                    break;
                }
            }
            preference.setSummary(summary);

            if (ready) {
                final View view = viewsByKey.get(preference.getKey());
                // The scroll runs 500 ms later on the scroll view's queue. scrollToView first
                // applies the font sizes again, and skips the scroll when the key has no mapped
                // view.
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
     * Each size row sets a new listener on its dialog before showing it, replacing any earlier
     * one. A pick saves the int, applies the preview sizes again and sends the int through
     * changeListener, which rebuilds the summary and scrolls. Every path returns true, marking the
     * click as handled.
     */
    private boolean onPreferenceClicked(final Preference preference) {

        switch (preference.getKey()) {
            case "setting_talk_example_font_size":
                exampleDialog.setOnScaleSelectedListener(new FontScaleDialog.OnScaleSelectedListener() {
                    @Override
                    public void onScaleSelected(int value) {
                        SettingPrefs.setTalkExampleFontSize(value);
                        bindFontSizes();
                        changeListener.onPreferenceChange(findPreference("setting_talk_example_font_size"), value);
                    }
                });
                exampleDialog.show();
                break;

            case "setting_talk_explanation_font_size":
                explanationDialog.setOnScaleSelectedListener(new FontScaleDialog.OnScaleSelectedListener() {
                    @Override
                    public void onScaleSelected(int value) {
                        SettingPrefs.setTalkExplanationFontSize(value);
                        bindFontSizes();
                        changeListener.onPreferenceChange(findPreference("setting_talk_explanation_font_size"), value);
                    }
                });
                explanationDialog.show();
                break;

            case "setting_talk_words_font_size":
                wordsDialog.setOnScaleSelectedListener(new FontScaleDialog.OnScaleSelectedListener() {
                    @Override
                    public void onScaleSelected(int value) {
                        SettingPrefs.setTalkWordsFontSize(value);
                        bindFontSizes();
                        changeListener.onPreferenceChange(findPreference("setting_talk_words_font_size"), value);
                    }
                });
                wordsDialog.show();
                break;

            case "setting_talk_restore_setting" :
                restoreDefaults();
                break;
        }
        return true;
    }

    /**
     * ready is lowered first so that refreshing each row rebuilds its summary without scheduling a
     * scroll. It is raised again before the scroll back to the top.
     */
    private void restoreDefaults(){
        ready = false;

        SharedPreferences prefs = PreferenceUtils.getPrefs();
        String[][] defaultValues = new String[][] {
                {"setting_talk_example_font_size", String.valueOf(AppNavigator.getAppSettings().getDefaultTalkExampleFontSize())},
                {"setting_talk_explanation_font_size", String.valueOf(AppNavigator.getAppSettings().getDefaultTalkExplanationFontSize())},
                {"setting_talk_words_font_size", String.valueOf(AppNavigator.getAppSettings().getDefaultTalkWordsFontSize())}
        };

        for (String[] entry : defaultValues) {
            prefs.edit().putString(entry[0], entry[1]).apply();
        }
        prefs.edit().apply();
        for (String[] entry : defaultValues) {
            // The cast needs every listed row to be a PreferenceCellSettingWordTalk, otherwise a
            // ClassCastException is thrown. setDefaultValue and refreshPreference then rebuild the
            // row's summary.
            PreferenceCellSettingWordTalk preference =  (PreferenceCellSettingWordTalk)findPreference(entry[0]);
            preference.setDefaultValue(entry[1]);
            refreshPreference(preference);
        }
        ready = true;
        scrollView.scrollTo(0, 0);
        bindFontSizes();
    }

    /**
     * Fetches the item with the fixed id 2000 and casts its content to TalkContent; content of any
     * other type throws a ClassCastException here.
     */
    protected void loadContent() {
        TalkContent content = (TalkContent) AppNavigator.getContentStore().findItemById(2000).item.getContent();
        showContent(content);
    }

    protected void showContent(TalkContent content) {
        exampleView.setText(content.example);
        explanationView.setText(content.explanation);
        // The words preview is set only when the item has words text; otherwise it keeps its
        // earlier text.
        if(!TextUtils.isEmpty(content.words))
            wordsView.setText(content.words);
    }
}
