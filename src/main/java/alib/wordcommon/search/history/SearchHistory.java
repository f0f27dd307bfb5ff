/*
 * Writes, clears and loads the search history through the ContentResolver against
 * HistoryProvider.contentUri. The provider's initialize must therefore have run before any method
 * here is used.
 */
package alib.wordcommon.search.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import lib.page.core.app.BaseApplication;

/**
 * The search queries kept by the app's HistoryProvider.
 */
public class SearchHistory {
    /**
     * Taken once from BaseApplication when the object is built.
     */
    private final Context context = BaseApplication.getAppContext();

    public void addQuery(String query) {
        ContentValues values = new ContentValues();
        values.put(HistoryProvider.COLUMN_QUERY, query);
        // The time is the sort key. Adding a query that is already kept replaces its row with this
        // newer time.
        values.put(HistoryProvider.COLUMN_TIME, System.currentTimeMillis());
        context.getContentResolver().insert(HistoryProvider.contentUri, values);
    }

    public void clearAll() {
        context.getContentResolver().delete(HistoryProvider.contentUri, null, null);
    }

    /**
     * The queries newest first; the loader delivers a new cursor whenever the history changes.
     */
    public Loader<Cursor> createLoader() {
        // Only _id and query are fetched. The newest-first order is asked for here, and it is also
        // the provider's default.
        return new CursorLoader(context, HistoryProvider.contentUri,
                new String[] { HistoryProvider.COLUMN_ID, HistoryProvider.COLUMN_QUERY },
                null, null, HistoryProvider.COLUMN_TIME + " DESC");
    }
}
