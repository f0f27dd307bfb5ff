/*
 * Reads rows for a list of uids from the bundled o.db and decodes the origin, explain and root
 * columns with FieldCodec.decrypt. It builds one JSON object per row and passes the array to the
 * callback on the calling thread, with no background task. The database handle is static: opened
 * on first use and kept open for later calls.
 */
package alib.wordcommon.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.database.asset.AssetDatabaseHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import alib.wordcommon.util.FieldCodec;
import lib.page.core.app.BaseApplication;

public class OriginDatabase {	
	/**
	 * Shared by all callers and not closed anywhere in this class.
	 */
	private static SQLiteDatabase database;
	private AssetDatabaseHelper helper;
	private Context context;
	
	public OriginDatabase() {
		this.context = BaseApplication.getAppContext();
	}
	
	protected synchronized AssetDatabaseHelper getHelper(){
		if (helper == null)
			helper = new AssetDatabaseHelper(BaseApplication.getAppContext(), "o.db", null,
				1);
		return helper;
	}
	
	/**
	 * Opens the read-only database on the first call and returns the same handle after that.
	 */
	public static SQLiteDatabase getDatabase() {
		if (database == null) {
			OriginDatabase originDatabase = new OriginDatabase();
			database = originDatabase.getHelper().getReadableDatabase();
		}
		return database;
	}
	
	public interface OriginsCallback {
		void onLoaded(JSONArray jsonArray);
	}
	
	/**
	 * Key and IV passed to every FieldCodec.decrypt call below.
	 */
	private static String cipherKey = "YOUR_CIPHER_KEY";
	private static String cipherIv  = "YOUR_CIPHER_IV";
	
	public static void loadOrigins(ArrayList<String> uids, final OriginsCallback callback) {
		JSONArray array = new JSONArray();
		SQLiteDatabase db = getDatabase();
		
		String query = "SELECT * FROM origins WHERE uid in (";
		// Adds one placeholder per uid; three uids give "uid in (?,?,?)". An empty list gives "uid
		// in ()", which SQLite accepts and which matches nothing.
		for (int i = 0; i < uids.size(); i++) {
			if (i == 0) query = query.concat("?");
			else query = query.concat(",").concat("?");
		}
		query += ")";		
		Cursor cursor = db.rawQuery(query, uids.toArray(new String[uids.size()]));
		while(cursor.moveToNext()){
			try {
				int uid = cursor.getInt(cursor.getColumnIndex("uid"));				
				String origin = cursor.getString(cursor.getColumnIndex("origin"));
				// A row whose decoding or JSON building throws is printed and skipped; the other
				// rows are still added, in cursor order rather than uids order.
				String orig = new String(FieldCodec.decrypt(origin, cipherIv, cipherKey));
				String explain = cursor.getString(cursor.getColumnIndex("explain"));
				// Newlines are stripped from explain and root but kept in origin.
				explain = new String(FieldCodec.decrypt(explain, cipherIv, cipherKey)).replace("\n", "");
				String root = cursor.getString(cursor.getColumnIndex("root"));
				root = new String(FieldCodec.decrypt(root, cipherIv, cipherKey)).replace("\n", "");
				
				JSONObject ori = new JSONObject();
				ori.put("uid", uid);
				ori.put("origin", orig);
				ori.put("root", root);				
				ori.put("explain", explain);
				array.put(ori);				
			} catch (JSONException e) {				
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		cursor.close();
			
		// Runs after the cursor is closed; with a null callback the result is discarded.
		if (callback != null) callback.onLoaded(array);
	}
}
