/*
 * Shows the rows of a cursor from SearchHistory's loader, one query per row. changeCursor swaps in
 * each cursor the loader delivers. A tap adds the query again, asks the drawer to search it and
 * hides the keyboard. Adding it again changes the provider, so the loader delivers a new cursor
 * and the list reorders.
 */
package alib.wordcommon.search.history;

import alib.wordcommon.R;
import alib.wordcommon.search.SearchDrawerFragment;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The kept search queries, newest first. A tap searches that query again.
 */
public class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryAdapter.HistoryHolder> {
    private final Context context;
    private final SearchDrawerFragment fragment;
    private final SearchHistory searchHistory;
    private Cursor cursor;

    public SearchHistoryAdapter(Context context, Cursor cursor, SearchDrawerFragment fragment, SearchHistory searchHistory) {
        this.context = context;
        this.cursor = cursor;
        this.fragment = fragment;
        this.searchHistory = searchHistory;
    }

    /**
     * The loader that made the cursor closes it, so the old one is only let go here.
     */
    public void changeCursor(Cursor cursor) {
        this.cursor = cursor;
        notifyDataSetChanged();
    }

    @Override
    public HistoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_history, parent, false);
        return new HistoryHolder(view);
    }

    @Override
    public void onBindViewHolder(HistoryHolder holder, int position) {
        // position is below getItemCount, which is the cursor's count, so the move always lands on
        // a row.
        cursor.moveToPosition(position);
        // The column is looked up by name, so the projection's column order does not matter. A
        // cursor without the query column throws.
        final String query = cursor.getString(cursor.getColumnIndexOrThrow(HistoryProvider.COLUMN_QUERY));
        holder.queryText.setText(query);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Kept again with the new time, so it moves to the top.
                searchHistory.addQuery(query);
                fragment.search(query, false, 1);
                fragment.hideKeyboard();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null or closed cursor counts as empty. The list then shows no rows instead of reading
        // from a closed cursor.
        return cursor == null || cursor.isClosed() ? 0 : cursor.getCount();
    }

    static class HistoryHolder extends RecyclerView.ViewHolder {
        TextView queryText;

        HistoryHolder(View view) {
            super(view);
            queryText = (TextView) view.findViewById(R.id.text_history_query);
        }
    }
}
