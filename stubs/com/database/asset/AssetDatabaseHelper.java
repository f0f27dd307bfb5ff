// A small replacement for the asset database helper com.database.asset.AssetDatabaseHelper, which
// no registry serves. It works as com.db.helper.DatabaseHelper does: copies
// assets/databases/<name> to context.getDatabasePath(name) on first use and opens it read-write.
package com.database.asset;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

import com.db.helper.DatabaseHelper;

public class AssetDatabaseHelper extends DatabaseHelper {
    public AssetDatabaseHelper(Context context, String name, CursorFactory factory, int version) {
        super(context, name, factory, version);
    }
}
