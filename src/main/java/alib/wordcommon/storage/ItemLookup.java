/*
 * Looks up a word in the bundled conjugation.db on a background task and hands that row's
 * table_rows text to a callback when the task finishes. Each lookup creates its own ItemLookup
 * with its own asset helper, and it closes the cursor and the database in a finally block once the
 * query ends.
 */
package alib.wordcommon.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.database.asset.AssetDatabaseHelper;

import java.util.Locale;

import lib.page.core.app.BaseApplication;
import lib.page.core.ng.common.base.AsyncRunner;

public class ItemLookup {
	private AssetDatabaseHelper database;
	private Context context;
	
	public ItemLookup() {
		this.context = BaseApplication.getAppContext();
	}
	
	/**
	 * Creates the helper once per instance; synchronized so parallel callers on the same instance
	 * share it.
	 */
	protected synchronized AssetDatabaseHelper getHelper() {
		if (database == null) {
			database = new AssetDatabaseHelper(context, "conjugation.db", null, 1);
		}
		return database;
	}
	
	public SQLiteDatabase getDatabase() {
		return getHelper().getReadableDatabase();
	}
	
	private void closeDatabase() {
		getDatabase().close();
	}
	
	public interface LookupCallback {
		void onResult (String tables);
	}
	
	public static void lookupItem(final String word, final LookupCallback callback) {
		AsyncRunner.run(new AsyncRunner.Task() {
			
			@Override
			public void onPostExecute(Object result) {
				String tables =  null;
				try {
					// If the result cannot be cast, the exception is printed and the callback
					// receives null.
					tables = (String) result;
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (callback != null) callback.onResult(tables);
			}
			
			@Override
			public Object doInBackground() {
				ItemLookup itemLookup = new ItemLookup();
		        String sql = String.format(Locale.US,
		                "SELECT word, table_rows FROM items WHERE word = ?");               
		        String tables = null;
		        // The word is bound as a parameter, so any text can be passed unquoted.
		        Cursor cursor = itemLookup.getDatabase().rawQuery(sql, new String[] {word});
		        try {
			        String[] names = cursor.getColumnNames();		        
			        while(cursor.moveToNext()){			        	
			        	for (int i = 0; i < names.length; i++) {
			        		// Index 1 is table_rows in the SELECT order. With several matching
			        		// rows the last one wins, and with none tables stays null.
			        		if (i == 1) tables = cursor.getString(i);
			        	}
					}
		        } finally {
		        	cursor.close();
		        	itemLookup.closeDatabase();
		        }
		        return tables;
			}
		});
	}
	
}
