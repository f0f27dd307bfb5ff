package alib.wordcommon.util;

import alib.wordcommon.R;
import alib.wordcommon.ThemeResources;
import alib.wordcommon.setting.SettingPrefs;

import android.content.Context;

/**
 * The current theme as the setting screens and the error report need it.
 */
public class ThemeUtil {

	/**
	 * Activity styles of the themes ntheme_1 to ntheme_12, in that order.
	 */
	private static final int[] THEME_STYLES = {
			R.style.AppTheme_Main_ntheme_1, R.style.AppTheme_Main_ntheme_2, R.style.AppTheme_Main_ntheme_3,
			R.style.AppTheme_Main_ntheme_4, R.style.AppTheme_Main_ntheme_5, R.style.AppTheme_Main_ntheme_6,
			R.style.AppTheme_Main_ntheme_7, R.style.AppTheme_Main_ntheme_8, R.style.AppTheme_Main_ntheme_9,
			R.style.AppTheme_Main_ntheme_10, R.style.AppTheme_Main_ntheme_11, R.style.AppTheme_Main_ntheme_12,
	};

	/**
	 * The style of the chosen theme; with ntheme_random, of the theme picked for this session.
	 */
	public static int getThemeResId(Context context) {
		String theme = ThemeResources.resolveThemeName(SettingPrefs.getMainTheme());
		// The name must be "ntheme_" plus 1 to 12; "ntheme_12" gives index 11, a non-number suffix
		// throws NumberFormatException and other numbers throw ArrayIndexOutOfBoundsException.
		int number = Integer.parseInt(theme.substring("ntheme_".length()));
		return THEME_STYLES[number - 1];
	}

	/**
	 * The chosen theme's name from the settings, e.g. "ntheme_2" or "ntheme_random".
	 */
	public static String getThemeName(Context context) {
		return SettingPrefs.getMainTheme();
	}
}
