/*
 * Lists category items around the current item, or in repeat mode a run of repeat items, for the
 * word-list dialog. loadItems swaps in rows built by the content store and returns the row to
 * centre on. Each row is a JSON object keyed by the column names in COLUMNS; binding reads the
 * category and item ids, the two position counters, the key and the display text, decoding the
 * last two when repeat mode is on. A tap sends the row's category id and item id to the listener.
 */
package alib.wordcommon.learning.wordlist;

import alib.wordcommon.AppNavigator;
import alib.wordcommon.R;
import alib.wordcommon.util.FieldCodec;
import alib.wordcommon.model.Category;
import alib.wordcommon.model.CategoryItem;
import alib.wordcommon.repeat.RepeatManager;
import alib.wordcommon.storage.CategoryItemStore;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  Word list of the category items around the current item.
 */

public class PlannedContentAdapter extends ContentAdapter {

    public PlannedContentAdapter(CategoryItem categoryItem, OnContentClickListener listener) {
        super(categoryItem, listener);
        this.categoryItem = categoryItem;
        this.listener = listener;
    }

    @Override
    public ContentAdapter.ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public ContentAdapter.ContentViewHolder inflateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_content_list, parent, false);
        return new ContentAdapter.ContentViewHolder(view);
    }

    @Override
    public void bindHolder(ContentViewHolder holder, final int position) {
        super.bindHolder(holder, position);
        bindItem(position);

        currentHolder.layoutItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Index 2 is the category id column and index 3 the item id column; this array
                    // matches the one in bindItem, so their indices must stay in step.
                    String[] COLUMNS = {"_id",
                            "categories_items_id", "categories_items_category_id", "categories_items_item_id",
                            "categories_items_position", "categories_items_position_in_category",
                            "categories_items_position_abc", "categories_items_position_abc_in_category",
                            "items_key", "items_display"
                    };

                    // A row missing either id is logged and the tap does nothing.
                    try {
                        JSONObject json = items.get(position);
                        int categoryId = json.getInt(COLUMNS[2]);
                        int itemId = json.getInt(COLUMNS[3]);
                        listener.onContentSelected(categoryId, itemId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void bindItem(int position) {
        CategoryItemStore store = AppNavigator.getContentStore();
        String[] COLUMNS = {"_id",
                "categories_items_id", "categories_items_category_id", "categories_items_item_id",
                "categories_items_position", "categories_items_position_in_category",
                "categories_items_position_abc", "categories_items_position_abc_in_category",
                "items_key", "items_display"
        };

        try {
            JSONObject json = items.get(position);
            int categoryId = json.getInt(COLUMNS[2]);
            int itemId = json.getInt(COLUMNS[3]);
            // The values are discarded, but getInt still throws when a column is absent or not
            // numeric, and that ends the bind through the catch below.
            json.getInt(COLUMNS[4]);
            int categoryNum = json.getInt(COLUMNS[5]);
            json.getInt(COLUMNS[6]);
            int categoryNumAbc = json.getInt(COLUMNS[7]);

            String key;
            String display = json.getString(COLUMNS[9]);
            // With repeat on, items_key and items_display hold encoded values; if decoding fails
            // the key becomes empty instead of aborting the bind.
            if (RepeatManager.getInstance().isRepeatOn()) {
                FieldCodec codec = new FieldCodec();
                try {
                    display = new String(codec.decode(display));
                    // The decoded bytes become a String through the platform default charset.
                    key = new String(codec.decode(json.getString(COLUMNS[8])));
                } catch (Exception e) {
                    e.printStackTrace();
                    key = "";
                }
            } else {
                key = json.getString(COLUMNS[8]);
            }

            // The ids are stored on the holder before the views are filled.
            currentHolder.categoryId = categoryId;
            currentHolder.itemId = itemId;
            // PLANNED mode numbers a row by its position in the category, any other mode by its
            // alphabetical position in the category.
            int index = (store.getMode() == CategoryItemStore.Mode.PLANNED) ? categoryNum : categoryNumAbc;

            // A header shows when index % 10 == 1: index 11 in a category of 40 items shows "title
            // (11 / 40)", while index 12 hides the header.
            boolean categoryVisible = ((index % 10) == 1);
            currentHolder.categoryText.setVisibility(categoryVisible ? View.VISIBLE : View.GONE);
            if (categoryVisible) {
                Category category = store.getCategory(categoryId);
                String text = String.format("%s (%d / %d)",
                        category.title,
                        index,
                        category.item_count
                );
                currentHolder.categoryText.setText(text);
            }

            // The mark needs both ids to match the store's current item, so the same word bound
            // under another category stays unmarked.
            int currentMarkVisible = (
                            store.ensureCurrentItem().item_id == itemId
                    &&      store.ensureCurrentItem().category_id == categoryId
            ) ? View.VISIBLE : View.INVISIBLE;
            currentHolder.markView.setVisibility(currentMarkVisible);

            // An empty or null display falls back to the key, which may itself be empty after a
            // failed decode.
            if (TextUtils.isEmpty(display)) display = key;

            if (display != null) {
                currentHolder.contentText.setText(
                        display.replaceAll("토익[①②③]-[0-9A-Z]+", "")
                );
            }

            // The holder's key gets the shown text, after the fallback and before the pattern is
            // removed, not the raw key column.
            currentHolder.key = display;

        } catch (JSONException e) {
            // Any missing or malformed column is logged, and this call leaves the holder's views
            // as they were, since every read comes before the first write.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int loadItems(int mode) {
        // Returns the row to centre the list on; in repeat mode that is always 0. Both branches
        // replace items with a new list, since this runs off the UI thread.
        CategoryItemStore store = AppNavigator.getContentStore();
        RepeatManager manager = RepeatManager.getInstance();
        // Stays 0 in repeat mode; otherwise it takes the index reported by the store.
        int centerIndex = 0;

        if (manager.isRepeatOn()) {
            // Repeat mode lists getRepeatCount() items from the window start, skipping non-object
            // entries and attaching category data to each row.
            List<JSONObject> rows = new ArrayList<>();
            CategoryItem current = manager.getPreviousItem();
            // The window starts at the position of the repeat manager's previous item and spans
            // getRepeatCount() entries.
            JSONArray jsonArray = AppNavigator.getContentStore().listItemsFrom(manager.getItemPosition(current), manager.getRepeatCount());

            for (int i = 0 ; i < jsonArray.length() ; i++) {
                JSONObject json = jsonArray.optJSONObject(i);
                // optJSONObject gives null for entries that are not objects, so these are skipped.
                if (json == null) {
                    continue;
                }
                AppNavigator.getContentStore().attachCategory(json);
                rows.add(json);
            }
            items = rows;
        } else {
            // A one-element array used as an out-parameter; it starts at -1, and whatever
            // buildCursorRows leaves in it becomes the scroll target.
            int[] indexRef = new int[]{ -1 };
            // Both ids come from the store's current item, the same one bindItem compares against
            // when placing the mark.
            this.items = store.buildCursorRows(
                    store.ensureCurrentItem().category_id,
                    store.ensureCurrentItem().item_id,
                    indexRef
            );

            centerIndex = indexRef[0];
        }
        return centerIndex;
    }
}
