/*
 * Supplies the explanation-text size picker with its title, offered sizes, app default and
 * currently stored size. All four are read when the base dialog calls loadOptions, and the stored
 * size is the one the list first checks.
 */
package alib.wordcommon.setting.scale.talk;

import alib.wordcommon.AppNavigator;
import alib.wordcommon.R;
import alib.wordcommon.setting.SettingPrefs;
import alib.wordcommon.setting.scale.FontScaleDialog;

import android.content.Context;

public class TalkExplanationScaleDialog extends FontScaleDialog{

	public TalkExplanationScaleDialog(Context context) {
		super(context);
	}

	@Override
	protected void loadOptions() {
		title = context.getResources().getString(R.string.setting_talk_explanation_font_size_title);
		values = context.getResources().getStringArray(R.array.setting_talk_explanation_font_size_values);
		defaultSize = AppNavigator.getAppSettings().getDefaultTalkExplanationFontSize();
		storedSize = SettingPrefs.getTalkExplanationFontSize();
	}
}
