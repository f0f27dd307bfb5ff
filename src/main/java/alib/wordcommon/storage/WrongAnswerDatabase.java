/*
 * Stores wrong answers as folders and bookmark rows in the SQLite file "wrong.db", through one
 * lazily created instance. New folders and bookmarks get a position 40000 above the current
 * highest, so position order matches insertion order. Row id 0 in item_bookmarks is a placeholder
 * whose item_id follows the manifest meta-data value "wrong". clearFolder and trimOldestBookmark
 * skip that row, and removeBookmark refuses it. After every add or delete, the folder's count is
 * recomputed and trimmed to maxItemCount by dropping the lowest-position bookmark.
 */
package alib.wordcommon.storage;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Locale;

import lib.page.core.app.BaseApplication;
import lib.page.core.util.DbUtils;
import lib.page.core.util.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Wrong answers, kept as bookmark folders and items in "wrong.db". Every getInstance() call
 * increments openCount and notifies the listener.
 */
public class WrongAnswerDatabase extends SQLiteOpenHelper {
    /**
     * Incremented by every getInstance call; no shown method decrements it.
     */
    static int openCount = 0;

    static WrongAnswerDatabase instance;
    /**
     * Passed to the helper as the schema version; databases still at version 1 go through
     * onUpgrade.
     */
    static int schemaVersion = 2;
    /**
     * Stays -1 if the manifest lookup throws, for example when the application has no meta-data
     * bundle.
     */
    public static int wrongItemId = -1;
    /**
     * Per-folder row limit that updateFolderCount enforces.
     */
    public int maxItemCount = 40000;

    /**
     * The counter and the listener call run on every call, not just the first, and both happen
     * inside the class lock.
     */
    public static synchronized WrongAnswerDatabase getInstance() {
        if (instance == null) {
            instance = new WrongAnswerDatabase(BaseApplication.getAppContext());
        }
        openCount += 1;

        if (listener != null) listener.onChanged();
        return instance;
    }

    private WrongAnswerDatabase(Context context) {
        super(context, "wrong.db", null, schemaVersion);

        try {
            String packageName = context.getPackageName();
            ApplicationInfo app = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            // Bundle.getInt returns 0 when the "wrong" key is absent, so wrongItemId becomes 0 in
            // that case rather than staying -1.
            wrongItemId = app.metaData.getInt("wrong");
            LogUtils.logError("FAVORITE_ITEM_ID =>" + wrongItemId);
        } catch (Exception e) {
            LogUtils.logError("FAVORITE_ITEM_ID ERROR" + e.getLocalizedMessage());
        }

        try {
            // The row with id 0 is a placeholder, and its item_id is kept in sync with
            // wrongItemId whenever the manifest value changes.
            JSONObject customWord = DbUtils.queryObject(this, String.format(Locale.US, "SELECT id, item_id FROM %s WHERE id = %d", TABLE_ITEM_BOOKMARKS, 0));
            // optInt gives 0 when item_id is missing or null, which then counts as a mismatch
            // unless wrongItemId is also 0.
            Integer customId = customWord.optInt("item_id");
            if (customId != wrongItemId) {
                DbUtils.execSql(this, String.format(Locale.US, "UPDATE %s SET item_id = %d WHERE id = %d", TABLE_ITEM_BOOKMARKS, wrongItemId, 0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            db.execSQL(String.format(Locale.US,
                    "CREATE TABLE folders (id INTEGER PRIMARY KEY, position INTEGER, name TEXT, count INTEGER," +
                            " created_at INTEGER, updated_at INTEGER);"));
            db.execSQL(  String.format(Locale.US,
                    "CREATE TABLE item_bookmarks (id INTEGER PRIMARY KEY, folder_id INTEGER," +
                            "word TEXT, position INTEGER, item_id INTEGER, item_type INTEGER, created_at INTEGER);"));
            db.execSQL(  String.format(Locale.US,
                    "CREATE INDEX folder_id_on_item_bookmarks            ON item_bookmarks (folder_id);"));
            db.execSQL(  String.format(Locale.US,
                    "CREATE INDEX folder_id_position_on_item_bookmarks   ON item_bookmarks (folder_id, position);"));
            db.execSQL( String.format(Locale.US,
                    "CREATE INDEX folder_id_word_on_item_bookmarks       ON item_bookmarks (folder_id, item_id);"));
            db.execSQL( String.format(Locale.US,
                    "CREATE INDEX folder_id_created_at_on_item_bookmarks ON item_bookmarks (folder_id, created_at);"));
            db.execSQL(  String.format(Locale.US,
                    "CREATE INDEX position_on_folders ON folders (position);"));

            // Inserted into an empty table, the favorite folder receives id 1 and position 40000;
            // the placeholder row below relies on that id through folder_id 1.
            db.execSQL("INSERT INTO folders (position, name, count, created_at, updated_at) VALUES (?,?, 0, strftime('%s','now'), strftime('%s','now'));", new Object[]{40000, "favorite"});
            // Bound arguments are passed directly, without String.format, so strftime('%s','now')
            // needs no escaping here.
            db.execSQL("INSERT INTO item_bookmarks (id , folder_id, word, position, item_id, item_type, created_at) VALUES (?,?,?,?,?,?, strftime('%s','now'));", new Object[]{0, 1, "Favorite", 0,wrongItemId, 1});
        } catch (Exception e) {
            LogUtils.logError(e.getLocalizedMessage());
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading from version 1 adds the placeholder row and recomputes folder 1's count; there
        // is no try block, so a failure here propagates out of onUpgrade.
        if (oldVersion < 2) {
            db.execSQL("INSERT INTO item_bookmarks (id , folder_id, word, position, item_id, item_type, created_at) VALUES (?,?,?,?,?,?, strftime('%s','now'));", new Object[]{0, 1, "favorite", 0,wrongItemId, 1});
            db.execSQL(  String.format(Locale.US,
                    "UPDATE folders SET count = (SELECT count(*) AS count FROM item_bookmarks WHERE folder_id = 1) WHERE id = 1;"));
        }
    }

    /**
     * Opens a writable database per delete and closes it afterwards.
     */
    private void deleteRow(String tableName, Integer id) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.execSQL(String.format("DELETE FROM %s where id = ?", tableName), new String[]{id.toString()});
        } finally {
            db.close();
        }

    }

    /**
     * The new position is the last position plus 40000; for example, with only favorite at 40000,
     * the next folder gets 80000, and an empty table gives 40000. The return value is the
     * highest-position folder, which is the new folder when the insert succeeds and the previous
     * last folder when it fails.
     */
    public JSONObject addFolder(String name) {
        Integer position = getLastFolderPosition();

        // %%s survives String.format as %s for strftime, while %d takes the computed position.
        String query = String.format(Locale.US, "INSERT INTO folders (position, name, count, created_at, updated_at) VALUES (%d,?, 0, strftime('%%s','now'), strftime('%%s','now'));", position + 40000);
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            try {
                db.execSQL(query, new Object[]{name});
            } finally {
                db.close();
            }
        } catch (Exception e) {
            LogUtils.logError("c ==>" + e.getLocalizedMessage());
        }
        return this.getLastFolder();
    }

    public Integer getLastFolderPosition() {
        JSONObject folder = this.getLastFolder();
        // Returns 0 when there are no folders, so addFolder then starts at 40000.
        return folder != null ? folder.optInt("position") : 0;
    }

    public JSONObject getLastFolder() {
        return DbUtils.queryObject(this, String.format(Locale.US, "SELECT %s FROM folders ORDER BY position DESC LIMIT 1", "id, position, name, count"));
    }

    /**
     * Recounts the folder's rows, including the id-0 placeholder in folder 1. Above the cap, one
     * row is removed and the cap is stored. For example, 40001 rows leads to one trimmed row and a
     * count of 40000. The trim itself goes through deleteBookmark, which calls this method again;
     * that inner call finds 40000 rows and writes the same count.
     */
    public void updateFolderCount(Integer folderId) {
        JSONObject folder = DbUtils.queryObject(this, String.format(Locale.US,
                "SELECT count(*) AS count FROM %s WHERE folder_id = %d",
                TABLE_ITEM_BOOKMARKS,
                folderId)

        );
        int itemCount = folder.optInt("count");

        if (itemCount > this.maxItemCount) {
            // drop oldest bookmark:
            this.trimOldestBookmark(folderId);
            itemCount = this.maxItemCount;
        }

        String updateFolderCount = String.format(Locale.US, "UPDATE folders SET count = %d WHERE id = %d;", itemCount, folderId);
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.execSQL(updateFolderCount);
        } finally {
            db.close();
        }
    }

    /**
     * Positions only grow, so the lowest position is the earliest-added row still present; id 0 is
     * excluded so the placeholder is never trimmed.
     */
    private void trimOldestBookmark(Integer folderId) {
        JSONObject item = DbUtils.queryObject(this, String.format(Locale.US,
                "SELECT %s FROM %s WHERE folder_id = %d AND id > 0 ORDER BY position ASC LIMIT 1",
                "id",
                TABLE_ITEM_BOOKMARKS,
                folderId
        ));

        this.deleteBookmark(item.optInt("id"));
    }

    private void deleteById(String tableName, Integer id) {
        DbUtils.deleteById(this, tableName, id);
    }

    private final static String TABLE_ITEM_BOOKMARKS = "item_bookmarks";
    private final static String TABLE_ITEM_BOOKMARKS_COLUMNS = "id, folder_id, position,word, item_id, item_type, created_at";

    /**
     * Id 0 is rejected outright, and an unknown id does nothing; the result is always null.
     */
    public Void removeBookmark(int id) {
        if (id == 0) return null;

        JSONObject data = DbUtils.queryById(this, TABLE_ITEM_BOOKMARKS, TABLE_ITEM_BOOKMARKS_COLUMNS, id);

        if (data != null) {
            deleteById(TABLE_ITEM_BOOKMARKS, id);
            this.updateFolderCount(data.optInt("folder_id"));
        }

        return null;
    }

    /**
     * Finds the position first, then checks for a duplicate. A folder that already has a row with
     * this itemId gets no new row and the method returns null. Otherwise the row's id is set to
     * itemId, so the primary key allows one row per itemId across all folders.
     */
    public JSONObject addBookmark(Integer folderId, String word, Integer itemId, Integer type) {

        Integer position = this.getLastBookmarkPosition(folderId);

        position = position + 40000;

        // 이미 즐겨찾기로 추가한 단어들을 막기 위해 사용합니다
        JSONObject dupCheckBookmark = DbUtils.queryObject(this, String.format(Locale.US, "SELECT %s FROM %s WHERE folder_id = %d AND item_id = %d", "id", TABLE_ITEM_BOOKMARKS, folderId, itemId));

        if (dupCheckBookmark != null) {
            return null;
        }

        // %%s is escaped so String.format leaves strftime('%s','now') for SQLite.
        String query = String.format(Locale.US, "INSERT INTO item_bookmarks (id , folder_id, word, position, item_id, item_type, created_at) VALUES (?,?,?,?,?,?, strftime('%%s','now'));");

        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.execSQL(query, new Object[]{itemId, folderId, word, position, itemId, type});
        } finally {
            db.close();
        }

        // Recount runs after the insert so the cap check sees the new row.
        this.updateFolderCount(folderId);

        // The new row has the highest position in the folder, so it is what getLastBookmark
        // returns.
        return getLastBookmark(folderId);
    }

    private Integer getLastBookmarkPosition(int folderId) {

        JSONObject lastBookmark = getLastBookmark(folderId);
        return lastBookmark != null ? lastBookmark.optInt("position") : 0;
    }


    /**
     * The flag only chooses DESC or ASC on position.
     */
    public JSONArray getBookmarks(int folderId, boolean desending) {
        return DbUtils.queryArray(this, String.format(Locale.US,
                "SELECT %s FROM %s WHERE folder_id = %d ORDER BY position %s", TABLE_ITEM_BOOKMARKS_COLUMNS, TABLE_ITEM_BOOKMARKS, folderId, desending ? "DESC" : "ASC"
        ));
    }

    public JSONObject getLastBookmark(int folderId) {
        return DbUtils.queryObject(this, String.format(Locale.US,
                "SELECT %s FROM %s WHERE folder_id = %d ORDER BY position DESC LIMIT 1", TABLE_ITEM_BOOKMARKS_COLUMNS, TABLE_ITEM_BOOKMARKS, folderId
        ));
    }

    public Void deleteBookmark(int id) {

        JSONObject bookmark = DbUtils.queryById(this, TABLE_ITEM_BOOKMARKS, TABLE_ITEM_BOOKMARKS_COLUMNS, id);

        if (bookmark == null) return null;
        deleteRow(TABLE_ITEM_BOOKMARKS, id);

        this.updateFolderCount(bookmark.optInt("folder_id"));

        return null;
    }

    /**
     * Looks up the folder by name with the name quoted through sqlEscapeString, and creates it
     * through addFolder when no row matches.
     */
    public Integer getFavoriteFolderId() {
        JSONObject folder = DbUtils.queryObject(this, String.format(Locale.US, "SELECT id FROM %s WHERE name = %s", TABLE_FOLDERS, DatabaseUtils.sqlEscapeString(favoriteFolderName)));


        if (folder == null) // create it
            folder = addFolder(favoriteFolderName);

        return folder.optInt("id"); //내부에서 처리되는 Id 이므로 저장하지 않고 리턴
    }

    private final static String TABLE_FOLDERS = "folders";
    private static final String favoriteFolderName = "favorite";

    /**
     * The id > 0 condition keeps the placeholder row, and the folder's count column is left as it
     * was.
     */
    public void clearFolder(Integer folderId) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.execSQL("DELETE FROM " + TABLE_ITEM_BOOKMARKS + " WHERE folder_id = ? and id > 0 ", new Object[]{folderId});
        } finally {
            db.close();
        }
    }


    /**
     * The order text is appended as-is after ORDER BY, so callers must pass a valid SQL ordering
     * clause such as "created_at DESC".
     */
    public JSONArray getBookmarksOrdered(int folderId, String order) {

        String query = String.format(Locale.US,
                "SELECT %s FROM %s WHERE folder_id='" + folderId + "' ORDER BY " + order, TABLE_ITEM_BOOKMARKS_COLUMNS, TABLE_ITEM_BOOKMARKS);
        return DbUtils.queryArray(this, query);
    }

    /**
     * Called by every getInstance call when non-null.
     */
    public static WrongAnswerDatabase.Callback listener = null;

    public interface Callback {
        void onChanged();
    }
}
