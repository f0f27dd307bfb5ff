// A small replacement for the asset database helper com.db.helper.DatabaseHelper, which no
// registry serves. On first use it copies assets/databases/<name> to context.getDatabasePath(name),
// then opens that copy read-write (the stores write through getReadableDatabase()) and stamps it
// with the given version.
package com.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DatabaseHelper {
    private final Context context;
    private final String name;
    private final CursorFactory factory;
    private final int version;
    private SQLiteDatabase database;

    public DatabaseHelper(Context context, String name, CursorFactory factory, int version) {
        this.context = context;
        this.name = name;
        this.factory = factory;
        this.version = version;
    }

    public synchronized SQLiteDatabase getReadableDatabase() {
        if (database != null && database.isOpen()) {
            return database;
        }
        File file = context.getDatabasePath(name);
        if (!file.exists()) {
            copyFromAssets(file);
        }
        database = SQLiteDatabase.openDatabase(file.getPath(), factory, SQLiteDatabase.OPEN_READWRITE);
        if (database.getVersion() != version) {
            database.setVersion(version);
        }
        return database;
    }

    private void copyFromAssets(File file) {
        try (InputStream in = context.getAssets().open("databases/" + name)) {
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
            } catch (IOException e) {
                file.delete();
                throw e;
            }
        } catch (IOException e) {
            throw new SQLiteException("Could not copy databases/" + name + " from the assets: " + e);
        }
    }
}
