/*
 * Lists the words of one study level (modes 1 to 4) for the word-list dialog, with a header row
 * every ten words and a mark on the saved current word. loadItems must run before binding: it
 * stores the mode, fetches the level's rows from StudyRepository, swaps them into items and
 * returns the saved index as the row to scroll to. Each bind then reads the row's texts, either
 * from the JSON row or, for mode 4, from the content store by item id. A tap reports the row
 * position to the listener.
 */
package alib.wordcommon.learning.wordlist;

import alib.wordcommon.AppNavigator;
import alib.wordcommon.CategorySettings;
import alib.wordcommon.R;
import alib.wordcommon.db.StudyRepository;
import alib.wordcommon.model.CategoryItem;
import alib.wordcommon.storage.CategoryItemStore;
import lib.page.core.app.BaseApplication;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  The child-wordlist `RecyclerView.Adapter`.
 */


public class CategoryListAdapter extends ContentAdapter {
    /**
     * Receives the tapped row position; the base class's content listener is passed as null and
     * stays unused here.
     */
    private OnCategoryClickListener categoryListener;
    /**
     * mode is written by loadItems and read by bindItem; currentPosition is the saved item index
     * and picks which row shows the mark.
     */
    private int mode, currentPosition = 0;

    /**
     * Constructor.
     * @param listener Category click listener.
     */
    public CategoryListAdapter(CategoryItem categoryItem, OnCategoryClickListener listener) {
        super(categoryItem, null);
        this.categoryListener = listener;
    }

    @Override
    public ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public ContentViewHolder inflateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_content_list, parent, false);
        return new ContentViewHolder(view);
    }

    @Override
    public void bindHolder(ContentViewHolder holder, final int position) {
        // The base call sets currentHolder to this holder, and bindItem and the click wiring below
        // write through it, so the order must stay.
        super.bindHolder(holder, position);
        bindItem(position);

        currentHolder.layoutItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (categoryListener != null) {
                    // The position is captured at bind time, so the listener gets the index this
                    // holder was last bound to.
                    categoryListener.onCategorySelected(position);
                }
            }
        });
    }

    private void bindItem(int position) {
        Context context = BaseApplication.getAppContext();
        CategoryItemStore store = AppNavigator.getContentStore();

        // Rows are indexed by adapter position, matching getItemCount, which is items.size().
        JSONObject json = items.get(position);
        String display;
        String key;

        // Level 4 rows only carry the item id; the texts come from the store
        if (mode == 4) {
            int id = StudyRepository.getItemId(json);
            CategoryItem item = store.findItemById(id);
            display = item.item.display;
            if (display == null || display.length() == 0) {
                // An empty display is turned into null so the key is shown instead further down.
                display = null;
            }
            key = item.item.key;
        } else {
            display = StudyRepository.optString("display", json);
            key = StudyRepository.optString("word", json);
        }

        // Headers fall on positions 0, 10, 20 and so on: position 10 gives 11 % 10 == 1, so that
        // row shows a header reading like "title (11/N)" with N = items.size().
        boolean categoryVisible = (((position + 1) % 10) == 1);
        currentHolder.categoryText.setVisibility(categoryVisible ? View.VISIBLE : View.GONE);
        if (categoryVisible) {
            String categoryTitle = null;
            // Modes 2, 3, 1 and 4 each pick their own title string; any other mode leaves
            // categoryTitle null.
            if (mode == 2) {
                categoryTitle = context.getString(R.string.dialog_category_toplevel_unknown_title);
            } else if (mode == 3) {
                categoryTitle = context.getString(R.string.dialog_category_toplevel_uncertain_title);
            } else if (mode == 1) {
                categoryTitle = context.getString(R.string.dialog_category_toplevel_unknown_uncertain_title);
            } else if (mode == 4) {
                categoryTitle = context.getString(R.string.dialog_category_toplevel_learned_title);
            }
            // Locale.US keeps the digits of the counter as ASCII whatever the device locale.
            String text = String.format(Locale.US, "%s (%d/%d)",
                    categoryTitle,
                    (position + 1),
                    items.size()
            );
            currentHolder.categoryText.setText(text);
        }

        currentHolder.markView.setVisibility(
                (position == currentPosition) ? View.VISIBLE : View.INVISIBLE
        );

        if (display != null) {
            currentHolder.contentText.setText(display);
        } else {
            if (key != null) {
                // With no display text the key is shown, with every match of the pattern removed.
                currentHolder.contentText.setText(key.replaceAll("토익[①②③]-[0-9A-Z]+", ""));
            }
        }

        // The raw key is kept on the holder, even when display text was shown.
        currentHolder.key = key;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int loadItems(int mode) {
        // Rows go to a new list that replaces items whole, since this runs off the UI thread.
        List<JSONObject> rows = new ArrayList<>();
        this.mode = mode;
        // The level is mapped to a category number before the repository lookup.
        int category = CategorySettings.levelToCategory(this.mode);
        JSONArray jsonArray = StudyRepository.getInstance().listLevel(category);

        for (int i = 0; i < jsonArray.length() ; i++) {
            try {
                // Entries for which JSONArray.get throws are logged and skipped, so the list can
                // be shorter than the array.
                rows.add((JSONObject) jsonArray.get(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        items = rows;

        // The saved index comes back as a long and is narrowed to int; it is also the return value
        // the dialog scrolls to.
        currentPosition = (int)CategorySettings.getSavedItemIndex();
        return currentPosition;
    }

    /**
     * Item(text) event listener interface.
     */
    interface OnCategoryClickListener {
        void onCategorySelected(int position);
    }
}
