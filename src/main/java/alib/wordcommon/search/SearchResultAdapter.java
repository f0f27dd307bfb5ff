/*
 * Keeps its own copy of the hits and the query that produced them, and binds each hit to a row
 * showing its word and meaning. The query is marked in the theme's accent colour in whichever
 * field the drawer's current search mode searched. setItems replaces both the list and the query.
 * appendItems adds to the end and keeps the old query, so added hits are marked with the query of
 * the last setItems. A tap hands the hit as a Parcelable to AppNavigator's content popup.
 */
package alib.wordcommon.search;

import alib.wordcommon.R;
import alib.wordcommon.AppNavigator;
import alib.wordcommon.ThemeResources;
import alib.wordcommon.model.ProductData;
import alib.wordcommon.util.DisplayUtils;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Search hits of the drawer, each a word with its meaning and the query marked in the searched
 * one. A tap opens the item's popup.
 */
public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.ResultHolder> {
    private final SearchDrawerFragment fragment;
    private final List<ProductData> items = new ArrayList<>();
    /**
     * Empty until the first setItems; no rows exist before then, so nothing is bound with it.
     */
    private String query = "";

    public SearchResultAdapter(SearchDrawerFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The given list is copied: the search client reuses its list for every reply.
     */
    public void setItems(List<ProductData> results, String query) {
        this.query = query;
        items.clear();
        items.addAll(results);
        // Every row is redrawn, because the whole list may have changed.
        notifyDataSetChanged();
    }

    /**
     * The hits are copied element by element into the adapter's list, as in setItems, and the
     * query stays unchanged.
     */
    public void appendItems(List<ProductData> results) {
        items.addAll(results);
        notifyDataSetChanged();
    }

    @Override
    public ResultHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_result, parent, false);
        return new ResultHolder(view);
    }

    @Override
    public void onBindViewHolder(ResultHolder holder, int position) {
        final ProductData item = items.get(position);
        // The accent colour is read on each bind, so rows bound after a theme change use the new
        // colour.
        int highlightColor = ThemeResources.getAccentColor();
        // highlightText takes an array of terms; here the single query is the only term.
        String[] words = new String[] { query };
        // The query is marked in the word for a word search and in the meaning for a meaning search.
        if (fragment.getSearchMode() == SearchDrawerFragment.SearchMode.WORD) {
            holder.wordText.setText(DisplayUtils.highlightText(item.getWord(), words, holder.wordText.getCurrentTextColor(), highlightColor, false));
            holder.meanText.setText(item.getConcise());
        } else {
            holder.wordText.setText(item.getWord());
            holder.meanText.setText(DisplayUtils.highlightText(item.getConcise(), words, holder.meanText.getCurrentTextColor(), highlightColor, false));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The hit goes into the Bundle under "item" as a Parcelable, which is possible
                // because ProductData implements Parcelable.
                bundle.putParcelable("item", item);
                AppNavigator.openContentPopup(fragment.getActivity(), bundle);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ResultHolder extends RecyclerView.ViewHolder {
        TextView wordText;
        TextView meanText;

        ResultHolder(View view) {
            super(view);
            wordText = (TextView) view.findViewById(R.id.text_search_word);
            meanText = (TextView) view.findViewById(R.id.text_search_mean);
        }
    }
}
