/*
 * Opens the singleton SQLite helper for "user.db" at schema version 3 and passes its schema and
 * counter operations to two table objects that share this helper. onUpgrade applies the upgrade
 * steps in order from the old version. Most public methods are synchronized on the helper, so
 * counter updates and queries do not interleave across threads.
 */
package alib.wordcommon.db;

import alib.wordcommon.util.Logger;
import lib.page.core.app.BaseApplication;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Locale;

class UserDbHelper extends SQLiteOpenHelper {


    LearnLevelTable learnLevelTable = new LearnLevelTable(this);
    InfoTable infoTable = new InfoTable(this);


    private static UserDbHelper instance;

    /**
     * The instance is created lazily with the application context. Synchronization makes
     * concurrent first calls share one instance.
     */
    public static synchronized UserDbHelper getInstance() {
        if (instance == null) {
            instance = new UserDbHelper(BaseApplication.getAppContext());
        }
        return instance;
    }


    public UserDbHelper(Context context) {
        super(context, "user.db", null, 3);
    }


    public synchronized Cursor queryTotalCount() {
        return infoTable.queryTotalCount();
    }

    public synchronized Cursor queryTodayCount() {
        return infoTable.queryTodayCount();
    }

    /**
     * Adds one to today's count and to the total count in the info table.
     */
    public synchronized void incrementCounts() {
        infoTable.incrementTodayCount();
        infoTable.incrementTotalCount();
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger.debug("UserDBHelper onCreate()");
        learnLevelTable.createTable(db);
        infoTable.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.debug("UserDBHelper onUpgrade()");
        // Steps run in ascending order and each one raises version. From 1 both steps run; from 2
        // only the v3 step runs. If the final version differs from newVersion, for example a
        // future newVersion 4 with no matching step, the method throws.
        int version = oldVersion;
        if (version < 2) {
            upgradeToV2(db);
            version = 2;
        }
        if (version < 3) {
            upgradeToV3(db);
            version = 3;
        }
        if (version != newVersion) {
            throw new IllegalStateException(
                    "error upgrading the database to version "
                            + newVersion);
        }
    }


    private synchronized void upgradeToV2(SQLiteDatabase db) {
        infoTable.createTable(db);
        infoTable.upgradeToVer2(db);
    }

    private synchronized void upgradeToV3(SQLiteDatabase db) {
        infoTable.addLastUpdateColumn(db);
    }


    /**
     * Returns every row of the info table in ascending _id order; the caller owns the cursor and
     * must close it.
     */
    public Cursor queryInfo() {

        SQLiteDatabase db = getReadableDatabase();
        String sql = String.format(Locale.US, "SELECT * FROM %s ORDER BY _id ASC", "info");
        return db.rawQuery(sql, null);
    }


}
