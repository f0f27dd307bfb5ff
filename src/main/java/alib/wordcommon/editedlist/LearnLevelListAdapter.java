/*
 * Edit list for one learn level held in StudyRepository, where the edit type, 1, 2 or 3, is the
 * level. setEditMode loads the level's entries as item ids. Tapping a row opens the content popup
 * with a header chosen by level. Delete removes the item from that level and then from the list.
 */
package alib.wordcommon.editedlist;

import alib.wordcommon.AppNavigator;
import alib.wordcommon.R;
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

public class LearnLevelListAdapter extends EditedListAdapter {

    public LearnLevelListAdapter(Activity activity, int editType) {
        super(activity, editType);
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
                // The level travels with the popup, together with the icon and title chosen below.
                bundle.putInt("edit_type", editType);

                // Each level has its own icon and title, matching EditedListActivity's header for
                // that type.
                if (editType == 1) {
                    bundle.putInt("icon", R.drawable.menu_unknown_icon);
                    bundle.putInt("title", R.string.dialog_category_toplevel_unknown_title);
                } else if (editType == 2) {
                    bundle.putInt("icon", R.drawable.menu_uncertain_icon);
                    bundle.putInt("title", R.string.dialog_category_toplevel_uncertain_title);
                } else if (editType == 3) {
                    bundle.putInt("icon", R.drawable.menu_learned_icon);
                    bundle.putInt("title", R.string.dialog_category_toplevel_learned_title);
                }

                AppNavigator.openContentPopup(activity, bundle);
            }
        });

        currentHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removed from the repository level first so a reload does not bring the row back;
                // the list position is read when clicked because drags can shift it.
                StudyRepository.getInstance().removeItem(editType, itemId);
                removeItem(holder.getLayoutPosition());
            }
        });
    }

    @Override
    public void setEditMode(boolean editMode) {
        itemIds.clear();
        editable = editMode;

        // The entries for level editType, each one converted to an item id below.
        JSONArray array = StudyRepository.getInstance().listLevel(editType);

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
