/*
 * Shows talk-type items in the learning fragment. showTalkContent fills the example, explanation
 * and word texts from the item's TalkContent and, when auto-sound is on, plays the example.
 * Tapping the container speaks the current example and opening the report button passes the
 * current item to the error dialog. The views and the dialog are assigned by TalkContentViewImpl;
 * applyFontSizes and applyTheme restyle the same views from settings and theme resources.
 */
package alib.wordcommon.learning;

import alib.wordcommon.AppNavigator;
import alib.wordcommon.ThemeResources;
import alib.wordcommon.errorreport.ErrorReportDialog;
import alib.wordcommon.tts.help.TtsHelpDialog;
import alib.wordcommon.util.DisplayUtils;
import alib.wordcommon.model.CategoryItem;
import alib.wordcommon.model.content.ItemContent;
import alib.wordcommon.model.content.TalkContent;
import alib.wordcommon.storage.PreferenceStore;
import alib.wordcommon.tts.SpeechController;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lib.page.core.app.PreferenceUtils;
import lib.page.core.ng.common.base.TextColorUtils;

public class TalkContentView {
    LearningFragment fragment;

    LinearLayout container;
    TextView exampleText;
    ImageView soundButton;
    TextView explanationText;
    TextView wordsText;
    LinearLayout reportErrorButton;
    TextView reportErrorText;
    /**
     * Created in TalkContentViewImpl.init and reused for every report.
     */
    ErrorReportDialog errorDialog;


    public void attachFragment(Fragment fragment) {
        this.fragment = (LearningFragment) fragment;
    }

    public void start() {
        onDestroy();
    }


    // ==========================================
    // ボタン等
    // ------------------------------------------

    void onReportErrorClick(View view) {
        showErrorDialog();
    }

    private void showErrorDialog() {
        // Passes whatever item is current, including null, to the dialog before showing it.
        errorDialog.setCategoryItem(fragment.getCurrentItem());
        errorDialog.show();
    }

    void onSoundClick(View view) {
        // playSound checks for null again because showTalkContent also calls it directly.
        if (fragment.getCurrentItem() != null) {
            playSound();
        }

    }

    private void playSound() {
        CategoryItem category = fragment.getCurrentItem();
        if (category != null) {
            // Runs before every play; showTtsHelp decides from PreferenceStore whether to open the
            // help dialog.
            showTtsHelp();

            ItemContent itemContent = category.item.getContent();
            // For content that is not TalkContent nothing is spoken, although the help check above
            // has already run.
            if (itemContent instanceof TalkContent) {
                SpeechController.getInstance().speak(((TalkContent) itemContent).example);
            }
        }
    }

    // ==========================================
    // 表示テキスト等設定
    // ------------------------------------------

    // フォントサイズ反映
    public void applyFontSizes() {
        // Each size is read from its own preference key, with the app setting's default passed as
        // a string for when no preference is stored.
        DisplayUtils.applyFontSize(exampleText, "setting_talk_example_font_size", String.valueOf(AppNavigator.getAppSettings().getDefaultTalkExampleFontSize()));
        DisplayUtils.applyFontSize(explanationText, "setting_talk_explanation_font_size", String.valueOf(AppNavigator.getAppSettings().getDefaultTalkExplanationFontSize()));
        DisplayUtils.applyFontSize(wordsText, "setting_talk_words_font_size", String.valueOf(AppNavigator.getAppSettings().getDefaultTalkWordsFontSize()));
    }

    /**
     * テキスト色反映
     */
    public void applyTheme() {
        // The example text takes the main word colour pair plus white for the other two colours
        // that applyTextColors takes.
        TextColorUtils.applyTextColors(exampleText,
                ThemeResources.getMainWordColor(),
                ThemeResources.getMainWordPreColor(),
                Color.parseColor("#ffffff"),
                Color.parseColor("#ffffff"));

        soundButton.setImageResource(ThemeResources.getMainTtsButtonDrawable());
        explanationText.setTextColor(ThemeResources.getDefaultTextColorStateList());
        // The report label uses a fixed grey chosen by whether the theme is dark.
        reportErrorText.setTextColor(Color.parseColor(ThemeResources.isDarkTheme() ? "#515151" : "#cacaca"));
    }


    /**
     * 雑談項目に内容を反映させる
     */
    public void showTalkContent(CategoryItem category) {
        SharedPreferences prefs = PreferenceUtils.getPrefs();
        // The cast throws ClassCastException for non-talk content; WordLearningController calls
        // this only for TALK items.
        TalkContent itemContent = (TalkContent) category.item.getContent();

        // Non-breaking spaces are turned into ordinary spaces so the example can wrap at those
        // points.
        exampleText.setText(itemContent.example.replaceAll("\u00A0", " "));
        explanationText.setText(itemContent.explanation);
        // TextUtils.isEmpty treats null as empty, so the words line is hidden when the content has
        // no words.
        wordsText.setVisibility(!TextUtils.isEmpty(itemContent.words) ? View.VISIBLE : View.GONE);
        wordsText.setText(itemContent.words);
        reportErrorButton.setVisibility(View.VISIBLE);

        // Auto-play is off unless the preference has been stored as true.
        boolean isAutoSound = prefs.getBoolean("setting_is_autosound", false);
        if (isAutoSound) {
            playSound();
        }
    }

    /**
     * 音声再生ボタンの使い方ダイアログを表示する
     */
    private void showTtsHelp() {
        boolean shouldShow = PreferenceStore.shouldShowTtsHelp();
        // The dialog opens when shouldShowTtsHelp returns false; confirming it calls the
        // presenter's clickSetting.
        if (!shouldShow) {
            TtsHelpDialog dialog = new TtsHelpDialog(fragment.getActivity(), new TtsHelpDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    fragment.presenter.clickSetting();
                }
            });
            dialog.show();
        }
    }

    public void onDestroy() {

    }

}
