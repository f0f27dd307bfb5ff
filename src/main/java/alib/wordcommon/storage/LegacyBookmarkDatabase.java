/*
 * A deprecated bookmark store in delete.db that uses the same folders and item_bookmarks schema as
 * BookmarkDatabase but seeds no rows. It shares one lazily created instance and offers folder
 * creation, favorite-folder lookup and a raw cursor over one folder's items. Folder positions grow
 * by 40000 per new folder, the same rule the main store uses.
 */
package alib.wordcommon.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Locale;

import org.json.JSONObject;

import lib.page.core.app.BaseApplication;
import lib.page.core.util.DbUtils;
import lib.page.core.util.LogUtils;

@Deprecated
public class LegacyBookmarkDatabase extends SQLiteOpenHelper {
    static LegacyBookmarkDatabase instance;
    static int openCount;
    public interface OnChangeListener {
        public void onChanged();
    }
    public static OnChangeListener changeListener;
    static int schemaVersion = 2;

    /**
     * Synchronized lazy singleton; each call raises openCount and notifies changeListener, if one
     * is set.
     */
    public static synchronized LegacyBookmarkDatabase getInstance() {
        if (instance == null) {
            instance = new LegacyBookmarkDatabase(BaseApplication.getAppContext());
        }
        openCount++;
        if (changeListener != null)
            changeListener.onChanged();

        return instance;
    }

    private LegacyBookmarkDatabase(Context context) {
        // onUpgrade below is empty, so a change to schemaVersion would run no migration.
        super(context, "delete.db", null, schemaVersion);
    }

    /**
     * A failing statement is logged and the later statements are skipped; unlike the main store,
     * no favorite folder or reserved item is inserted.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            db.execSQL(String.format(Locale.US,
                    "CREATE TABLE folders (id INTEGER PRIMARY KEY, position INTEGER, name TEXT, count INTEGER, created_at INTEGER, updated_at INTEGER);"));
            db.execSQL(String.format(Locale.US,
                    "CREATE TABLE item_bookmarks (id INTEGER PRIMARY KEY, folder_id INTEGER,word TEXT, position INTEGER, item_id INTEGER, item_type INTEGER, created_at INTEGER);"));
            db.execSQL(String.format(Locale.US,
                    "CREATE INDEX folder_id_on_item_bookmarks            ON item_bookmarks (folder_id);"));
            db.execSQL(String.format(Locale.US,
                    "CREATE INDEX folder_id_position_on_item_bookmarks   ON item_bookmarks (folder_id, position);"));
            db.execSQL(String.format(Locale.US,
                    "CREATE INDEX folder_id_word_on_item_bookmarks       ON item_bookmarks (folder_id, item_id);"));
            db.execSQL(String.format(Locale.US,
                    "CREATE INDEX folder_id_created_at_on_item_bookmarks ON item_bookmarks (folder_id, created_at);"));
            db.execSQL(String.format(Locale.US,"CREATE INDEX position_on_folders ON folders (position);"));
        } catch (Exception e) {
            LogUtils.logError(e.getLocalizedMessage());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public int maxItemsPerFolder = 40000;

    /**
     * Positions the folder 40000 past the current highest, or at 40000 when there are none; insert
     * errors are only logged before the last folder is returned.
     */
    public JSONObject createFolder(String name) {
        Integer position = getLastFolderPosition();
        String sql = String.format(Locale.US,"INSERT INTO folders (position, name, count, created_at, updated_at) VALUES (%d,?, 0, strftime('%%s','now'), strftime('%%s','now'));",
                position + 40000);
        LogUtils.logError("CREAE_FOLDER => " + sql);
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            try {
                db.execSQL(sql, new Object[]{String.valueOf(name)});
            } finally {
                if (db != null) {
                    db.close();
                }
            }
        } catch (Exception e) {
            LogUtils.logError("c ==>" + e.getLocalizedMessage());
        }
        return getLastFolder();
    }

    public Integer getLastFolderPosition() {
        JSONObject json = getLastFolder();

        if (json != null) {
            return json.optInt("position");
        }
        return 0;
    }

    public JSONObject getLastFolder() {
        return DbUtils.queryObject(this, String.format(Locale.US,"SELECT %s FROM folders ORDER BY position DESC LIMIT 1","id, position, name, count"));
    }

    /**
     * The caller owns the returned cursor and must close it. Rows are ordered by created_at, not
     * by position, and include every column.
     */
    public Cursor getItems(int folderId) {
        return getReadableDatabase().rawQuery("SELECT * FROM item_bookmarks WHERE folder_id = "+folderId+" ORDER BY created_at ASC" , null);
    }

    /**
     * Creates the "favorite" folder on first lookup when it is missing and returns its id.
     */
    public Integer getFavoriteFolderId() {
        JSONObject fldr = DbUtils.queryObject(this, String.format(Locale.US,"SELECT id FROM %s WHERE name = %s",
                "folders", DatabaseUtils.sqlEscapeString("favorite")));
        if (fldr == null) {
            fldr = createFolder("favorite");
        }
        return fldr.optInt("id");
    }
}
