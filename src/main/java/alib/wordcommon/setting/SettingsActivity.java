/*
 * Settings screen built from a preference XML chosen by the show-images and show-examples flags.
 * Each entry is wired to listeners that store values through PreferenceUtils, refresh summaries,
 * or open other screens through AppNavigator. onCreate fixes the locale and inflates the
 * preferences; onPostCreate then styles the views and runs the setup methods in sequence before
 * marking the activity initialized. When a launched screen returns result code 1001 or -6, that
 * result goes straight back to the caller and this screen closes. Reset actions go through
 * confirmation dialogs, and AppVersionChecker finishes the app-info entry asynchronously.
 */
package alib.wordcommon.setting;

import alib.wordcommon.R;
import alib.wordcommon.AppNavigator;
import alib.wordcommon.MessageDialog;
import alib.wordcommon.ThemeResources;
import alib.wordcommon.util.ThemeUtil;
import alib.wordcommon.repeat.RepeatManager;
import alib.wordcommon.storage.AppSettings;
import alib.wordcommon.storage.BookmarkDatabase;
import alib.wordcommon.storage.WrongAnswerDatabase;
import alib.wordcommon.storage.CategoryItemStore;
import alib.wordcommon.storage.PreferenceStore;
import alib.wordcommon.tts.VoiceRegion;
import lib.page.core.app.BaseApplication;
import lib.page.core.app.PreferenceUtils;
import lib.page.core.app.util.FontUtils;
import lib.page.core.app.util.ToastUtils;
import lib.page.core.util.AppUtils;
import lib.page.core.util.IntentUtils;
import lib.page.core.util.LogUtils;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

public class SettingsActivity extends PreferenceActivity implements AppVersionChecker.VersionListener {
	static final String tag = "a";
	/**
	 * Becomes true only after onPostCreate has set up the views and all preferences.
	 */
	private boolean initialized = false;
	/**
	 * checkLatestVersion delegates to this; refreshTheme registers this activity as its listener,
	 * which the checker needs before its task completes.
	 */
	protected AppVersionChecker checker;
	/**
	 * Matches the key of the onPreferenceItemClick case that copies the share message to the
	 * clipboard.
	 */
	@Deprecated final String copyContentKey = "setting_copy_current_content";
	/**
	 * Matches the key of the onPreferenceItemClick case that asks to reset bookmark favorites.
	 */
	@Deprecated final String resetFavoriteKey = "setting_reset_all_favorite";
	/**
	 * applyBackgroundTheme sets its background colour according to whether the theme is dark or
	 * light.
	 */
	RelativeLayout contentLayout;
	WLLayoutSettingTopArea topArea;
	/**
	 * onBackPressed delegates to this button's click, so the back key behaves exactly like tapping
	 * it.
	 */
	Button backButton;
	/**
	 * A single listener shared by every key that setupClickListeners registers; the method it
	 * refers to dispatches on the preference key.
	 */
	private Preference.OnPreferenceClickListener preferenceClickListener = this::onPreferenceItemClick;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The locale is fixed before loadPreferences, so the preference titles are resolved in the
		// app's chosen language.
		AppUtils.fixLocale(this, AppNavigator.getAppSettings().getLocale());
		loadPreferences();

		// Lets the settings screen appear over the lock screen and dismiss a non-secure keyguard.
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
						WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
	}

	/**
	 * setTheme affects only views inflated after this call; the method also re-registers this
	 * activity with the checker.
	 */
	public void refreshTheme() {
		int themeId = ThemeUtil.getThemeResId(getBaseContext());
		setTheme(themeId);
		ThemeResources.applyThemeToStatusBar(this);
		checker.setListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// onPostCreate runs after onCreate, so the hierarchy from loadPreferences already exists
		// when the setup methods look entries up by key.
		setupViews();

		setupPreferences();

		initialized = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registers this screen as the app's current activity each time it returns to the front.
		AppNavigator.setCurrentActivity(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		backButton.performClick();
	}

	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent intent) {
		super.onActivityResult(reqCode, resultCode, intent);
		LogUtils.logError(">> onActivityResult requestCode=>  " + reqCode + " resultCode=> " + resultCode);

		// Result codes 1001 and -6 are forwarded unchanged as this screen's own result, and the
		// screen ends; any other code leaves it open.
		if ( resultCode == 1001) {
			setResult(resultCode,intent);
			finish();
		}
		if ( resultCode == -6) {
			setResult(resultCode,intent);
			finish();
		}
	}
	
	/**
	 * Reports result 1010 with an empty intent, restarts the main activity, then closes this
	 * screen.
	 */
	void finishWithResult() {
		
		setResult(1010, new Intent());
		AppNavigator.restartMainActivity(this);
		finish();
	}

	/**
	 * Picks one of four layouts: both flags give preference_setting_add_pronunce_pincode, images
	 * alone give _add_pronunce, examples alone give _add_pincode, and neither gives plain
	 * preference_setting.
	 */
	private void loadPreferences() {
		final AppSettings settings = AppNavigator.getAppSettings();
		final boolean showImages = settings.isShowImages();
		final boolean showExamples = settings.isShowExamples();
		int res = R.xml.preference_setting;
		if (showImages)
			if (showExamples)
				res = R.xml.preference_setting_add_pronunce_pincode;
			else
				res = R.xml.preference_setting_add_pronunce;
		else if (showExamples)
			res = R.xml.preference_setting_add_pincode;
		// Depending on the layout chosen, some keys may be absent, so several setup methods check
		// findPreference for null.
		addPreferencesFromResource(res);
	}

	private void setupViews() {
		FontUtils.applyFont(backButton, "font/Quicksand-Bold.ttf");

		// The view is initialized before refreshStats fills in the counters.
		topArea.initView(getApplicationContext());
		topArea.refreshStats();

		applyBackgroundTheme();
	}

	private void setupPreferences() {
		setupStudyModePreference();
		setupThemePreference();
		setupShowOrderPreference();
		setupVoiceTypePreference();
		setupExpireTimePreference();
		setupAvoidAlarmPreference();
		setupTtsPreferences();
		setupSystemTtsChoice();
		setupSystemTtsInstall();
		setupResetProgress();
		setupPinSetting();
		setupAppInfo();
		setupClickListeners();
	}

	private void setupStudyModePreference() {
		Preference pref = findPreference("setting_study_mode");
		if (pref != null) {
			pref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
				@Override
				public boolean onPreferenceChange(Preference preference, Object o) {
					// A blank or whitespace-only choice is replaced with "study" before it is
					// written through PreferenceUtils.
					if (o.toString().trim().length() < 1) {
						o = "study";
					}
					PreferenceUtils.putString("setting_study_mode", o.toString());
					return true;
				}
			});
		}
	}

	private void setupThemePreference() {
		Preference pref = findPreference("setting_main_theme");
		if (pref != null) {
			ListPreference list = (ListPreference) pref;
			// The summary starts from the stored value; the empty default matches no entry, so
			// updateListSummary clears the summary.
			String value = PreferenceUtils.getString(pref.getKey(), "");
			updateListSummary(list, value);
			pref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
				@Override
				public boolean onPreferenceChange(Preference preference, Object o) {
					String value = o.toString();
					updateListSummary((ListPreference) preference, value);
					return true;
				}
			});
		}
	}

	private void setupShowOrderPreference() {
		Preference pref = findPreference("setting_onscreen_show_order");
		if (pref != null) {
			ListPreference list = (ListPreference) pref;
			String value = PreferenceUtils.getString(pref.getKey(), "");
			updateListSummary(list, value);
			pref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
				@Override
				public boolean onPreferenceChange(Preference preference, Object o) {
					// While repeat mode is on, the dialog is shown instead of updating the
					// summary, and returning true still accepts the new value.
					if (RepeatManager.getInstance().isRepeatOn()) {
						showOrderNotSupportedDialog();
					} else {
						String value = o.toString();
						updateListSummary((ListPreference) preference, value);
					}
					return true;
				}
			});
		}
	}

	private void showOrderNotSupportedDialog() {
		if (RepeatManager.getInstance().isRepeatOn()) {
			new MessageDialog(this, R.string.des_not_support_random_order, new MessageDialog.OnOkListener() {
				@Override
				public void onOk() {
					// OK writes SettingPrefs.DEFAULT_ONSCREEN_ORDER back under the show-order key.
					PreferenceUtils.putString("setting_onscreen_show_order", SettingPrefs.DEFAULT_ONSCREEN_ORDER);
				}
			}).show();
		}
	}

	private void setupVoiceTypePreference() {
		Preference pref = findPreference("setting_voice_type");
		if (pref != null) {
			VoiceRegion.Region originRegion = AppNavigator.getAppSettings().getRegion();
			String value = PreferenceUtils.getString(pref.getKey(), "");
			// When no voice type is stored, one is seeded from the app's region: UK gives "uk",
			// and every other region, null included, gives "us".
			if (TextUtils.isEmpty(value)) {
				if (originRegion == VoiceRegion.Region.UK) {
					PreferenceUtils.putString(pref.getKey(), "uk");
				} else {
					PreferenceUtils.putString(pref.getKey(), "us");
				}
			}

			ListPreference list = (ListPreference) pref;
			// Read again after seeding so the summary shows the value just written.
			value = PreferenceUtils.getString(pref.getKey(), "");
			updateListSummary(list, value);

			pref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

				@Override
				public boolean onPreferenceChange(Preference preference, Object o) {
					String value = o.toString();
					updateListSummary((ListPreference) preference, value);
					return true;
				}
			});
		}
	}

	/**
	 * The summary is computed now; when the entry is the custom lock-screen type, it is recomputed
	 * whenever that entry reports a change through SummaryRefreshListener.
	 */
	private void setupExpireTimePreference() {
		final Preference pref = findPreference("setting_onscreen_expire_time");
		String text = getExpireTimeSummary();
		pref.setSummary(text);
		if (pref instanceof CustomPreferenceTurnOffLockScreen) {
			CustomPreferenceTurnOffLockScreen customPref = (CustomPreferenceTurnOffLockScreen) pref;
			customPref.setExpireTimeListener(new SummaryRefreshListener() {
				@Override
				public void refreshSummary() {

					String text = getExpireTimeSummary();
					pref.setSummary(text);
				}
			});
		}
	}

	private String getExpireTimeSummary() {
		final long oldTimeStamp = PreferenceUtils.getLong("setting_onscreen_expire_time_stamp", 0L);
		final long currentTimeStamp = System.currentTimeMillis();

		String text = "";
		// Only a stored stamp still in the future produces text; 0 (never set) or a past time
		// gives an empty summary. A stamp 30 minutes ahead, for example, is formatted as a
		// relative time at minute resolution and placed into the guide message.
		if (oldTimeStamp > 0 && oldTimeStamp > currentTimeStamp) {
			CharSequence relativeTime = DateUtils.getRelativeDateTimeString(getApplicationContext(), oldTimeStamp,
					DateUtils.MINUTE_IN_MILLIS, DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_SHOW_TIME);
			text = getString(R.string.format_guide_message_for_relative_time, relativeTime.toString());
		}
		return text;
	}

	private void setupAvoidAlarmPreference() {
		final Preference pref = findPreference("setting_avoid_alarm_on");
		String text = getAvoidAlarmSummary();
		pref.setSummary(text);
		if (pref instanceof CustomPreferenceAvoidAlarmOn) {
			CustomPreferenceAvoidAlarmOn customPref = (CustomPreferenceAvoidAlarmOn) pref;
			customPref.setSaveListener(new SummaryRefreshListener() {
				@Override
				public void refreshSummary() {
					String text = getAvoidAlarmSummary();
					pref.setSummary(text);
				}
			});
		}
	}

	/**
	 * Returns the stored interval text only while the avoid-alarm switch is on; otherwise it
	 * returns null, which clears the summary.
	 */
	private String getAvoidAlarmSummary() {
		boolean isTimeForAvoidAlarm = false;
		String timeText = PreferenceUtils.getString("setting_avoid_time_interval", "");
		isTimeForAvoidAlarm = PreferenceUtils.getBoolean("setting_avoid_alarm_on", false);
		return isTimeForAvoidAlarm ? timeText : null;
	}

	private void setupTtsPreferences() {
		final RadioButtonPreference2 webTtsPref = (RadioButtonPreference2) findPreference("setting_default_web_tts");
		final RadioButtonPreference2 systemTtsPref = (RadioButtonPreference2) findPreference("setting_default_system_tts");

		if (webTtsPref == null || systemTtsPref == null) {
			return;
		}

		// Web TTS is the default when nothing is stored, and the two radio entries are always set
		// to opposite states.
		boolean useWebTts = PreferenceUtils.getBoolean("setting_default_web_tts", true);
		if (useWebTts) {
			webTtsPref.setChecked(true);
			systemTtsPref.setChecked(false);
		} else {
			webTtsPref.setChecked(false);
			systemTtsPref.setChecked(true);
		}

		// Each selection checks its own entry, unchecks the other and stores both flags, which
		// keeps the pair mutually exclusive in the UI and in storage.
		webTtsPref.setListener(new RadioButtonPreference2.OnSelectedListener() {
			@Override
			public void onSelected(RadioButtonPreference2 changedPref) {
				webTtsPref.setChecked(true);
				systemTtsPref.setChecked(false);

				PreferenceUtils.putBoolean("setting_default_web_tts", true);
				PreferenceUtils.putBoolean("setting_default_system_tts", false);
			}

		});

		systemTtsPref.setListener(new RadioButtonPreference2.OnSelectedListener() {
			@Override
			public void onSelected(RadioButtonPreference2 changedPref) {
				webTtsPref.setChecked(false);
				systemTtsPref.setChecked(true);

				PreferenceUtils.putBoolean("setting_default_web_tts", false);
				PreferenceUtils.putBoolean("setting_default_system_tts", true);
			}

		});
	}

	private void setupSystemTtsChoice() {
		Preference pref = findPreference("setting_default_system_tts_choice");
		pref.setOnPreferenceClickListener(this::onTtsChoiceClick);
	}

	private boolean onTtsChoiceClick(Preference preference) {
		AppNavigator.openTtsSettings(this);
		return true;
	}

	private void setupSystemTtsInstall() {
		Preference pref = findPreference("setting_default_system_tts_install");
		pref.setOnPreferenceClickListener(this::onTtsInstallClick);
	}

	private boolean onTtsInstallClick(Preference preference) {
		AppNavigator.openTtsDownload(this);
		return true;
	}

	private void setupResetProgress() {
		Preference pref = findPreference("setting_reset_progress");
		if (pref != null) {
			pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

				@Override
				public boolean onPreferenceClick(Preference preference) {
					new AlertDialog.Builder(SettingsActivity.this)
							.setTitle(R.string.setting_reset_progress_dialog_title)
							.setMessage(R.string.setting_reset_progress_dialog_description)
							.setPositiveButton(R.string.common_text_ok, (dialog, which) -> {
								// Clears the study data held by PreferenceStore before the
								// counters below are rewritten.
								PreferenceStore.resetStudyData();

								// Reset total cumulative count.
								PreferenceUtils.putInt("total_study_count", 1);
								// The combo record drops to 0, and topArea.refreshStats redraws
								// the counters with the new values.
								PreferenceUtils.putInt("max_combo_count", 0);

								topArea.refreshStats();
							})
							.setNegativeButton(R.string.cancel_string, (dialog, which) -> {
							})
							.setIcon(R.drawable.setting_refresh_icon).show();
					return true;
				}
			});
		}
	}

	private void setupPinSetting() {
		Preference pref = findPreference("setting_move_to_pin_setting");
		if (pref != null) {
			pref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					// The toggle acts on the stored state: if the move to the pin setting has
					// already happened, the pin code is cleared; otherwise the pin setup opens and
					// this screen closes.
					if (PreferenceStore.isMovedToPinSetting()) {
						PreferenceStore.setPinCode(null);
					} else {
						openPinSetting();
						finish();
					}
					return true;
				}
			});
		}
	}

	private void updateListSummary(ListPreference pref, String value) {
		// findIndexOfValue returns -1 for a value that is not among the entry values, which gives
		// a null summary; otherwise the label at that index is shown, e.g. a value at index 2
		// shows getEntries()[2].
		int index = pref.findIndexOfValue(value);
		pref.setSummary(index >= 0 ? pref.getEntries()[index] : null);
	}

	private void setupAppInfo() {
		// App info & version
		Preference appInfoPref = findPreference("setting_appinfo");
		// Preference.setIcon exists only from API level 11.
		if (Build.VERSION.SDK_INT >= 11) {
			appInfoPref.setIcon(R.drawable.ic_launcher);
		}
		// The title shows the installed version right away; the asynchronous check later rewrites
		// it and may add an update summary.
		appInfoPref.setTitle(getString(R.string.app_name) + " v" + AppNavigator.getVersionName());
		checkLatestVersion();
	}

	void checkLatestVersion() {
		checker.checkLatestVersion();
	}

	private void setupClickListeners() {
		// Only these keys get the shared click listener. Several of them, such as
		// setting_main_theme, have no case in onPreferenceItemClick and reach its default branch.
		final String[] keys = {
			"setting_onscreen_show_order",
			"setting_share_app",
			"setting_voice_of_customer",
			"setting_go_google_play",
			"setting_guide",
			"setting_move_to_bookmarks",
			"setting_appinfo",
			"setting_is_show_concise_definition",
			"setting_onscreen_expire_time",
			"setting_main_theme",
			"setting_default_lock_enable",
			"setting_is_show_learnlevel_button_on_screen",
			"setting_note_setting",
			"setting_move_to_word_setting",
			"setting_move_to_talk_setting",
			"setting_is_word_position_abc"
		};

		for (String key : keys) {
			Preference pref = findPreference(key);
			// Keys absent from the inflated layout are skipped.
			if (pref != null) {
				pref.setOnPreferenceClickListener(preferenceClickListener);
			}
		}
	}

	private boolean onPreferenceItemClick(Preference pref) {
		getApplication();
		LogUtils.logError("valuevaluevaluevaluevalue1");
		final String key = pref.getKey();
		// Dispatches on the key; every path returns true, which marks the click as handled.
		switch (key) {
			case "setting_share_app": {
				IntentUtils.shareText(this,
						buildShareMessage(getString(R.string.share_app_short_url_via_recommend)),
						getString(R.string.select_app_for_share));
				break;
			}
			case "setting_voice_of_customer": {
				final String url = getString(R.string.url_voice_of_customer);
				IntentUtils.openUrl(this, url);
				break;
			}
			case "setting_go_google_play": {
				final String url = getString(R.string.url_google_play);
				IntentUtils.openUrl(this, url);
				break;
			}
			case "setting_appinfo": {
				final String appUrl = getString(R.string.url_google_play);
				IntentUtils.openUrl(this, appUrl);
				break;
			}
			case "setting_copy_current_content": {
				AppUtils.copyToClipboard(this,
						buildShareMessage(getString(R.string.share_app_short_url_via_copy)),
						getString(R.string.message_after_copy));
				break;
			}
			case "setting_reset_all_favorite": {
				confirmResetFavorites();
				break;
			}
			case "setting_move_to_word_setting": {
				AppNavigator.openWordSettings(this);
				break;
			}
			case "setting_move_to_talk_setting": {
				AppNavigator.openTalkSettings(this);
				break;
			}
			case "setting_move_to_bookmarks": {
				// 10 and 20 are the only edit types that openEditSetting passes on.
				openEditSetting(10);
				break;
			}
			case "setting_guide": {
				AppNavigator.openGuide(this);
				// This screen closes once the guide has been opened.
				finish();
				break;
			}
			case "setting_note_setting": {
				openEditSetting(20);
				break;
			}
			case "setting_note_delete_setting": {
				confirmResetWrongAnswers();
				break;
			}
			case "setting_is_word_position_abc": {
				showAlphabeticOrderDialog();
				break;
			}
			default:
				break;
		}
		return true;
	}

	private void showAlphabeticOrderDialog() {
		// The dialog appears only while repeat mode is on. Its message depends on whether
		// alphabetic word position is set, and OK reloads the current category.
		if (RepeatManager.getInstance().isRepeatOn()) {
			int des;
			if (SettingPrefs.isWordPositionAbc()) {
				des = R.string.des_switch_order_2_alphabetic_order;
			} else {
				des = R.string.des_switch_order_2_standard_order;
			}

			new MessageDialog(this, des, new MessageDialog.OnOkListener() {
				@Override
				public void onOk() {
					RepeatManager.getInstance().loadCurrentCategory();
				}
			}).show();
		}
	}

	public void applyCategoryStyle(boolean isCurrentThemeDark) {
		final String[] keys = {
			"preference_category2",
			"preference_category3",
			"preference_category4",
			"preference_category5",
			"preference_category6",
			"preference_category7"

		};

		// Every listed key must resolve to a PreferenceCategoryCustom, because the result is used
		// without a null check.
		for (int i = 0; i < keys.length; i++) {
			PreferenceCategoryCustom pref = (PreferenceCategoryCustom) findPreference(keys[i]);
			pref.setLayoutResource(R.layout.preferences_category);
		}

		PreferenceCategoryCustom firstCategory = (PreferenceCategoryCustom) findPreference("preference_category1");
		// The first category gets variant 1 and a layout different from the other categories.
		firstCategory.variant = 1;
		firstCategory.setLayoutResource(R.layout.preferences_category_study_mode);

	}

	public void applyBackgroundTheme() {
		// The same dark-theme flag decides both the category layouts and the content background
		// colour.
		boolean isCurrentThemeDark = ThemeResources.isDarkTheme();
		applyCategoryStyle(isCurrentThemeDark);
		if (isCurrentThemeDark) {
			contentLayout.setBackgroundColor(getResources().getColor(R.color.ntheme_background_main_content_dark));
		} else {
			contentLayout.setBackgroundColor(getResources().getColor(R.color.ntheme_background_main_content_light));
		}
		backButton.setBackgroundResource(ThemeResources.getSelectorBackgroundRectangleDrawable());
	}

	interface SummaryRefreshListener {
		public void refreshSummary();
	}

	public void confirmResetWrongAnswers() {
		// When the category mask equals CategoryItemStore.defaultFavoriteMask the reset is refused
		// with a toast and no dialog is shown.
		if (AppNavigator.getContentStore().getCategoryMask() == CategoryItemStore.defaultFavoriteMask) {
			ToastUtils.show(R.string.error_reset_favorite, Toast.LENGTH_SHORT);
			return;
		}

		// OK clears the favorite folder of the wrong-answer database; the negative button does
		// nothing.
		new AlertDialog.Builder(this)
				.setTitle(R.string.setting_reset_all_wrong_dialog_title)
				.setMessage(R.string.setting_reset_all_wrong_dialog_description)
				.setPositiveButton(R.string.common_text_ok, SettingsActivity::resetWrongAnswers)
				.setNegativeButton(R.string.cancel_string, SettingsActivity::onNegativeClick)
				.setIcon(R.drawable.setting_refresh_icon).show();

	}

	/**
	 * This clears the favorite folder of WrongAnswerDatabase, while resetFavorites clears the
	 * favorite folder of BookmarkDatabase.
	 */
	private static void resetWrongAnswers(DialogInterface dialog, int whichButton) {
		WrongAnswerDatabase db = WrongAnswerDatabase.getInstance();
		db.clearFolder(db.getFavoriteFolderId());
	}

	/**
	 * Uses the same guard as confirmResetWrongAnswers: a category mask equal to
	 * defaultFavoriteMask shows a toast instead of the dialog.
	 */
	public void confirmResetFavorites() {
		if (AppNavigator.getContentStore().getCategoryMask() == CategoryItemStore.defaultFavoriteMask) {
			ToastUtils.show(R.string.error_reset_favorite, Toast.LENGTH_SHORT);
			return;
		}

		new AlertDialog.Builder(this)
				.setTitle(R.string.setting_reset_all_favorite_dialog_title)
				.setMessage(R.string.setting_reset_all_favorite_dialog_description)
				.setPositiveButton(R.string.common_text_ok, SettingsActivity::resetFavorites)
				.setNegativeButton(R.string.cancel_string, SettingsActivity::onCancelClick)
				.setIcon(R.drawable.setting_refresh_icon).show();
	}

	private static void resetFavorites(DialogInterface dialog, int whichButton) {
		BookmarkDatabase db = BookmarkDatabase.getInstance();
		db.clearFolder(db.getFavoriteFolderId());
	}

	/**
	 * The message is prefix, postfix, a space, then the url; e.g. prefix "A", postfix "B" and url
	 * "u" give "AB u".
	 */
	private String buildShareMessage(String url) {
		StringBuilder builder = new StringBuilder();
		builder.append(getString(R.string.share_message_prefix));
		builder.append(getString(R.string.share_message_postfix));
		builder.append(" ");
		builder.append(url);
		return builder.toString();
	}

	private static void onCancelClick(DialogInterface dialog, int which) {

	}

	private static void onNegativeClick(DialogInterface dialog, int which) {
	}

	private void openPinSetting() {
		// From Android M on, if overlay permission is missing, the permission screen opens instead
		// of the pin screen; earlier versions open the pin screen directly.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (!Settings.canDrawOverlays(BaseApplication.getAppContext())) {
				AppNavigator.openPermission(this);
			} else {
				AppNavigator.openPinActivity(this);
			}
		} else {
			AppNavigator.openPinActivity(this);
		}
	}

	private void openEditSetting(int type) {
		// Any type other than 10 or 20 becomes -1 and opens nothing; a valid type is passed under
		// "edit_type" in the bundle.
		if (type != 10 && type != 20) {
			type = -1;
		}

		if (type != -1) {
			Bundle bundle = new Bundle();
			bundle.putInt("edit_type", type);

			AppNavigator.openEditedList(this, bundle);
		}
	}
}
