/*
 * Opens the study database at version 2 with two log tables, per-date study counts and per-item
 * recent entries, indexed by date and item_id.
 */
package alib.wordcommon.studylog;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

@Deprecated
public class StudyLogOpenHelper extends SQLiteOpenHelper {
	private static final int DB_VERSION = 2;

	public StudyLogOpenHelper(Context context) {
		super(context, "study.db", null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE tbl_study_log  ("
				+ "idx INTEGER PRIMARY KEY AUTOINCREMENT, " + "date TEXT, "
				+ "scount INTEGER)");
		
		db.execSQL("CREATE TABLE tbl_recent_log  ("
				+ "idx INTEGER PRIMARY KEY AUTOINCREMENT, " + "item_id INTEGER, "
				+ "date TEXT)");

		db.execSQL("CREATE INDEX tbl_study_log_index"
				+ "             ON tbl_study_log (date);");
		db.execSQL("CREATE INDEX tbl_recent_log_index"
				+ "            ON tbl_recent_log (item_id);");
		db.execSQL("CREATE INDEX tbl_recent_log_date_index"
				+ "            ON tbl_recent_log (date);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Version 1 databases already have both tables and need only the recent-log date index.
		// Fresh installs get that index from onCreate.
		if (oldVersion < 2) {
			db.execSQL("CREATE INDEX tbl_recent_log_date_index"
					+ "            ON tbl_recent_log (date);");
		}
	}
}
