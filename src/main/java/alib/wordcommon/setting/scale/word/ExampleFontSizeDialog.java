/*
 * Fills the dialog's options when the FontScaleDialog base calls loadOptions. The title and the
 * list of allowed sizes come from resources, the default from app settings, and the current value
 * from the stored example size in SettingPrefs.
 */
package alib.wordcommon.setting.scale.word;

import alib.wordcommon.AppNavigator;
import alib.wordcommon.R;
import alib.wordcommon.setting.SettingPrefs;

import android.content.Context;

public class ExampleFontSizeDialog extends alib.wordcommon.setting.scale.FontScaleDialog {
    public ExampleFontSizeDialog(Context context) {
        super(context);
    }

    @Override
    protected void loadOptions() {
        title = context.getResources().getString(R.string.setting_word_example_font_size_title);
        values = context.getResources().getStringArray(R.array.setting_word_example_font_size_values);
        // defaultSize is the progress-store default, and storedSize is the stored setting.
        defaultSize = AppNavigator.getAppSettings().getDefaultWordExampleFontSize();
        storedSize = SettingPrefs.getWordExampleFontSize();
    }
}
