/*
 * A singleton over the study-log database. clearAll empties both log tables and ignores any
 * failure. nextCountForDate reads the stored study count for a date and returns one more than it,
 * or 1.
 */
package alib.wordcommon.studylog;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import lib.page.core.app.BaseApplication;

@Deprecated
public class StudyLogStore {
	private static StudyLogStore instance = new StudyLogStore();	
	
	private static String studyLogTable = "tbl_study_log";
	private static String recentLogTable = "tbl_recent_log";
	
	String historyOnListSettingKey = "setting_is_history_on_list";
	
	private Context context = null;
	private StudyLogOpenHelper helper = null;
	private SQLiteDatabase database = null;	
	
	/**
	 * Refreshes the context on every call, but the helper keeps whichever context it was created
	 * with on first use.
	 */
	public static StudyLogStore getInstance() {
		instance.context = BaseApplication.getAppContext();
		return instance;
	}
	
	public void clearAll() {
		try {
			database = getHelper().getWritableDatabase();
			database.execSQL("delete from " + studyLogTable);
			database.execSQL("delete from " + recentLogTable);
		}
		catch (Exception e) {
		}
	}
	
	/**
	 * A row with scount 4 gives 5. No matching row, or any read error, gives 1. Only the first
	 * matching row is read.
	 */
	public int nextCountForDate(String today) {
		database = getHelper().getReadableDatabase();
		
		Cursor c = database.query(studyLogTable,
			    new String[] { "idx", "scount" }, "date = ?", new String[] { today },
			    null, null, null, null);
		
		try {
			if (c.moveToFirst()) {
				int idx = c.getInt(0);
				if (idx != -1) {
					int count = c.getInt(1);
					return count + 1;
				}
			}
		}
		catch (Exception e) {
			
		}	
		finally {
			if (c != null) {
				c.close();
			}
		}
		return 1;
	}
	
	/**
	 * Created lazily on first database access and reused afterwards.
	 */
	private StudyLogOpenHelper getHelper() {
		if (helper == null) {
			helper = new StudyLogOpenHelper(context);
		}
		return helper;
	}
}
