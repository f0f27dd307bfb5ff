/*
 * Stores each word's learn level in the "learnlevel" table, one row per item, keyed by item_id.
 * Level 3 is tied to the delete_flag column of the main content store's items table. Setting an
 * item to level 3 writes 0 there, and removing level-3 items by any path writes 1. Level 4 exists
 * only for reading, as the union of levels 1 and 2. createTable builds the table and its index and
 * then fills it from the older item and bookmark stores.
 */
package alib.wordcommon.db;

import alib.wordcommon.AppNavigator;
import alib.wordcommon.util.Logger;
import alib.wordcommon.model.CategoryItem;
import alib.wordcommon.storage.ItemDatabase;
import alib.wordcommon.storage.LegacyBookmarkDatabase;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Locale;

public class LearnLevelTable {
    private UserDbHelper helper;

    LearnLevelTable(UserDbHelper helper) {
        this.helper = helper;
    }

    ////////////////////////////// Level //////////////////////////

    public synchronized Cursor queryLevel(int level) {
        // level 4 lists levels 1 and 2 together
        String sql = level == 4
                ? String.format(Locale.US, "SELECT * FROM %s WHERE level IN (1, 2) ORDER BY %s DESC",
                "learnlevel",
                "update_at")
                : String.format(Locale.US, "SELECT * FROM %s WHERE level = %d ORDER BY %s DESC",
                "learnlevel",
                level,
                "update_at");

        // Newest update_at comes first; for any level other than 4, only rows of exactly that
        // level match. The caller must close the cursor.
        SQLiteDatabase database = helper.getReadableDatabase();
        return database.rawQuery(sql, null);
    }

    public synchronized Cursor queryItem(int id) {
        // LIMIT 1 returns at most one row even if an item_id was stored more than once.
        String sql = String.format(Locale.US, "SELECT * FROM %s WHERE %s = '%d' LIMIT 1",
                "learnlevel",
                "item_id",
                id);

        SQLiteDatabase database = helper.getReadableDatabase();
        return database.rawQuery(sql, null);
    }

    /**
     * Inserts a full row for a new item, or changes only the level of an existing one. update_at,
     * word and display then keep their first values, so the order from queryLevel follows when the
     * item was first added.
     */
    public synchronized void setLevel(int level, CategoryItem item) {
        SQLiteDatabase database = helper.getWritableDatabase();

        String sql = String.format(Locale.US, "SELECT * FROM %s WHERE %s = '%d'", "learnlevel", "item_id", item.item.id);
        Cursor cursor = database.rawQuery(sql, null);
        if (cursor.getCount() == 0) {
            ContentValues values = new ContentValues();
            values.put("item_id", item.item.id);
            values.put("category_id", item.category_id);
            values.put("word", item.item.key);
            values.put("level", level);
            values.put("update_at", System.currentTimeMillis());
            values.put("display", item.item.display);
            values.put("item_type", item.item.item_type);

            database.insert("learnlevel", null, values);
        } else {
            ContentValues values = new ContentValues();
            values.put("level", level);
            String selection = "item_id=" + String.valueOf(item.item.id);
            database.update("learnlevel", values, selection, null);
        }
        cursor.close();

        /// Update Main Items
        if (level == 3) {
            AppNavigator.getContentStore().getReadableDb()
                    .execSQL(String.format(Locale.US,
                            "Update items set delete_flag=%d where id=%d", 0, item.item.id));
        }
    }

    /**
     * Sets delete_flag to 1 only when the caller says the item was level 3, and then deletes every
     * learnlevel row with that item_id whatever its level. Returns the number of rows deleted.
     */
    public synchronized int removeItem(int level, int id) {
        /// Update Main Items
        if (level == 3) {
            AppNavigator.getContentStore().getReadableDb()
                    .execSQL(String.format(Locale.US,
                            "Update items set delete_flag=%d where id=%d", 1, id));
        }

        SQLiteDatabase database = helper.getWritableDatabase();
        return database.delete("learnlevel", "item_id = " + String.valueOf(id), null);
    }

    public synchronized int deleteLevel(int level) {
        /// Update Main Items
        if (level == 3) {
            // The level-3 ids are read and flagged before the delete below; once the rows are gone
            // they could not be found.
            Cursor cursor = queryLevel(3);
            while (cursor.moveToNext()) {
                int itemId = cursor.getInt(cursor.getColumnIndex("item_id"));
                AppNavigator.getContentStore().getReadableDb()
                        .execSQL(String.format(Locale.US,
                                "Update items set delete_flag=1 where id=%d", itemId));
            }
            cursor.close();
        }

        SQLiteDatabase database = helper.getWritableDatabase();
        String selection = "level = ?";
        String[] selectionArgs = new String[]{String.valueOf(level)};
        return database.delete("learnlevel", selection, selectionArgs);
    }

    /**
     * Unlike deleteLevel, this always flags every level-3 item first. That order matters, because
     * the ids come from the rows removed next.
     */
    public synchronized int clearAllLevels() {
        // 즐겨찾기 해제
        Cursor cursor = queryLevel(3);
        while (cursor.moveToNext()) {
            int itemId = cursor.getInt(cursor.getColumnIndex("item_id"));
            AppNavigator.getContentStore().getReadableDb()
                    .execSQL(String.format(Locale.US,
                            "Update items set delete_flag=1 where id=%d", itemId));
        }
        cursor.close();

        // learnlevel 테이블 전체 삭제
        SQLiteDatabase database = helper.getWritableDatabase();
        // An empty where clause gives a DELETE with no WHERE. Returns how many rows were removed.
        return database.delete("learnlevel", "", null);
    }

    ///////////////////////////// Common /////////////////////////////
    synchronized void createTable(final SQLiteDatabase database) {
        StringBuffer createBuffer = new StringBuffer();
        createBuffer.append("CREATE TABLE learnlevel ( "
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "item_id INTEGER, "
                + "category_id INTEGER, "
                + "level INTEGER, "
                + "word TEXT, "

                + "update_at INTEGER, "
                + "display TEXT, "
                + "item_type INTEGER "

                + ");");

        database.execSQL(createBuffer.toString());
        // The index covers update_at only, which serves the ORDER BY in queryLevel.
        database.execSQL("CREATE INDEX " + "index_item_id_update_at" + " on " + "learnlevel" + "(" + "update_at" + ")");

        // Migration runs inside table creation, so the table is filled from the old stores exactly
        // when it is first built.
        migrateFromV1(database);
    }

    /**
     * Copies every row of ItemDatabase with its level, then adds each item in the legacy
     * favourites folder as level 3. No row is checked for duplicates, so an item found in both
     * sources gets two rows. Every copied row gets the current time as update_at.
     */
    private synchronized void migrateFromV1(SQLiteDatabase database) {
        Logger.info("LearnLevel upgradeVer1()");

        ItemDatabase itemDatabase = ItemDatabase.getInstance();
        Cursor cursor = itemDatabase.queryItems();
        int cnt = cursor.getCount();
        Logger.info("upgradeVer1() LearnLevelDb count : " + cnt);
        while (cursor.moveToNext()) {
            int id = cursor.getInt(cursor.getColumnIndex("item_id"));
            int categoryId = cursor.getInt(cursor.getColumnIndex("category_id"));
            String word = cursor.getString(cursor.getColumnIndex("word"));
            int level = cursor.getInt(cursor.getColumnIndex("level"));

            /// 추가정보
            String display = cursor.getString(cursor.getColumnIndex("display"));
            int itemType = cursor.getInt(cursor.getColumnIndex("item_type"));


            ContentValues values = new ContentValues();
            values.put("item_id", id);
            values.put("category_id", categoryId);
            values.put("word", word);
            values.put("level", level);
            values.put("update_at", System.currentTimeMillis());
            values.put("display", display);
            values.put("item_type", itemType);

            // Columns are read by name from the old cursor; a name it lacks gives index -1 and the
            // read fails.
            database.insert("learnlevel", null, values);
        }
        cursor.close();

        /////////////////////////////////////////////////
        LegacyBookmarkDatabase legacyBookmarks = LegacyBookmarkDatabase.getInstance();
        Cursor legacyCursor = legacyBookmarks.getItems(legacyBookmarks.getFavoriteFolderId().intValue());
        Logger.info("LearnLevel upgradeVer1() DeleteDb count : " + legacyCursor.getCount());
        while (legacyCursor.moveToNext()) {
            int itemId = legacyCursor.getInt(legacyCursor.getColumnIndex("item_id"));
            String key = legacyCursor.getString(legacyCursor.getColumnIndex("word"));
            int createdAt = legacyCursor.getInt(legacyCursor.getColumnIndex("created_at"));

            ContentValues values = new ContentValues();
            // Legacy bookmark rows carry no category_id, display or item_type, so those columns
            // stay null.
            values.put("item_id", itemId);
            values.put("word", key);
            values.put("level", 3);
            values.put("update_at", System.currentTimeMillis());

            database.insert("learnlevel", null, values);
        }
        legacyCursor.close();
    }
}
