/*
 * Edit list for the items in the favorite folder of BookmarkDatabase, with its edit type fixed at
 * 10. setEditMode reads that folder's entries and turns each into an item id with
 * StudyRepository.getItemId. Tapping a row opens the content popup with the favorites icon and
 * title. Delete removes the item from the store and then from the list.
 */
package alib.wordcommon.editedlist;

import alib.wordcommon.AppNavigator;
import alib.wordcommon.R;
import alib.wordcommon.storage.BookmarkDatabase;
import alib.wordcommon.db.StudyRepository;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteListAdapter extends EditedListAdapter {

    /**
     * Taken once from the BookmarkDatabase singleton in the constructor.
     */
    BookmarkDatabase favoriteStore;

    public FavoriteListAdapter(Activity activity) {
        super(activity, 10);

        favoriteStore = BookmarkDatabase.getInstance();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        bindItemViewHolder((ItemViewHolder) holder, pos);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createItemViewHolder(viewGroup, viewType);
    }

    @Override
    public ItemViewHolder createItemViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_edited_list, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void bindItemViewHolder(ItemViewHolder holder, final int pos) {
        super.bindItemViewHolder(holder, pos);

        // Captured per bind for the click handlers; delete takes the row's current position, which
        // a drag may have changed since this bind.
        final int itemId = itemIds.get(pos);

        // The bundle keys item_id, icon and title are the intent extras that ItemDetailActivity
        // reads.
        currentHolder.layoutItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("item_id", itemId);
                bundle.putInt("edit_type", 10);
                bundle.putInt("icon", R.drawable.menu_bookmark_icon);
                bundle.putInt("title", R.string.favorite_text);

                AppNavigator.openContentPopup(activity, bundle);
            }
        });

        currentHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removed from the store first, so a later reload does not bring the row back. The
                // list position is read at click time because a drag may have moved the row.
                favoriteStore.removeItem(itemId);
                removeItem(holder.getLayoutPosition());
            }
        });
    }

    @Override
    public void setEditMode(boolean editMode) {
        // Clearing first lets repeated calls rebuild the list rather than append duplicates.
        itemIds.clear();
        editable = editMode;
        Integer folderId = favoriteStore.getFavoriteFolderId();
        JSONArray array = favoriteStore.getItems(folderId, false);
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject json = (JSONObject) array.get(i);
                int id = StudyRepository.getItemId(json);

                itemIds.add(id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        notifyDataSetChanged();
    }
}
