/*
 * Reads and writes app settings as static calls over the inherited PreferenceUtils key-value
 * store, and each getter supplies a fallback when the key is absent. Theme and study mode are
 * checked against fixed lists before they are stored, and the stored theme is checked again on
 * read. Font sizes are kept as decimal strings that default to the AppNavigator app-settings
 * values, and getFontSizeValues maps those same keys to the resource arrays that the size pickers
 * offer. The remaining entries hold counters, a guid and a send time.
 */
package alib.wordcommon.setting;

import alib.wordcommon.AppNavigator;
import alib.wordcommon.R;
import alib.wordcommon.ThemeResources;
import lib.page.core.app.BaseApplication;
import lib.page.core.app.PreferenceUtils;

import android.content.Context;

/**
 * 설정 값을 저장, 읽어 오는 기능을 담당한다.
 */
public class SettingPrefs extends PreferenceUtils {

	/**
	 * Order used when none is stored; isRandomOrder treats only an exact "random" as random, so
	 * this default reads as non-random.
	 */
	public static String DEFAULT_ONSCREEN_ORDER = "planned";
	public static String ORDER_RANDOM = "random";

	// 테마를 반환한다.
	public static String getMainTheme() {
        String default_theme = "ntheme_2";	// 기본값
		String theme = getString("setting_main_theme", default_theme);
		
		// 유효한 테마가 아니면 기본값으로 변경한다.
		boolean check = isValidTheme(theme);
		if(check == false){
			theme = default_theme;
		}
		
		return theme;
	}

	/**
	 * An invalid name is ignored and the old value is kept. Storing "ntheme_random" also clears
	 * ThemeResources.cachedRandomTheme, so an earlier cached random pick is not carried over.
	 */
	public static void setMainTheme(String theme) {
		if (isValidTheme(theme)) {
			putString("setting_main_theme", theme);

			if (theme.contentEquals("ntheme_random")) {
				ThemeResources.cachedRandomTheme = null;
			}
		}
	}

	private static boolean isValidTheme(String theme) {
		// This is an exact, case-sensitive match against thirteen names: ntheme_1 through
		// ntheme_12 plus ntheme_random. For example, "ntheme_13" and "NTHEME_1" both return false.
		boolean check = (theme.contentEquals("ntheme_1")
				|| theme.contentEquals("ntheme_2")
				|| theme.contentEquals("ntheme_3")
				|| theme.contentEquals("ntheme_4")
				|| theme.contentEquals("ntheme_5")
				|| theme.contentEquals("ntheme_6")
				|| theme.contentEquals("ntheme_7")
				|| theme.contentEquals("ntheme_8")
				|| theme.contentEquals("ntheme_9")
				|| theme.contentEquals("ntheme_10")
				|| theme.contentEquals("ntheme_11")
				|| theme.contentEquals("ntheme_12")
				|| theme.contentEquals("ntheme_random"));
		
		if(check == false)
			return false;
		
		return true;
	}

	public static boolean isWordPositionAbc() {
		return getBoolean("setting_is_word_position_abc", false);
	}

	public static boolean isRandomOrder() {
		// The default "planned" gives false; only a stored "random" gives true.
		return getOnscreenShowOrder().contentEquals(ORDER_RANDOM);
	}

	public static String getOnscreenShowOrder() {
		return getString("setting_onscreen_show_order",
				DEFAULT_ONSCREEN_ORDER);
	}

	public static String getStudyMode() {
		return getString("setting_study_mode", "study");
	}

	/**
	 * Only study, board, quiz and random are stored. Any other value is dropped without error, so
	 * getStudyMode keeps returning the previous mode or "study".
	 */
	public static void setStudyMode(String newMode) {
		if (newMode.contentEquals("study") || newMode.contentEquals("board")
				|| newMode.contentEquals("quiz")
				|| newMode.contentEquals("random")) {
			putString("setting_study_mode", newMode);
		}
	}

	/**
	 * The size lives as a string: the app default is turned into text as the fallback, and the
	 * result is parsed back, so a stored non-numeric string would throw NumberFormatException. The
	 * other size getters below follow the same pattern with their own keys.
	 */
	public static int getWordFontSize() {
		String size = getString("setting_word_word_font_size",
				String.valueOf(AppNavigator.getAppSettings()
						.getDefaultWordFontSize()));
		return Integer.parseInt(size);
	}

	/**
	 * Stored as text so it round-trips through getWordFontSize; the same holds for each size
	 * setter below.
	 */
	public static void setWordFontSize(int size) {
		putString("setting_word_word_font_size", String.valueOf(size));
	}

	public static int getVoiceFontSize() {
		String size = getString("setting_word_voice_font_size",
				String.valueOf(AppNavigator.getAppSettings()
						.getDefaultVoiceFontSize()));
		return Integer.parseInt(size);
	}

	public static void setVoiceFontSize(int size) {
		putString("setting_word_voice_font_size", String.valueOf(size));
	}

	public static int getConciseFontSize() {
		String size = getString("setting_word_concise_font_size",
				String.valueOf(AppNavigator.getAppSettings()
						.getDefaultConciseFontSize()));
		return Integer.parseInt(size);
	}

	public static void setConciseFontSize(int size) {
		putString("setting_word_concise_font_size", String.valueOf(size));
	}

	public static int getWordExampleFontSize() {
		String size = getString("setting_word_example_font_size",
				String.valueOf(AppNavigator.getAppSettings()
						.getDefaultWordExampleFontSize()));
		return Integer.parseInt(size);
	}

	public static void setWordExampleFontSize(int size) {
		putString("setting_word_example_font_size", String.valueOf(size));
	}

	public static int getTalkExampleFontSize() {
		String size = getString("setting_talk_example_font_size",
				String.valueOf(AppNavigator.getAppSettings()
						.getDefaultTalkExampleFontSize()));
		return Integer.parseInt(size);
	}

	public static void setTalkExampleFontSize(int size) {
		putString("setting_talk_example_font_size", String.valueOf(size));
	}

	public static int getTalkExplanationFontSize() {
		String size = getString("setting_talk_explanation_font_size",
				String.valueOf(AppNavigator.getAppSettings()
						.getDefaultTalkExplanationFontSize()));
		return Integer.parseInt(size);
	}

	public static void setTalkExplanationFontSize(int size) {
		putString("setting_talk_explanation_font_size", String.valueOf(size));
	}

	public static int getTalkWordsFontSize() {
		String size = getString("setting_talk_words_font_size",
				String.valueOf(AppNavigator.getAppSettings()
						.getDefaultTalkWordsFontSize()));
		return Integer.parseInt(size);
	}

	public static void setTalkWordsFontSize(int size) {
		putString("setting_talk_words_font_size", String.valueOf(size));
	}

	/**
	 * Maps a size preference key to its resource array of offered sizes; the key strings must
	 * match those used by the getters and setters above. An unknown key yields a one-element array
	 * whose element is null.
	 */
	public static String[] getFontSizeValues(String key) {
		Context context = BaseApplication.getAppContext();
		String[] result = null;
		if (key.contentEquals("setting_word_word_font_size")) {
			result = context.getResources().getStringArray(
					R.array.setting_word_word_font_size_values);
		} else if (key.contentEquals("setting_word_voice_font_size")) {
			result = context.getResources().getStringArray(
					R.array.setting_word_voice_font_size_values);
		} else if (key.contentEquals("setting_word_concise_font_size")) {
			result = context.getResources().getStringArray(
					R.array.setting_word_concise_font_size_values);
		} else if (key.contentEquals("setting_word_example_font_size")) {
			result = context.getResources().getStringArray(
					R.array.setting_word_example_font_size_values);
		} else if (key.contentEquals("setting_talk_example_font_size")) {
			result = context.getResources().getStringArray(
					R.array.setting_talk_example_font_size_values);
		} else if (key.contentEquals("setting_talk_explanation_font_size")) {
			result = context.getResources().getStringArray(
					R.array.setting_talk_explanation_font_size_values);
		} else if (key.contentEquals("setting_talk_words_font_size")) {
			result = context.getResources().getStringArray(
					R.array.setting_talk_words_font_size_values);
		} else {
			result = new String[1];
		}

		return result;
	}

	/**
	 * Defaults to 1 when unset, while the two combo counters below default to 0.
	 */
	@Deprecated
	public static int getTotalStudyCount() {
		return getInt("total_study_count", 1);
	}

	@Deprecated
	public static int getMaxComboCount() {
		return getInt("max_combo_count", 0);
	}

	@Deprecated
	public static int getComboCount() {
		return getInt("combo_count", 0);
	}

	public static boolean isShowLearnLevelButton() {
		return getBoolean("setting_is_show_learnlevel_button_on_screen", true);
	}

	/**
	 * 동사 변화 약어표시 횟수를 센다. 100회까지만 센다.
	 */
	public static void incrementConjugationAbbreviation() {
		int count = SettingPrefs.getInt("count_conjugation_abbreviation", 0);
		// Example: a stored 99 becomes 100; once the count is at 100, further calls leave it
		// unchanged.
		if(count < 100){
			SettingPrefs.putInt("count_conjugation_abbreviation", ++count);
		}
	}
	
	/**
	 * 동사 변화 약어표시 횟수가 최대값에 도달했는지 여부를 반환한다.
	 */
	public static boolean isConjugationAbbreviationLimitReached() {
		int count = SettingPrefs.getInt("count_conjugation_abbreviation", 0);
		// True from 100 onward, which is the value incrementConjugationAbbreviation stops at.
		return (count >= 100);
	}
	
	public static void setGuid(String guid) {
		SettingPrefs.putString("setter_guid", guid);
	}

	public static String getGuid() {
		// Returns null when no guid has been stored.
		return SettingPrefs.getString("setter_guid", null);
	}

	public static void setEnvironmentInfoSent(long time) {
		SettingPrefs.putLong("key_environmentinfo_sent", time);
	}

	public static long getEnvironmentInfoSent() {
		// A result of 0 means no send time has been stored.
		return SettingPrefs.getLong("key_environmentinfo_sent", 0L);
	}
}
