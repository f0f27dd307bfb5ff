/*
 * Keeps an "items" table in a SQLCipher database through one lazily built instance. getInstance
 * creates the helper with the application context. The constructor creates the storage directory
 * and loads the native libraries. onCreate builds the table and its indexes. onUpgrade brings a
 * version-1 database up to the same columns. queryItems then reads every row in index_row order.
 */
package alib.wordcommon.storage;

import android.content.Context;

import java.io.File;
import java.util.Locale;

import lib.page.core.app.BaseApplication;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

import org.json.JSONArray;

/**
 * items 테이블을 관리하는 데이터베이스입니다.
 */
@Deprecated
public class ItemDatabase extends SQLiteOpenHelper {
    /**
     * Set in the constructor from the app's files directory plus the package name and "lannovik/",
     * so it stays null until getInstance() has run once.
     */
    public static String directoryPath;

    /**
     * Created on the first getInstance call and reused by every later call.
     */
    private static ItemDatabase instance;
    private static Context appContext;
    private static JSONArray cachedItems;
    private static JSONArray cachedCategories;
    private static JSONArray cachedLevels;
    private static JSONArray cachedIndexRows;
    private final Context context;
    private String databasePath;

    /**
     * Table and column names that onCreate and onUpgrade concatenate into their schema statements.
     */
    private static String itemsTable = "items";
    private static String itemIdColumn = "item_id";
    private static String categoryIdColumn = "category_id";
    private static String levelColumn = "level";
    private static String wordColumn = "word";
    private static String indexRowColumn = "index_row";
    private static String createdAtColumn = "created_at";
    private static String displayColumn = "display";
    private static String itemTypeColumn = "item_type";
    private String prefix = "";

    private ItemDatabase(Context context) {
        // Schema version 2, so a database stored at version 1 goes through onUpgrade instead of
        // onCreate.
        super(context, "lnldb.db", null, 2);
        directoryPath = context.getFilesDir().getPath() + "/" + context.getPackageName() + "/" + "lannovik/";
        File dbFile = new File(directoryPath);

        // mkdirs also creates any missing parent directories of the path.
        if (!dbFile.exists())
            dbFile.mkdirs();

        this.context = context;

        // SQLCipher's native libraries must be loaded before any database is opened, so this runs
        // before queryItems can call getReadableDatabase.
        SQLiteDatabase.loadLibs(context.getApplicationContext());

        databasePath = directoryPath + "lnldb.db";

    }

    // 데이터베이스는 암호 없이 엽니다
    public static String getPassword() {
        return null;
    }

    /**
     * synchronized, so concurrent first calls still build a single instance.
     */
    public static synchronized ItemDatabase getInstance() {
        if (instance == null) {
            appContext = BaseApplication.getAppContext();
            instance = new ItemDatabase(appContext);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // Creates the version-1 columns first; the two ALTER statements below then add display
            // and item_type, so a fresh install ends with the same columns as an upgraded one.
            db.execSQL("CREATE TABLE "
                + itemsTable +
                " (" +
                itemIdColumn + " INTEGER, " +
                categoryIdColumn + " INTEGER, " +
                wordColumn + " TEXT, " +
                levelColumn + " INTEGER, " +
                indexRowColumn + " INTEGER, " +
                createdAtColumn + " INTEGER" +
                ")"
            );
            db.execSQL("CREATE INDEX index_index_row on " + itemsTable + "(" + indexRowColumn +")");
            db.execSQL("CREATE INDEX index_items_ on " + itemsTable + "(" + indexRowColumn + ")");
            db.execSQL("CREATE INDEX index_item_id_created_at on " + itemsTable + "(" + createdAtColumn + ")");
            db.execSQL("ALTER TABLE items ADD COLUMN "+ displayColumn+ " TEXT" );
            db.execSQL("ALTER TABLE items ADD COLUMN "+ itemTypeColumn+ " INTEGER" );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 is handled; version 2 is the current schema.
        if (oldVersion == 1) {
            try {
                db.execSQL("ALTER TABLE items ADD COLUMN "+ displayColumn+ " TEXT" );
                db.execSQL("ALTER TABLE items ADD COLUMN "+ itemTypeColumn+ " INTEGER" );
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads with the password from getPassword; the caller gets an open cursor and is responsible
     * for closing it.
     */
    public synchronized Cursor queryItems() {
        SQLiteDatabase db = getReadableDatabase(getPassword());
        return db.rawQuery(
                String.format(Locale.US, "SELECT * FROM items ORDER BY index_row ASC"),
                null
        );
    }

}
