/*
 * Runs SQL through SQLiteOpenHelper or SQLiteDatabase and turns the result rows into org.json
 * objects. queryArray builds one JSONObject per row, keyed by column name. The queryObject and
 * queryById variants take only the first row of that array. None of the helpers closes the
 * database.
 */
package lib.page.core.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DbUtils {

  public static JSONArray queryArray(SQLiteOpenHelper sqlOpenHelper, String query) {
    SQLiteDatabase db = sqlOpenHelper.getReadableDatabase();
    return queryArray(db, query, null);
  }

  public static JSONArray queryArray(SQLiteDatabase db, String query, String[] args) {
    Cursor cursor = db.rawQuery(query, args);
    JSONArray result = new JSONArray();

    try {
      String[] colmNames = cursor.getColumnNames();
      while (cursor.moveToNext()) {
        JSONObject item = new JSONObject();
        for (int ix = 0; ix < colmNames.length; ix++) {
          try {
            // Every column is read as a string, so numbers come back as text; putOpt skips null
            // values, so a NULL column leaves its key out of the object.
            item.putOpt(colmNames[ix], cursor.getString(ix));
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
        result.put(item);
      }
    } finally {
      cursor.close();
    }

    return result;
  }

  public static JSONObject queryObject(SQLiteOpenHelper sqlOpenHelper, String query) {
    SQLiteDatabase db = sqlOpenHelper.getReadableDatabase();
    return queryObject(db, query);
  }

  public static JSONObject queryObject(SQLiteDatabase db, String query) {
    JSONArray array = queryArray(db, query, null);
    // An empty result gives null rather than an empty object; any rows after the first are
    // ignored.
    if (array.length() > 0) {
      try {
        return (JSONObject) array.get(0);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    return null;
  }

  public static JSONObject queryObject(SQLiteDatabase db, String query, String[] params) {
    JSONArray array = queryArray(db, query, params);
    if (array.length() > 0) {
      try {
        return (JSONObject) array.get(0);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    return null;
  }

  public static JSONObject queryById(SQLiteOpenHelper sqlOpenHelper, String tableName, String colums, Integer id) {
    // A null id returns null without opening the database.
    if (id == null) {
      return null;
    }
    SQLiteDatabase db = sqlOpenHelper.getReadableDatabase();
    return queryById(db, tableName, colums, id);
  }

  public static JSONObject queryById(SQLiteDatabase db, String tableName, String colums, Integer id) {
    // Columns and table are formatted into the SQL while the id is bound: "name, age", "users", 5
    // gives "SELECT name, age FROM users WHERE id = ?" with argument "5".
    return queryObject(db, String.format("SELECT %s FROM %s WHERE id = ?", colums, tableName), new String[] {String.valueOf(id)});
  }

  public static void execSql(SQLiteOpenHelper sqlOpenHelper, String sql) {
    SQLiteDatabase db = sqlOpenHelper.getWritableDatabase();
    db.execSQL(sql);
  }

  public static void deleteById(SQLiteOpenHelper sqlOpenHelper, String tableName, Integer id) {
    SQLiteDatabase db = sqlOpenHelper.getWritableDatabase();
    db.execSQL(String.format("DELETE FROM %s where id = ?", tableName), new String[] {id.toString()});
  }
}
