// A small replacement for SQLCipher's SQLiteDatabase, which is served only with native libraries
// that can't load here. It runs over android.database.sqlite without encryption (the sources
// open their database with no password).
package net.sqlcipher.database;

import android.content.Context;
import android.database.CursorWrapper;

import net.sqlcipher.Cursor;

public class SQLiteDatabase {
    private final android.database.sqlite.SQLiteDatabase database;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase database) {
        this.database = database;
    }

    /** Nothing to load: the platform's SQLite is used. */
    public static void loadLibs(Context context) {
    }

    public void execSQL(String sql) {
        database.execSQL(sql);
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return new PlatformCursor(database.rawQuery(sql, selectionArgs));
    }

    private static class PlatformCursor extends CursorWrapper implements Cursor {
        PlatformCursor(android.database.Cursor cursor) {
            super(cursor);
        }
    }
}
