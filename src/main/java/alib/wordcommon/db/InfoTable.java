/*
 * Keeps study counters and quiz settings in one "info" table whose rows are told apart by
 * mime_type, with each kind putting its values in the generic data columns. There are three kinds:
 * "mime_total_count" keeps the running total in data1; "mime_today_count" keeps a day's count in
 * data1, its yyyy-MM-dd date in data2 and a write time in last_update; "mime_quiz" keeps the
 * current score in data1, the best score in data2, the order in data3 and the mode in data4.
 * createTable seeds one row of each kind, and upgradeToVer2 and the increment, reset and set
 * methods read or overwrite those rows. The shared helpers queryMime and queryMimeWhere fetch a
 * kind's rows.
 */
package alib.wordcommon.db;

import alib.wordcommon.util.DateUtil;
import alib.wordcommon.util.Logger;
import alib.wordcommon.studylog.StudyLogStore;
import alib.wordcommon.quiz.QuizSettings;
import alib.wordcommon.setting.SettingPrefs;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Date;
import java.util.Locale;

class InfoTable {

    /**
     * Opens the database for every query and write; the table's owner passes the same helper to
     * createTable and the upgrade methods.
     */
    private SQLiteOpenHelper helper;

    InfoTable(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    ////////////////////////////// Total Count //////////////////////////
    public synchronized Cursor queryTotalCount() {
        // Returns a cursor over data1 of every total-count row; the caller must close it.
        String sql = String.format(Locale.US, "SELECT data1 FROM %s WHERE %s = '%s' ",
                "info",
                "mime_type",
                "mime_total_count");

        SQLiteDatabase database = helper.getReadableDatabase();
        return database.rawQuery(sql, null);
    }
    /**
     * Adds one to the total count, creating the row with "1" if none exists.
     */
    public synchronized void incrementTotalCount() {
        SQLiteDatabase database = helper.getWritableDatabase();

        Cursor cursor = queryMime("mime_total_count");

        int totalCount;
        if (cursor.getCount() == 0) {
            ContentValues values = new ContentValues();
            values.put("mime_type", "mime_total_count");
            values.put("data1", "1");
            database.insert("info", null, values);
        } else {
            cursor.moveToFirst();
            String count = cursor.getString(cursor.getColumnIndex("data1"));
            // data1 is stored as text, so it is parsed here; a null or non-numeric value makes
            // Integer.valueOf throw and stops the update. Example: "41" becomes 42.
            totalCount = Integer.valueOf(count);
            totalCount++;
            ContentValues values = new ContentValues();
            values.put("data1", totalCount);
            database.update("info", values, "mime_type= ? ",
                    new String[]{"mime_total_count"});
        }
        cursor.close();
    }

    ////////////////////////////// Today Count //////////////////////////
    public synchronized Cursor queryTodayCount() {
        // Matches only the row whose data2 equals today's yyyy-MM-dd date, so a row left from an
        // earlier day yields an empty cursor rather than an old count.
        String sql = String.format(Locale.US, "SELECT data1 FROM %s WHERE %s = '%s' AND %s = '%s'",
                "info",
                "mime_type",
                "mime_today_count",
                "data2",
                todayDate());

        SQLiteDatabase database = helper.getReadableDatabase();
        return database.rawQuery(sql, null);
    }
    /**
     * Adds one to today's count, inserting a new row with "1" on a new day, and then prunes old
     * day rows.
     */
    public synchronized void incrementTodayCount() {
        String todayDate = todayDate();
        SQLiteDatabase database = helper.getWritableDatabase();

        // Orders by _id descending so that, if several rows share today's date, the newest one's
        // count is read.
        Cursor cursor = queryMimeWhere("mime_today_count",
                "data2 = " + "'" + todayDate + "' ORDER BY _id DESC" );

        int todayCount;
        if (cursor.getCount() == 0) {
            ContentValues values = new ContentValues();
            values.put("mime_type", "mime_today_count");
            values.put("data1", "1");
            values.put("data2", todayDate);
            values.put("last_update", now());
            database.insert("info", null, values);
        } else {
            cursor.moveToFirst();
            String count = cursor.getString(cursor.getColumnIndex("data1"));
            todayCount = Integer.valueOf(count);
            todayCount++;

            ContentValues values = new ContentValues();
            values.put("data1", String.valueOf(todayCount));
            values.put("data2", todayDate);
            values.put("last_update", now());

            // The update matches on type and date, so every row for today gets the same new count.
            // Example: data1 "4" becomes "5", and last_update is set to now.
            database.update("info", values, "mime_type= ? AND data2 = ?",
                    new String[]{"mime_today_count", todayDate});
        }
        cursor.close();

        // 일정 기간 지난 레코드는 삭제
        deleteStaleToday();
    }

    private String todayDate() {
        long millis = now();
        return DateUtil.format("yyyy-MM-dd", new Date(millis));
    }

    /**
     * Deletes day-count rows whose last_update is below the cut-off; rows that never got a
     * last_update keep the column default 0 and fall below it.
     */
    private int deleteStaleToday() {
        SQLiteDatabase database = helper.getWritableDatabase();
        return database.delete("info", "mime_type= ? AND last_update < ?", new String[]{"mime_today_count", staleDate()});
    }

    private String staleDate() {
        // Two days in milliseconds is 24*60*60*1000*2 = 172,800,000, which fits in an int.
        // Formatting that instant as a yyyy-MM-dd string and parsing it back gives the value used
        // as the cut-off.
        String today = DateUtil.format("yyyy-MM-dd", now() - (24 * 60 * 60 * 1000 * 2));   // 오늘과 양일전(2일전) 까지만
        return String.valueOf(DateUtil.parse("yyyy-MM-dd", today));
    }

    private long now() {
        return System.currentTimeMillis();
    }

    ////////////////////////// Quiz //////////////////////////
    public synchronized Cursor queryQuiz() {
        String sql = String.format(Locale.US, "SELECT data1, data2 FROM %s WHERE %s = '%s' ",
                "info",
                "mime_type",
                "mime_quiz");

        SQLiteDatabase database = helper.getReadableDatabase();
        return database.rawQuery(sql, null);
    }
    /**
     * Raises the current score by one and lifts the best score to match when it is passed.
     * Example: 7 and 7 become 8 and 8, but 2 and 9 become 3 and 9. With no quiz row, one is
     * inserted with both at "1".
     */
    public synchronized void incrementQuiz() {
        SQLiteDatabase database = helper.getWritableDatabase();
        Cursor cursor = queryMime("mime_quiz");

        int score;
        int max;
        if (cursor.getCount() == 0) {
            ContentValues values = new ContentValues();
            values.put("mime_type", "mime_quiz");
            values.put("data1", "1");
            values.put("data2", "1");
            database.insert("info", null, values);

        } else {
            cursor.moveToFirst();
            String strScore = cursor.getString(cursor.getColumnIndex("data1"));
            String strMax = cursor.getString(cursor.getColumnIndex("data2"));

            score = Integer.valueOf(strScore);
            max = Integer.valueOf(strMax);

            score++;
            if (score > max) {
                max = score;
            }


            ContentValues values = new ContentValues();
            values.put("data1", String.valueOf(score));
            values.put("data2", String.valueOf(max));

            database.update("info", values, "mime_type= ? ",
                    new String[]{"mime_quiz"});
        }
        cursor.close();
    }

    /**
     * Sets only the current score to "0"; the best score in data2 and the settings in data3 and
     * data4 stay.
     */
    public synchronized void resetQuiz() {
        SQLiteDatabase database = helper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("data1", "0");

        database.update("info", values, "mime_type= ? ",
                new String[]{"mime_quiz"});
    }

    /**
     * Puts the total, today and quiz counts back to 0 as on a new install; the quiz order and mode
     * in data3 and data4 are kept.
     */
    public synchronized void resetCounts() {
        // Updates touch only rows that already exist, so a missing total or quiz row is not
        // created here.
        SQLiteDatabase database = helper.getWritableDatabase();

        ContentValues total = new ContentValues();
        total.put("data1", "0");
        database.update("info", total, "mime_type= ? ", new String[]{"mime_total_count"});

        // Deleting all day rows, instead of zeroing them, leaves queryTodayCount with no match
        // until the next increment inserts a fresh row.
        database.delete("info", "mime_type= ? ", new String[]{"mime_today_count"});

        ContentValues quiz = new ContentValues();
        quiz.put("data1", "0");
        quiz.put("data2", "0");
        database.update("info", quiz, "mime_type= ? ", new String[]{"mime_quiz"});
    }

    public synchronized Cursor queryQuizOrder() {
        String sql = String.format(Locale.US, "SELECT data3 FROM %s WHERE %s = '%s' ",
                "info",
                "mime_type",
                "mime_quiz");

        SQLiteDatabase database = helper.getReadableDatabase();
        return database.rawQuery(sql, null);
    }

    /**
     * Stores the quiz order text in data3. If the quiz row is missing, it is created with only
     * data3 set, so its scores and mode stay null.
     */
    public synchronized void setQuizOrder(final String order) {
        SQLiteDatabase database = helper.getWritableDatabase();
        Cursor cursor = queryMime("mime_quiz");

        if (cursor.getCount() == 0) {
            ContentValues values = new ContentValues();
            values.put("mime_type", "mime_quiz");
            values.put("data3", order);
            database.insert("info", null, values);
        } else {
            cursor.moveToFirst();
            ContentValues values = new ContentValues();
            values.put("data3", order);
            database.update("info", values, "mime_type= ? ",
                    new String[]{"mime_quiz"});
        }
        cursor.close();
    }

    public synchronized Cursor queryQuizMode() {
        String sql = String.format(Locale.US, "SELECT data4 FROM %s WHERE %s = '%s' ",
                "info",
                "mime_type",
                "mime_quiz");

        SQLiteDatabase database = helper.getReadableDatabase();
        return database.rawQuery(sql, null);
    }

    /**
     * Stores the quiz mode text in data4. If the quiz row is missing, it is created with only
     * data4 set, so its scores and order stay null.
     */
    public synchronized void setQuizMode(final String mode) {
        SQLiteDatabase database = helper.getWritableDatabase();
        Cursor cursor = queryMime("mime_quiz");

        if (cursor.getCount() == 0) {
            ContentValues values = new ContentValues();
            values.put("mime_type", "mime_quiz");
            values.put("data4", mode);
            database.insert("info", null, values);
        } else {
            cursor.moveToFirst();
            ContentValues values = new ContentValues();
            values.put("data4", mode);
            database.update("info", values, "mime_type= ? ",
                    new String[]{"mime_quiz"});
        }
        cursor.close();
    }

    ////////////////////////// Other //////////////////////////
    private Cursor queryMime(final String mime) {
        return queryMimeWhere(mime, null);
    }

    /**
     * The where text is added to the pattern before String.format runs, so any '%' in it would be
     * read as a format specifier. The mime value is quoted into the SQL. The returned cursor is
     * owned by the caller.
     */
    private Cursor queryMimeWhere(final String mime, final String where) {
        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append("SELECT * FROM %s WHERE %s = '%s' ");
        if (where != null) {
            sqlBuffer.append("AND " + where);
        }
        String sql = sqlBuffer.toString();

        String format = String.format(Locale.US, sql,
                "info",
                "mime_type",
                mime);

        SQLiteDatabase database = helper.getReadableDatabase();
        return database.rawQuery(format, null);
    }

    ///////////////////////////// Common /////////////////////////////
    synchronized void createTable(final SQLiteDatabase database) {
        database.execSQL("CREATE TABLE info ( "
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"

                        + "mime_type TEXT, "
                        + "data1 TEXT, "
                        + "data2 TEXT, "
                        + "data3 TEXT, "
                        + "data4 TEXT, "
                        + "data5 TEXT, "
                        + "data6 TEXT, "
                        + "data7 TEXT, "
                        + "data8 TEXT, "
                        + "data9 TEXT, "
                        + "data10 TEXT, "

                        + "last_update Integer DEFAULT 0 "

                        + ");"
        );

        // Seeding here gives every later update-only method (resetCounts, upgradeToVer2) a row to
        // change.
        insertDefaults(database);
    }

    private synchronized void insertDefaults(final SQLiteDatabase database) {
        // Total Count
        ContentValues valuesTotal = new ContentValues();
        valuesTotal.put("mime_type", "mime_total_count");
        valuesTotal.put("data1", "0");
        database.insert("info", null, valuesTotal);

        // Today Count
        ContentValues valuesDate = new ContentValues();
        valuesDate.put("mime_type", "mime_today_count");
        valuesDate.put("data1", "0");
        // The seeded day row has today's date but no last_update, so the column default 0 applies.
        valuesDate.put("data2", DateUtil.format("yyyy-MM-dd", new Date()));
        database.insert("info", null, valuesDate);

        // Quiz
        ContentValues valuesQuiz = new ContentValues();
        valuesQuiz.put("mime_type", "mime_quiz");
        valuesQuiz.put("data1", "0");
        valuesQuiz.put("data2", "0");
        // New installs start with NORMAL for both the quiz order and the mode.
        valuesQuiz.put("data3", QuizSettings.Difficulty.NORMAL.toString());
        valuesQuiz.put("data4", QuizSettings.SwitchMode.NORMAL.toString());
        database.insert("info", null, valuesQuiz);
    }


    /////////////////////////////////
    synchronized void upgradeToVer2(final SQLiteDatabase database) {
        Logger.info("StudyInfo upgradeVer2()");

        // Total Count
        int totalCount = SettingPrefs.getTotalStudyCount();
        ContentValues valuesTotal = new ContentValues();
        valuesTotal.put("data1", totalCount);
        database.update("info", valuesTotal, "mime_type= ? ", new String[]{"mime_total_count"});

        // Today Count: nextCountForDate returns the stored count plus one, or 1 when none.
        int count = StudyLogStore.getInstance().nextCountForDate(DateUtil.format("yyyy-MM-dd", new Date())) - 1;
        ContentValues valuesDate = new ContentValues();
        valuesDate.put("data1", count);
        valuesDate.put("data2", DateUtil.format("yyyy-MM-dd", new Date()));
        database.update("info", valuesDate, "mime_type= ? ", new String[]{"mime_today_count"});

        // QUIZ
        int cnt = SettingPrefs.getComboCount();
        int max = SettingPrefs.getMaxComboCount();
        ContentValues valuesQuiz = new ContentValues();
        valuesQuiz.put("data1", cnt);
        valuesQuiz.put("data2", max);
        valuesQuiz.put("data3", QuizSettings.Difficulty.NORMAL.toString());
        valuesQuiz.put("data4", QuizSettings.SwitchMode.NORMAL.toString());
        // The quiz row gets the preference combo counts, and its order and mode are reset to
        // NORMAL.
        database.update("info", valuesQuiz, "mime_type= ? ", new String[]{"mime_quiz"});
    }

    synchronized void addLastUpdateColumn(SQLiteDatabase database) {
        final String addLastUpdate = "ALTER TABLE info ADD last_update Integer DEFAULT 0";
        try {
            database.execSQL(addLastUpdate);
        } catch (SQLException e) {
            // A failed ALTER is logged and ignored, so running this on a table that already has
            // the column does not stop the upgrade.
            Logger.logError("Already exist last_update column in info table");
        }
    }
}
