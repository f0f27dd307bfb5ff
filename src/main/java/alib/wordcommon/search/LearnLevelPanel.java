/*
 * Shows learn-level buttons for a CategoryItem on an item detail screen. attach prepares the
 * inherited store and records the activity; bindItem then finds the button row in that activity
 * and fills it for the item.
 */
package alib.wordcommon.search;

import alib.wordcommon.R;
import alib.wordcommon.LearnLevelButtons;
import alib.wordcommon.editedlist.ItemDetailActivity;
import alib.wordcommon.model.CategoryItem;

import android.widget.LinearLayout;

public class LearnLevelPanel extends LearnLevelButtons {
    private ItemDetailActivity activity;

    public void attach(ItemDetailActivity activity) {
        super.initStore();
        this.activity = activity;
    }

    /**
     * attach must be called first; activity is dereferenced here.
     */
    public void bindItem(CategoryItem item) {
        // The button row is looked up in the attached activity each time an item is bound.
        bindViews((LinearLayout)activity.findViewById(R.id.learnlevel_buttons));
        updateVisibility();
        refresh(item);
        setItem(item);
        setListeners();
    }
}
