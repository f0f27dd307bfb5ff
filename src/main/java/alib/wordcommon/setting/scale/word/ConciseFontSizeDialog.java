package alib.wordcommon.setting.scale.word;

import alib.wordcommon.AppNavigator;
import alib.wordcommon.R;
import alib.wordcommon.setting.SettingPrefs;

import android.content.Context;

/**
 * Options for the concise size dialog, read by the FontScaleDialog base.
 */
public class ConciseFontSizeDialog extends alib.wordcommon.setting.scale.FontScaleDialog {
    public ConciseFontSizeDialog(Context context) {
        super(context);
    }

    @Override
    protected void loadOptions() {
        // Fills the title, choices and both values, which the FontScaleDialog base reads.
        title = context.getResources().getString(R.string.setting_word_concise_font_size_title);
        values = context.getResources().getStringArray(R.array.setting_word_concise_font_size_values);
        // defaultSize takes the progress-store default, and storedSize takes the stored
        // setting.
        defaultSize = AppNavigator.getAppSettings().getDefaultConciseFontSize();
        storedSize = SettingPrefs.getConciseFontSize();
    }
}
