/*
 * Drag-only ItemTouchHelper callback that passes each move, as two layout positions, to an
 * ItemMoveListener, which in this package is EditedListAdapter. Rows can be dragged up or down,
 * and swiping is turned off.
 */
package alib.wordcommon.editedlist;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class ItemTouchCallback extends ItemTouchHelper.Callback {

    private ItemMoveListener adapter;

    public ItemTouchCallback(ItemMoveListener adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView,
                                RecyclerView.ViewHolder viewHolder) {
        // Only vertical drags are allowed; a swipe mask of 0 turns swiping off, so onSwiped has no
        // work.
        final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        final int swipeFlags = 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView,
                          RecyclerView.ViewHolder source,
                          RecyclerView.ViewHolder target) {
        // Layout positions are read at each drag step, so consecutive steps chain, for example 0
        // to 1 and then 1 to 2.
        adapter.onItemMove(source.getLayoutPosition(), target.getLayoutPosition());

        // Returning true tells the helper the move was applied.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    interface ItemMoveListener {
        void onItemMove(int fromPosition, int toPosition);
    }
}
