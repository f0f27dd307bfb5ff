/*
 * Collects the ids of every sorted category into one comma-separated string, then on a background
 * task builds a JSON snapshot of settings, repeat state, the current item's ids and study
 * statistics, and posts it with a device id. The static sending flag blocks reentry from the
 * moment a call starts until the task ends without posting, or until a network callback runs. The
 * next allowed send time is kept in SettingPrefs. After a successful post it is set to 01:00 of
 * the following day, and after a network error to one hour later. getDeviceId supplies a stored
 * GUID when the advertising id can't be read.
 */
package alib.wordcommon.errorreport;

import alib.wordcommon.AppNavigator;
import alib.wordcommon.R;
import alib.wordcommon.db.StudyRepository;
import alib.wordcommon.model.Category;
import alib.wordcommon.model.CategoryItem;
import alib.wordcommon.repeat.RepeatManager;
import alib.wordcommon.setting.SettingPrefs;
import alib.wordcommon.storage.CategoryItemStore;
import alib.wordcommon.storage.PreferenceStore;
import alib.wordcommon.util.ThemeUtil;

import android.content.Context;
import android.database.Cursor;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.Locale;
import java.util.UUID;

import lib.page.core.app.BaseApplication;
import lib.page.core.app.PreferenceUtils;
import lib.page.core.ng.common.base.AsyncRunner;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

public class EnvironmentReporter {
	/**
	 * Cached GUID, null until getDeviceId first runs; the local variable of the same name inside
	 * the task shadows it.
	 */
	private static String deviceId = null;
	
	/**
	 * Reentry guard, not synchronized. It is reset on every exit path: no categories, not due yet,
	 * a network response, a network error, or an exception in the background task.
	 */
	private static boolean sending = false;
	
	/**
	 * Returns at once, and the work continues on the background task. categoryItem is read only
	 * inside that task, so a null item fails there and is handled by the task's outer catch, which
	 * releases the guard.
	 */
	public static void sendEnvironmentInfo(final CategoryItem categoryItem) {
		if (sending) {
			return;
		}
		
		sending = true;
		
		String categoryIds = null;
		try {
			CategoryItemStore contentStore = AppNavigator.getContentStore();
			
			if (contentStore != null) {
				Object[] categories = contentStore.getSortedCategories().toArray();
				if (categories != null) {
					for (Object oc : categories) {
						Category category = (Category)oc;
						
						// The first id is formatted alone and later ids are appended after a
						// comma, so ids 3, 7 and 12 give "3,7,12". Locale.US keeps the digits
						// ASCII.
						if (categoryIds == null) {
							categoryIds = String.format(Locale.US, "%d", category.id);
						}
						else {
							categoryIds = String.format(Locale.US, "%s,%d", categoryIds, category.id);
						}
					}
				}
			}
		}
		catch (Exception e) {
			// A failure partway through the loop keeps the ids gathered so far, and they are still
			// sent.
			e.printStackTrace();
		}

		// No store, no categories, or a failure before the first id: nothing is sent and the guard
		// is released here, because no task will run to release it.
		if (categoryIds == null) {
			sending = false;
			return;
		}
		
		// An effectively final copy is needed for capture by the anonymous task.
		final String allCategoryIds = categoryIds;
		
		AsyncRunner.run(new AsyncRunner.Task() {
			@Override
			public Object doInBackground() {
				try {
					Context context = BaseApplication.getAppContext();
					
					String lastErrorAckStr = null;
					long nextSendTime = SettingPrefs.getEnvironmentInfoSent();
					// Before the stored next-send time the count is forced to 3, which fails the
					// check below. A stored 0 or any past time leaves it at 0, so the report is
					// sent.
					if (System.currentTimeMillis() < nextSendTime) {
						lastErrorAckStr = "3";
					}
					
					int lastAckCount = lastErrorAckStr == null ? 0 : Integer.parseInt(lastErrorAckStr);
					
					if (lastAckCount < 3) {
						// Captured once, this value supplies the "ds" stamp, the yesterday
						// comparison and both next-send times set in the callbacks.
						final DateTime time = new DateTime();
						String dateStamp = time.toString();
						
						String version = AppNavigator.getVersionName();
						String appName = context.getResources().getString(R.string.app_name);
						String pkg = context.getPackageName();
						
						JSONObject obj = new JSONObject();
						// A JSONException from any put skips the remaining fields, but the post
						// below still goes out with whatever was filled in.
						try {
							obj.put("categories", allCategoryIds);
							obj.put("setting_study_mode", SettingPrefs.getStudyMode());
							obj.put("setting_main_theme", ThemeUtil.getThemeName(context));
							
							obj.put("setting_onscreen_show_order", SettingPrefs.getOnscreenShowOrder());
							obj.put("setting_is_word_position_abc", SettingPrefs.isWordPositionAbc());
							obj.put("setting_voice_type", PreferenceUtils.getString("setting_voice_type", "us"));
							
							obj.put("setting_onscreen_expire_time_stamp", PreferenceUtils.getLong("setting_onscreen_expire_time_stamp", 0L));
							
							obj.put("setting_avoid_time_interval", PreferenceUtils.getString("setting_avoid_time_interval", ""));
							obj.put("setting_avoid_alarm_on", PreferenceUtils.getBoolean("setting_avoid_alarm_on", false));
							obj.put("setting_default_web_tts", PreferenceUtils.getBoolean("setting_default_web_tts", true));
							obj.put("setting_default_system_tts", PreferenceUtils.getBoolean("setting_default_system_tts", false));
							
							obj.put("setting_word_word_font_size", SettingPrefs.getWordFontSize());
							obj.put("setting_word_voice_font_size", SettingPrefs.getVoiceFontSize());
							obj.put("setting_word_concise_font_size", SettingPrefs.getConciseFontSize());
							obj.put("setting_word_example_font_size", SettingPrefs.getWordExampleFontSize());
							
							obj.put("setting_talk_example_font_size", SettingPrefs.getTalkExampleFontSize());
							obj.put("setting_talk_explanation_font_size", SettingPrefs.getTalkExplanationFontSize());
							obj.put("setting_talk_words_font_size", SettingPrefs.getTalkWordsFontSize());
							
							obj.put("setting_move_to_pin_setting", PreferenceStore.isMovedToPinSetting());
							obj.put("setting_is_autosound", PreferenceUtils.getBoolean("setting_is_autosound", false));
							obj.put("setting_is_show_learnlevel_button_on_screen", SettingPrefs.isShowLearnLevelButton());
							
							obj.put("is_more_button_clicked", PreferenceStore.isMoreButtonClicked());
							obj.put("DailyFeed.RepeatOn", RepeatManager.getInstance().isRepeatOn());
							obj.put("DailyFeed.RepeatCount", RepeatManager.getInstance().getRepeatCount());
							
							obj.put("current_category_item_id", categoryItem.id);
							obj.put("current_category_id", categoryItem.category_id);
							
							// begin study stat
		    				StudyRepository repository = StudyRepository.getInstance();
		    				
		    				// In each row, column 1 names the kind of statistic and columns 2 and
		    				// 3 hold its values. For the today-count row, column 3 is a creation
		    				// date, and for the quiz row it is the maximum combo.
		    				Cursor c = repository.queryQuizInfo();
		    				int count = c.getCount();
		    				if (count > 0) {
			    				while (c.moveToNext()) {
			    					String mimeType = c.getString(1);
			    					if (mimeType.contentEquals("mime_total_count")) {
			    						// A non-numeric value throws NumberFormatException, which
			    						// this inner catch does not handle. The outer catch then
			    						// ends the task without posting.
			    						int totalCount = Integer.parseInt(c.getString(2));
			    						obj.put("usage_total_study_count", totalCount);
			    					}
			    					else if (mimeType.contentEquals("mime_today_count")) {
			    						String todayCountStr = c.getString(2);
			    						String createdDt = c.getString(3);
			    						
			    						DateTime yesterday = time.minusDays(1);
			    						// The previous day is formatted as zero-padded
			    						// year-month-day, so only a today-count row stamped with
			    						// yesterday's date is reported.
			    						String yesterdayTimeStr = String.format(Locale.US, "%04d-%02d-%02d",
			    								yesterday.getYear(), yesterday.getMonthOfYear(), yesterday.getDayOfMonth());
			    						
			    						if (yesterdayTimeStr.contentEquals(createdDt)) {
			    							int todayCount = Integer.parseInt(todayCountStr);
			    							obj.put("usage_today_study_count", todayCount);
			    						}
			    					}
			    					else if (mimeType.contentEquals("mime_quiz")) {
			    						int maxComboCount = Integer.parseInt(c.getString(3));
			    						obj.put("usage_max_combo_count", maxComboCount);
			    					}
			    				}
		    				}
		    				
		    				c.close();
		    				// end study stat
						}
						catch (JSONException e) {
							e.printStackTrace();
						}
						
						String deviceId = null;
						
						try {
							// The advertising id lookup blocks and must run off the main thread,
							// which this task provides. Any failure falls back to the persisted
							// GUID.
							deviceId = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
						}
						catch (Exception e) {
							deviceId = getDeviceId();
						}
						// The sending flag stays true while this request is in flight and is
						// cleared only in one of the two callbacks.
						AndroidNetworking.post("https://search.vocabapp.example/aget/info.php")
						    	.addBodyParameter("package_name", pkg)
						    	.addBodyParameter("version", version)
						    	.addBodyParameter("api_level", "1")
						    	.addBodyParameter("action", "environinfo")
						    	.addBodyParameter("ui", deviceId)
						    	.addBodyParameter("ds", dateStamp)
						    	.addBodyParameter("content", obj.toString())
						    	.setPriority(Priority.MEDIUM)
						    	.build().getAsJSONObject(new JSONObjectRequestListener() {
						            @Override
						            public void onResponse(JSONObject response) {
						            	// Start of the next day plus one hour. A report sent at
						            	// 15:30 allows the next one from 01:00 the following day.
						            	SettingPrefs.setEnvironmentInfoSent(time.plusDays(1).withTimeAtStartOfDay().plusHours(1).getMillis());
						            	sending = false;
						            }
						            @Override
						            public void onError(ANError e) {
						            	// After a failure, a retry is allowed one hour after the
						            	// captured time.
						            	SettingPrefs.setEnvironmentInfoSent(time.plusHours(1).getMillis());
						            	sending = false;
						            }
		    			});
					}
					else {
						// Not due yet: nothing is sent, and the guard is released.
						sending = false;
					}
				}
				catch (Exception e) {
					// The next-send time is left unchanged here, so the next call tries again
					// straight away.
					e.printStackTrace();
					sending = false;
				}
				return null;
			}
			@Override
			public void onPostExecute(Object result) {
			}
		});
	}
	
	/**
	 * Resolution order is the in-memory cache, then the stored GUID, then a new "GUID_" plus a
	 * random UUID, which is persisted so later runs reuse it. It is not synchronized.
	 */
	public static String getDeviceId() {
		if (deviceId == null) {
			deviceId = SettingPrefs.getGuid();
			if (deviceId == null) {
				deviceId = "GUID_" + UUID.randomUUID().toString();
				SettingPrefs.setGuid(deviceId);
			}
		}
		return deviceId;
	}
}
