/*
 * Stores bookmark folders and bookmarked items in bookmark.db and shares one lazily created
 * instance through getInstance. Items live in item_bookmarks and are ordered inside a folder by a
 * position that rises by 40000 with each add; each folder keeps a cached count, which addItem,
 * deleteItem and removeItem refresh through updateFolderCount. Row 0 of item_bookmarks is a
 * reserved favorite entry in folder 1, and construction sets its item_id from the manifest
 * meta-data "favorite". removeItem, clearFolder and trimOldestItem leave row 0 alone. Methods that
 * open the writable database themselves close it in a finally block, and reads go through DbUtils.
 */
package alib.wordcommon.storage;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import lib.page.core.app.BaseApplication;
import lib.page.core.util.DbUtils;
import lib.page.core.util.LogUtils;

public class BookmarkDatabase extends SQLiteOpenHelper {
	static BookmarkDatabase instance;
	/**
	 * Raised by one on every getInstance call.
	 */
	static int openCount;
	public interface OnChangeListener {
		public void onChanged();
	}
	/**
	 * Notified on every getInstance call, not when rows change.
	 */
	public static OnChangeListener changeListener;
	/**
	 * Version 2 is the one whose onUpgrade step inserts the reserved favorite row into databases
	 * created at version 1.
	 */
	static int schemaVersion = 2;
	/**
	 * Stays -1 if the manifest meta-data cannot be read; Bundle.getInt gives 0 when the bundle
	 * exists but has no "favorite" key.
	 */
	public static int favoriteItemId=-1;	
	/**
	 * Synchronized, so threads racing on the first call still share a single instance.
	 */
	public static synchronized BookmarkDatabase getInstance() {
		if (instance == null) {
			instance = new BookmarkDatabase(BaseApplication.getAppContext());
		}
		openCount++;
		if (changeListener != null)
			changeListener.onChanged();

		return instance;
	}
	
	private BookmarkDatabase(Context context) {
		super(context, "bookmark.db", null, schemaVersion);
		try {
			// GET_META_DATA is needed for ai.metaData to be filled; if the app has no meta-data,
			// metaData is null, the call below throws, and the catch logs it and keeps the earlier
			// value.
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			BookmarkDatabase.favoriteItemId = ai.metaData.getInt("favorite");	
			LogUtils.logError("FAVORITE_ITEM_ID =>" + BookmarkDatabase.favoriteItemId);
		} catch (Exception e) {
			LogUtils.logError("FAVORITE_ITEM_ID ERROR" + e.getLocalizedMessage());
		}	
		
		try {			
			// Brings reserved row 0 in line with the manifest value. For example, if row 0 holds
			// item_id 0 and the manifest gives 5, the UPDATE writes 5. Any failure is printed and
			// construction carries on.
			JSONObject favJson = DbUtils.queryObject(this, String.format(Locale.US,"SELECT id, item_id FROM %s WHERE id = %d","item_bookmarks",0));
			int itemId = favJson.optInt("item_id");
			LogUtils.logError("bookmark: " + String.format("id = " + itemId));
			if(itemId != BookmarkDatabase.favoriteItemId)
				DbUtils.execSql(this, String.format(Locale.US,"UPDATE %s SET item_id = %d WHERE id = %d","item_bookmarks",BookmarkDatabase.favoriteItemId, 0));
		
		} catch (Exception e) {
			e.printStackTrace();			
		}			
	}
	
	
	

	@Override
	public void onCreate(SQLiteDatabase db) {    	

		// All statements share one try block, so the first failing statement is logged and the
		// rest are skipped.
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
	            
	            // This is the first row of an empty table, so the folder gets id 1 and position
	            // 40000. That id matches the folder_id 1 of the reserved item inserted next. The
	            // '%s' is SQLite's strftime format, because this string never passes through
	            // String.format.
	            db.execSQL("INSERT INTO folders (position, name, count, created_at, updated_at) VALUES (?,?, 0, strftime('%s','now'), strftime('%s','now'));",
	                    new Object[]{Integer.valueOf(40000), "favorite"});
	           
	            // Reserved row 0 holds the manifest favorite item id in folder 1; the other
	            // methods find this row by id 0.
	            db.execSQL("INSERT INTO item_bookmarks (id , folder_id, word, position, item_id, item_type, created_at) VALUES (?,?,?,?,?,?, strftime('%s','now'));",
	                    new Object[]{Integer.valueOf(0), Integer.valueOf(1),"Favorite", Integer.valueOf(0),Integer.valueOf(BookmarkDatabase.favoriteItemId),Integer.valueOf(1)});
	    } catch (Exception e) {
	        LogUtils.logError(e.getLocalizedMessage());
	    }
	}
	

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Databases created at version 1 get the reserved row 0 here, and folder 1's count is
		// recomputed to include it.
		if (oldVersion < 2) {
			db.execSQL("INSERT INTO item_bookmarks (id , folder_id, word, position, item_id, item_type, created_at) VALUES (?,?,?,?,?,?, strftime('%s','now'));",
	                new Object[]{Integer.valueOf(0), Integer.valueOf(1),"favorite", Integer.valueOf(0),Integer.valueOf(BookmarkDatabase.favoriteItemId),Integer.valueOf(1)});

        	db.execSQL(String.format(Locale.US,"UPDATE folders SET count = (SELECT count(*) AS count FROM item_bookmarks WHERE folder_id = 1) WHERE id = 1;"));
        }
	}
	
    /**
     * Deletes one row by primary key and closes the database afterwards, even when the delete
     * throws.
     */
    private void deleteFromTable(String tableName, final Integer id) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            String sql = String.format(Locale.US,
                    "DELETE FROM %s where id = ?", tableName);
            db.execSQL(sql, new String[]{id.toString()});
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }
    
    /**
     * Cap on the rows one folder may hold; updateFolderCount enforces it.
     */
    public int maxItemsPerFolder = 40000; 
    
    /**
     * The new folder's position is the highest existing position plus 40000, so the first folder
     * of an empty table gets 40000. '%%s' survives String.format as '%s' for strftime. Insert
     * errors are only logged, and the result is whichever folder now has the highest position.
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
    
    
    /**
     * Returns 0 when there are no folders, because getLastFolder then gives null.
     */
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
     * Counts every row in the folder, row 0 included. Above the cap, the lowest-position item is
     * deleted and the cap is stored. Example: 40001 rows leads to trimOldestItem deleting one row;
     * deleteItem calls this method again, finds 40000, and stops recursing.
     */
    public void updateFolderCount(final Integer folderId) {
        JSONObject json = DbUtils.queryObject(this, String.format(Locale.US,"SELECT count(*) AS count FROM item_bookmarks WHERE folder_id = %d", folderId));
        int folderCount = json.optInt("count");
        if (folderCount > maxItemsPerFolder) {
            trimOldestItem(folderId);
            folderCount = maxItemsPerFolder;
        }
        String sql = String.format(Locale.US,"UPDATE folders SET count = %d WHERE id = %d;",folderCount, folderId);
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.execSQL(sql);
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }
    
    /**
     * id > 0 keeps reserved row 0 from being trimmed; position ASC picks the item that was added
     * first.
     */
    private void trimOldestItem(Integer folderId) {
        JSONObject json = DbUtils.queryObject(this, String.format(Locale.US,"SELECT %s FROM %s WHERE folder_id = %d AND id > 0 ORDER BY position ASC LIMIT 1","id", "item_bookmarks", folderId));
        deleteItem(json.optInt("id"));
    }
    
    private void deleteRecord(String recordTable, Integer recordId) {    	
        DbUtils.deleteById(this, recordTable, recordId);
    }
    
	/**
	 * Id 0 is refused, so the reserved favorite row cannot be removed this way. The return type is
	 * Void, so the result is always null.
	 */
	public Void removeItem(int id) {
		if (id == 0)
			return null;
		
		JSONObject jo = DbUtils.queryById(this, "item_bookmarks", "id, folder_id, position,word, item_id, item_type, created_at", id);
														
		if (jo != null) {
			deleteRecord("item_bookmarks", id);
			updateFolderCount(jo.optInt("folder_id"));
		}
		
		return null;
	}
	
	/**
	 * The position is the folder's last position plus 40000, or 40000 when the folder is empty. If
	 * the same item_id is already in the folder, it returns null without writing. item_id also
	 * serves as the row's primary key. After the insert, the folder count is refreshed and the
	 * highest-position item is returned.
	 */
	public JSONObject addItem(Integer folderId, String word, Integer item_id, Integer item_type) {
		Integer position = getItemPosition(folderId) + 40000;
		JSONObject jsonObject = 
		DbUtils.queryObject(this, String.format(Locale.US,"SELECT id FROM %s WHERE folder_id = %d AND item_id = %d", "item_bookmarks", 
				folderId, item_id));
		
		if(jsonObject != null)
			return null;
		
			SQLiteDatabase db = this.getWritableDatabase();
		try {
			db.execSQL(
					String.format(Locale.US,
							"INSERT INTO item_bookmarks (id , folder_id, word, position, item_id, item_type, created_at) VALUES (?,?,?,?,?,?, strftime('%%s','now'));"),
					new Object[] { item_id, folderId, word, position, item_id, item_type });
		} finally {
			if (db != null) {
				db.close();
			}
		}                       
        updateFolderCount(folderId);
        return getLastItem(folderId);
    }
	
	
	/**
	 * Gives 0 for an empty folder, so the first item added gets position 40000.
	 */
	private Integer getItemPosition(int folderId) {
        JSONObject json = getLastItem(folderId);

        if (json != null) {
            return json.optInt("position");
        }
        return 0;
    }
	
	/**
	 * descending true lists the most recently added items first, by position.
	 */
	public JSONArray getItems(int folderId, boolean descending) {
        return DbUtils.queryArray(this, String.format(Locale.US,
                "SELECT %s FROM %s WHERE folder_id = %d ORDER BY position %s",
                "id, position,word, item_id, item_type, created_at", "item_bookmarks", folderId, (descending ? "DESC" : "ASC")));
    }
	
	public JSONObject getLastItem(int folderId) {
        return DbUtils.queryObject(this, String.format(Locale.US,"SELECT %s FROM %s WHERE folder_id = %d ORDER BY position DESC LIMIT 1",
                "id, position,word, item_id, item_type, created_at", "item_bookmarks", folderId));
    }
	
	/**
	 * Unlike removeItem, this has no guard for id 0. It does nothing when the row does not exist,
	 * and otherwise deletes the row and recounts its folder.
	 */
	public Void deleteItem(int id) {

		JSONObject jo = DbUtils.queryById(this, "item_bookmarks", "id, folder_id, position,word, item_id, item_type, created_at", id);
														
		if (jo == null)
			return null;

		deleteFromTable("item_bookmarks", id);
		updateFolderCount(jo.optInt("folder_id"));

		return null;
	}
	
	/**
	 * Finds the folder by the name "favorite" and creates it when it is missing; sqlEscapeString
	 * turns the name into a quoted SQL literal.
	 */
	public Integer getFavoriteFolderId() {
		
		JSONObject fldr = DbUtils.queryObject(this, String.format(Locale.US,"SELECT id FROM %s WHERE name = %s","folders", DatabaseUtils.sqlEscapeString("favorite")));		
		if(fldr == null) {
			fldr = createFolder("favorite");
		}
		
		return fldr.optInt("id"); 	    	
		
	}

	/**
	 * Keeps reserved row 0 (id > 0) and does not update folders.count.
	 */
	public void clearFolder(Integer folderId) {       
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.execSQL("DELETE FROM item_bookmarks WHERE folder_id = ? and id > 0 ", new Object[]{folderId});
        } finally {
            if (db != null) {
                db.close();
            }
        }
   }
	
	public JSONObject getItem(int id) {
		JSONObject jo = DbUtils.queryById(this, "item_bookmarks", "id, position,word, item_id, item_type, created_at",id);			
		if (jo == null)
			return null;
		return jo;
	}
	
	/**
	 * ordValue is appended as the ORDER BY clause exactly as given, for example "created_at DESC".
	 */
	public JSONArray getItemsOrdered (int folderId, String ordValue) {
		
		return DbUtils.queryArray(this, String.format(Locale.US,"SELECT id, position,word, item_id, item_type, created_at FROM item_bookmarks WHERE folder_id='" + folderId + "' ORDER BY " + ordValue));
	}
	
	/**
	 * The word is escaped into a quoted literal, and created_at is reset to the current time on
	 * each update.
	 */
	public void updateItem(final Integer id,String word,int itemId,int itemType)
    {    	
    	DbUtils.execSql(this,String.format(Locale.US,"UPDATE %s SET word =%s,item_id='%d',item_type='%d',created_at = strftime('%%s','now') WHERE id = %d;","item_bookmarks",DatabaseUtils.sqlEscapeString(String.valueOf(word)),itemId,itemType,id));
    }
}
