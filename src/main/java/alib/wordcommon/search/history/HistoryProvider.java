/*
 * Stores search queries in a one-table SQLite database, with one row per distinct query and the
 * time of its latest search. It serves them as a ContentProvider. The static authority and
 * contentUri are shared with SearchHistory, which reads and writes through them. initialize must
 * therefore run before any SearchHistory call. Each write notifies contentUri, and cursors from
 * query are registered on that same URI, so they reload.
 */
package alib.wordcommon.search.history;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Keeps the search queries with the time each was last searched, newest first. The app's subclass
 * sets nameResolver to its own class name and calls initialize(), which makes that the authority.
 */
public abstract class HistoryProvider extends ContentProvider {
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_QUERY = "query";
    public static final String COLUMN_TIME = "time";

    private static final String DATABASE_NAME = "search_history.db";
    private static final String TABLE = "history";

    /**
     * Read by initialize without a null check, so it must be set first.
     */
    protected static HistoryNameResolver nameResolver;

    /**
     * Package-private so SearchHistory can send its requests to the same URI. Null until
     * initialize runs.
     */
    static String authority;
    static Uri contentUri;

    private DatabaseHelper helper;

    public interface HistoryNameResolver {
        String resolveName();
    }

    protected static void initialize() {
        authority = nameResolver.resolveName();
        contentUri = Uri.parse("content://" + authority + "/" + TABLE);
    }

    @Override
    public boolean onCreate() {
        helper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The uri argument is not read; this and every write work on the whole table, filtered
        // only by selection. With no sortOrder, rows come newest time first.
        Cursor cursor = helper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs,
                null, null, sortOrder != null ? sortOrder : COLUMN_TIME + " DESC");
        // Loaders watching this cursor reload when the history changes.
        cursor.setNotificationUri(getContext().getContentResolver(), contentUri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // For example, authority a.b.History gives vnd.android.cursor.dir/vnd.a.b.History.history.
        return "vnd.android.cursor.dir/vnd." + authority + "." + TABLE;
    }

    /**
     * A query searched again replaces its row, so it moves to the top with the new time.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Replacement relies on the UNIQUE constraint on query: the old row is removed and a new
        // row with a new _id is inserted. On failure the id is -1, and the returned Uri ends in
        // -1.
        long id = helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        getContext().getContentResolver().notifyChange(contentUri, null);
        return Uri.withAppendedPath(contentUri, String.valueOf(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // A null selection deletes every row, which is how SearchHistory.clearAll empties the
        // history.
        int count = helper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(contentUri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(contentUri, null);
        return count;
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            // Schema version 1. onUpgrade does nothing, so a higher version would leave the
            // existing table as it is.
            super(context, DATABASE_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // AUTOINCREMENT keeps ids from being reused after a replace or a delete.
            db.execSQL("CREATE TABLE " + TABLE + " ("
                    + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + COLUMN_QUERY + " TEXT NOT NULL UNIQUE, "
                    + COLUMN_TIME + " INTEGER NOT NULL)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
