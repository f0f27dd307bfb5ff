/*
 * A single shared SQLite cache that keeps text data by key, each row with an expiry timestamp. put
 * turns a minute count into a UTC date and hands it to putUntil, which deletes any rows for the
 * key and then inserts one. The expiry is stored as an ISO UTC string. putJson serialises a
 * JSONObject and goes through put, by default with a roughly ten-year expiry.
 */
package lib.page.core.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import lib.page.core.util.DateUtils;
import lib.page.core.util.LogUtils;

import org.json.JSONObject;

public class CacheDatabase extends SQLiteOpenHelper {
  /**
   * Shared by every getInstance caller and built from the application context, so no activity is
   * held.
   */
  static CacheDatabase instance = null;
  static int refCount = 0;

  /**
   * 60 * 24 * 365 * 10 = 5,256,000 minutes, which is ten 365-day years.
   */
  static int defaultExpireMinutes = 60 * 24 * 365 * 10;

  public static synchronized CacheDatabase getInstance(Context context) {
    if (instance == null) {
      instance = new CacheDatabase(context.getApplicationContext());
    }
    refCount++;
    return instance;
  }

  static int dbVersion = 1;

  private CacheDatabase(Context context) {
    super(context, "cache.db", null, dbVersion);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    db.execSQL("CREATE TABLE items("
        + "                        id INTEGER PRIMARY KEY AUTOINCREMENT,    key TEXT NOT NULL,                       data TEXT NOT NULL,                      expire_at TEXT NOT NULL,                 refreshed_count INTEGER DEFAULT 0      );                                       ");
    db.execSQL("CREATE INDEX items_key ON items (key);");
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // Any version change discards all cached rows and recreates the empty table.
    db.execSQL("DROP TABLE IF EXISTS items");
    onCreate(db);
  }

  public CacheDatabase put(String key, String data, int expireAfter) { // in minutes
    if (key == null)
      return this;
    // The calendar starts at the current time in UTC, so expireAfter 60 gives an expiry one hour
    // from now.
    Calendar calendar = Calendar.getInstance(DateUtils.utcZone);
    calendar.add(Calendar.MINUTE, expireAfter);
    return putUntil(key, data, calendar.getTime());
  }

  public synchronized CacheDatabase putUntil(String key, String data, Date expireAt) {
    if (key == null)
      return this;
    // Clears earlier rows first, so after this call the key has exactly one row.
    remove(key);
    SQLiteDatabase db = getWritableDatabase();
    SimpleDateFormat isoFormat = DateUtils.getIsoFormat();
    try {
      db.execSQL("INSERT INTO items (key, data, expire_at) VALUES (?,?,?);",
          new String[]{key, data, isoFormat.format(expireAt)});
    } finally {
      db.close();
    }
    return this;
  }

  public synchronized CacheDatabase remove(String key) {
    SQLiteDatabase db = getWritableDatabase();
    try {
      db.execSQL("DELETE FROM items where key = ?", new String[]{key});
    } finally {
      db.close();
    }
    return this;
  }

  public void putJson(String key, JSONObject data, int expireAfter) {
    // Logs and stores nothing when serialisation yields null.
    String dataText = data.toString();
    if (dataText == null) {
      LogUtils.logError("JSONObject serialization falied key:" + key);
    } else {
      put(key, dataText, expireAfter);
    }
  }

  public void putJson(String key, JSONObject data) {
    putJson(key, data, defaultExpireMinutes);
  }

}
