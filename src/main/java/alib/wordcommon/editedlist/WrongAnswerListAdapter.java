/*
 * Loads wrong-answer entries from WrongAnswerDatabase as item ids. Tapping a row opens the content
 * popup with the wrong-answers icon and title. Delete removes the entry from the store and from
 * the list.
 */
package alib.wordcommon.editedlist;

import alib.wordcommon.AppNavigator;
import alib.wordcommon.R;
import alib.wordcommon.storage.WrongAnswerDatabase;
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

/**
 * Edit list for wrong answers kept in WrongAnswerDatabase; its edit type is fixed at 20.
 */
public class WrongAnswerListAdapter extends EditedListAdapter {

    /**
     * Taken once from the WrongAnswerDatabase singleton in the constructor.
     */
    WrongAnswerDatabase wrongStore;

    public WrongAnswerListAdapter(Activity activity) {
        super(activity, 20);

        wrongStore = WrongAnswerDatabase.getInstance();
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

        final int itemId = itemIds.get(pos);

        currentHolder.layoutItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("item_id", itemId);
                // The type, icon and title are fixed and match EditedListActivity's header for
                // type 20.
                bundle.putInt("edit_type", 20);
                bundle.putInt("icon", R.drawable.menu_wronganswers_icon_copy);
                bundle.putInt("title", R.string.wrong_text);

                AppNavigator.openContentPopup(activity, bundle);
            }
        });

        currentHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removed from the store before the row goes, so the next reload leaves it out;
                // the position is read when clicked, because drags shift rows.
                wrongStore.removeBookmark(itemId);
                removeItem(holder.getLayoutPosition());
            }
        });
    }

    @Override
    public void setEditMode(boolean editMode) {
        itemIds.clear();
        editable = editMode;
        // The same folder id that EditedListActivity's reset clears.
        Integer folderId = wrongStore.getFavoriteFolderId();
        JSONArray array = wrongStore.getBookmarks(folderId, false);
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
