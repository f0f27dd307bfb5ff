// A small replacement for the support library's ItemTouchHelper, which no registry serves.
// It drags only: after startDrag, each move of the finger over another row asks the callback to
// move the dragged row there. Swiping is not done (no source turns it on).
package android.support.v7.widget.helper;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

public class ItemTouchHelper implements RecyclerView.OnItemTouchListener {
    public static final int UP = 1;
    public static final int DOWN = 1 << 1;

    private final Callback callback;
    private RecyclerView recyclerView;
    private RecyclerView.ViewHolder selected;

    public ItemTouchHelper(Callback callback) {
        this.callback = callback;
    }

    public void attachToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnItemTouchListener(this);
    }

    public void startDrag(RecyclerView.ViewHolder viewHolder) {
        if (recyclerView != null && callback.getDragFlags(recyclerView, viewHolder) != 0) {
            selected = viewHolder;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        return selected != null;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            View row = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (row == null) {
                return;
            }
            RecyclerView.ViewHolder target = recyclerView.getChildViewHolder(row);
            if (target == selected) {
                return;
            }
            int direction = target.getLayoutPosition() < selected.getLayoutPosition() ? UP : DOWN;
            if ((callback.getDragFlags(recyclerView, selected) & direction) != 0) {
                // The result of onMove is ignored and no onMoved follows, unlike the library.
                callback.onMove(recyclerView, selected, target);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            selected = null;
        }
    }

    public abstract static class Callback {
        public abstract int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);

        public abstract boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                       RecyclerView.ViewHolder target);

        public abstract void onSwiped(RecyclerView.ViewHolder viewHolder, int direction);

        /** Packs the drag directions into bits 16-23 and the swipe directions into bits 8-15. */
        public static int makeMovementFlags(int dragFlags, int swipeFlags) {
            // Bits 0-7 stay empty here; the library also puts drag and swipe flags there.
            return (dragFlags << 16) | (swipeFlags << 8);
        }

        int getDragFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            return (getMovementFlags(recyclerView, viewHolder) >> 16) & 0xff;
        }
    }
}
