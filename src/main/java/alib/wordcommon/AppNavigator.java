/*
 * Static entry point that screens call to open activities, read app-wide stores and toggle
 * bookmarks. The main activity class, both stores and the drawer are delegated to the
 * StoreProvider assigned to provider, which the host app must set before use. While provider is
 * null, those getters return null and restartMainActivity, openMainActivity and setDrawerOpen do
 * nothing. Screen launches use fixed request codes: 10 for settings, which BaseLockActivity
 * answers by restarting itself on RESULT_OK, 20 for quiz results and 30 for the content popup.
 * getStudyMode resolves the stored study mode and keeps a random pick stable between calls.
 */
package alib.wordcommon;

import alib.wordcommon.editedlist.ContentPopupActivity_;
import alib.wordcommon.editedlist.EditedListActivity_;
import alib.wordcommon.guide.GuideActivity;
import alib.wordcommon.model.Item;
import alib.wordcommon.monitoring.LockScreenService;
import alib.wordcommon.pinlock.PermissionActivity;
import alib.wordcommon.pinlock.PinActivity_;
import alib.wordcommon.quiz.result.QuizResultActivity_;
import alib.wordcommon.quiz.result.ResultData;
import alib.wordcommon.setting.SettingActivity_;
import alib.wordcommon.setting.SettingPrefs;
import alib.wordcommon.setting.scale.talk.SettingTalkActivity_;
import alib.wordcommon.setting.scale.word.SettingWordActivity_;
import alib.wordcommon.storage.AppSettings;
import alib.wordcommon.storage.BookmarkDatabase;
import alib.wordcommon.storage.CategoryItemStore;
import alib.wordcommon.util.RandomUtil;

import lib.page.core.app.BaseApplication;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.support.v4.app.Fragment;

import org.json.JSONObject;

public class AppNavigator {

	// database / preference stores //////////////////////////////////////////////////////////////////

	protected static CategoryItemStore contentStore;
	protected static AppSettings progressStore;

	public static CategoryItemStore getContentStore() {
		return provider != null ? provider.getContentStore() : null;
	}

	public static AppSettings getAppSettings() {
		return provider != null ? provider.getAppSettings() : null;
	}

	/**
	 * Implemented by the host app to supply its main activity class, content and settings stores,
	 * and drawer control; the instance is assigned to provider.
	 */
	public interface StoreProvider {
		Class getMainActivityClass();
		
		CategoryItemStore getContentStore();

		AppSettings getAppSettings();
		
		void setDrawerOpen(boolean show);
	}

	public static Class getMainActivityClass() {
		return provider != null ? provider.getMainActivityClass() : null;
	}
	public static void setDrawerOpen(boolean open) {
		if (provider != null) provider.setDrawerOpen(open);
	}

	/**
	 * Must be assigned before any BaseLockActivity subclass is created, because that class uses
	 * getAppSettings() without a null check.
	 */
	public static StoreProvider provider;
	
	public static Class getSettingActivityClass() {
		return SettingActivity_.class;
	}

	public static Class getPinActivityClass() {
		return PinActivity_.class;
	}

	/**
	 * From Android O on, a service started this way has to go through startForegroundService, and
	 * the service must then call startForeground promptly; older versions use plain startService.
	 */
	public static void startLockScreenService() {
		Context context = BaseApplication.getAppContext();
		Intent serviceIntent = new Intent(context, LockScreenService.class);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
			context.startForegroundService(serviceIntent);
		}else{
			context.startService(serviceIntent);
		}
	}

	/**
	 * cachedMode holds the resolved mode and cachedStoredMode the stored value it came from;
	 * together they keep a random pick fixed until the stored setting changes.
	 */
	protected static String cachedMode;
	private static String cachedStoredMode;
	public static String getStudyMode() {
		String studyMode = SettingPrefs.getStudyMode();
		// Resolves again on the first call (cachedMode null) or when the stored value differs from
		// the last one seen. Example: stored "random" draws, say, "quiz" and keeps returning
		// "quiz"; changing to "study" returns "study", and changing back to "random" draws again.
		if (cachedMode == null || !TextUtils.equals(cachedStoredMode, studyMode)) {
			cachedStoredMode = studyMode;
			if (studyMode == null || "random".equals(studyMode)) {
				String[] presets = {"study", "quiz", "board"};
				cachedMode = presets[RandomUtil.nextInt(presets.length)];
			} else {
				cachedMode = studyMode;
			}
		}
		return cachedMode;
	}

	/**
	 * Holds whatever activity was last passed to setCurrentActivity; nothing in this class clears
	 * it.
	 */
	private static Activity currentActivity;

	public static Activity getCurrentActivity() {
		return currentActivity;
	}

	public static void setCurrentActivity(Activity activity) {
		currentActivity = activity;
	}

	public static void restartMainActivity(Activity activity) {
		if (provider != null) {
			final Intent intent = new Intent(activity.getApplicationContext(), getMainActivityClass());
			// CLEAR_TOP with NEW_TASK finishes the activities above an existing main activity in
			// its task instead of stacking another copy on top.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
		}
	}

	public static void openMainActivity(Context context) {
		if (provider != null) {
			final Intent intent = new Intent(context.getApplicationContext(), getMainActivityClass());
			// NEW_TASK is needed because context may be a non-Activity context such as a service
			// or the application.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	public static void openSettingForResult(Activity activity) {
		Intent intent = new Intent(activity.getBaseContext(), getSettingActivityClass());
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Request code 10 is matched in BaseLockActivity.onActivityResult, which restarts the
		// calling screen when settings return RESULT_OK.
		activity.startActivityForResult(intent, 10);
	}

	public static void openWordSettings(Activity activity) {
		activity.startActivity(new Intent(activity.getApplicationContext(), SettingWordActivity_.class));
	}

	public static void openTalkSettings(Activity activity) {
		activity.startActivity(new Intent(activity.getApplicationContext(), SettingTalkActivity_.class));
	}

	public static void openPinActivity(Activity activity) {
		activity.startActivity(new Intent(activity.getApplicationContext(), getPinActivityClass()));
	}

	public static void openQuizResult(Fragment fragment, ResultData result) {
		Bundle bundle = new Bundle();
		// The result is wrapped twice: the ResultData sits under "options" in a Bundle that is
		// itself the "bundle" extra, so the receiving activity must unwrap both levels.
		bundle.putParcelable("options", result);

		Intent intent = new Intent(fragment.getActivity(), QuizResultActivity_.class);
		intent.putExtra("bundle", bundle);

		// Started through the fragment so that the result for request code 20 is delivered to the
		// fragment's onActivityResult.
		fragment.startActivityForResult(intent, 20);
	}

	public static void openGuide(Activity activity) {
		activity.startActivity(new Intent(activity.getApplicationContext(), GuideActivity.class));
	}

	public static void openContentPopup(Activity activity, Bundle bundle) {
		Intent intent = new Intent(activity.getApplicationContext(), ContentPopupActivity_.class);
		// putExtras copies the bundle's entries straight into the intent's extras, unlike the
		// nested bundle in openQuizResult; request code 30 marks the popup's result.
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, 30);
	}

	public static void openEditedList(Activity activity, Bundle options) {
		Intent intent = new Intent(activity.getApplicationContext(), EditedListActivity_.class);
		intent.putExtras(options);
		activity.startActivity(intent);
	}

	public static void openTtsSettings(Activity activity) {
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// From Ice Cream Sandwich on, the TTS settings screen is reached by action; older releases
		// need the explicit settings component with the launcher category.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			intent.setAction("com.android.settings.TTS_SETTINGS");
		else {
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.TextToSpeechSettings"));
		}
		activity.startActivity(intent);
	}

	public static void openTtsDownload(Activity activity) {
		String appName = "com.google.android.tts";
		try {
			// Tries the market: URI first; if no app handles it, ActivityNotFoundException sends
			// the user to the https store page instead.
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName)));
		} catch (ActivityNotFoundException e) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appName)));
		}
	}

	public static void openPermission(Context context) {
		Intent intent = new Intent(context, PermissionActivity.class);
		// NEW_TASK lets this start from a non-Activity context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	///////////////////////////////////////////////////////////////////////////

	public static String getAppPackageName() {
		Context c = BaseApplication.getAppContext();
		return c.getPackageName();
	}

	public static String getVersionName() {
		// Stays "" when the package lookup throws NameNotFoundException; getVersionCode likewise
		// falls back to 0.
		String versionName = "";
		try {
			Context c = BaseApplication.getAppContext();
			versionName = c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return versionName;
	}

	public static int getVersionCode() {
		int versionCode = 0;
		try {
			Context c = BaseApplication.getAppContext();
			versionCode = c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return versionCode;
	}

	///////////////////////////////////////////////////////////////////////////

	public enum ToggleResult {
		ADDED,
		DELETED,
		ALREADY_EXISTS,
	}

	public interface ToggleCallback {
		void onResult(boolean success, ToggleResult resultType);
	}

    public static void toggleItemBookmark(Context context, Item item, ToggleCallback callback) {
		BookmarkDatabase db = BookmarkDatabase.getInstance();
		try {
			Integer folderId = db.getFavoriteFolderId();
			// The stored key is item.key unless it trims to empty, then item.display. Example: key
			// "  " stores the display text, key "run" is stored as is.
			Object added = db.addItem(folderId, item.key.trim().length() > 0 ? item.key : item.display, item.id, item.item_type);
			// Toggles by trying to add first: a non-null result means the item was new, while a
			// null result is taken as already bookmarked, so the item is removed by id.
			if (added != null) {
				callback.onResult(true, ToggleResult.ADDED);
			} else {
				db.removeItem(item.id);
				callback.onResult(true, ToggleResult.DELETED);
			}
		} catch (Exception e) {
			// Any exception from the lookup or the add/remove reports success=false with
			// ALREADY_EXISTS.
			callback.onResult(false, ToggleResult.ALREADY_EXISTS);
		}
	}

	public static boolean isItemSaved(Context context, int item_id) {
		BookmarkDatabase db = BookmarkDatabase.getInstance();
		// An item counts as saved when the bookmark database returns a non-null entry for its id.
		JSONObject inBookmark = db.getItem(item_id);
		return inBookmark != null;
	}

	public static void resetReviewSchedule() {
		CategorySettings.saveItemIndex(0L);
		CategorySettings.saveCategory(5);
	}
}
