/*
 * Gives the voice-text size dialog its options when the base calls loadOptions. The title and the
 * allowed values come from resources, the default from app settings, and the current size from
 * SettingPrefs.
 */
package alib.wordcommon.setting.scale.word;

import alib.wordcommon.AppNavigator;
import alib.wordcommon.R;
import alib.wordcommon.setting.SettingPrefs;

import android.content.Context;

public class VoiceFontSizeDialog extends alib.wordcommon.setting.scale.FontScaleDialog {
    public VoiceFontSizeDialog(Context context) {
        super(context);
    }

    @Override
    protected void loadOptions() {
        title = context.getResources().getString(R.string.setting_word_voice_font_size_title);
        values = context.getResources().getStringArray(R.array.setting_word_voice_font_size_values);
        // defaultSize is the progress-store default, and storedSize is the stored setting.
        defaultSize = AppNavigator.getAppSettings().getDefaultVoiceFontSize();
        storedSize = SettingPrefs.getVoiceFontSize();
    }
}
