// A small replacement for the support library's RecyclerView, which no registry serves.
// No source sets a layout manager, so it always lays its rows out as a vertical scrolling list:
// every row is created and bound from the adapter and stacked in a LinearLayout.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ScrollView {
    private final LinearLayout rows;
    private final List<ViewHolder> holders = new ArrayList<>();
    private Adapter adapter;
    private OnItemTouchListener itemTouchListener;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.recyclerView = null;
        }
        holders.clear();
        rows.removeAllViews();
        this.adapter = adapter;
        if (adapter != null) {
            adapter.recyclerView = this;
            dataSetChanged();
        }
    }

    public void scrollToPosition(final int position) {
        if (position < 0 || position >= holders.size()) {
            return;
        }
        final View row = holders.get(position).itemView;
        // Posted so the rows have been laid out and the row's top is known.
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, row.getTop());
            }
        });
    }

    public View findChildViewUnder(float x, float y) {
        float rowY = y + getScrollY() - rows.getTop();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (rowY >= row.getTop() && rowY < row.getBottom()) {
                return row;
            }
        }
        return null;
    }

    /**
     * A view that is not a row gives index -1 and an IndexOutOfBoundsException, unlike the
     * library, which throws IllegalArgumentException for a view that is not its direct child.
     */
    public ViewHolder getChildViewHolder(View child) {
        return holders.get(rows.indexOfChild(child));
    }

    /**
     * Keeps only the last listener added, unlike the library, which keeps every added listener in
     * a list.
     */
    public void addOnItemTouchListener(OnItemTouchListener listener) {
        itemTouchListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (itemTouchListener != null && itemTouchListener.onInterceptTouchEvent(this, ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (itemTouchListener != null && itemTouchListener.onInterceptTouchEvent(this, ev)) {
            itemTouchListener.onTouchEvent(this, ev);
            return true;
        }
        return super.onTouchEvent(ev);
    }

    @SuppressWarnings("unchecked")
    private void bind(int position) {
        ViewHolder holder = holders.get(position);
        holder.position = position;
        adapter.onBindViewHolder(holder, position);
    }

    private void renumber(int from, int to) {
        for (int i = from; i <= to && i < holders.size(); i++) {
            holders.get(i).position = i;
        }
    }

    void dataSetChanged() {
        int count = adapter.getItemCount();
        while (holders.size() > count) {
            holders.remove(holders.size() - 1);
            rows.removeViewAt(rows.getChildCount() - 1);
        }
        for (int i = 0; i < count; i++) {
            if (i == holders.size()) {
                // Every row is created with view type 0, unlike the library, which passes the
                // adapter's getItemViewType for the position.
                ViewHolder holder = adapter.onCreateViewHolder(this, 0);
                holders.add(holder);
                rows.addView(holder.itemView);
            }
            bind(i);
        }
    }

    void itemRemoved(int position) {
        holders.remove(position);
        rows.removeViewAt(position);
        renumber(position, holders.size() - 1);
    }

    void itemRangeChanged(int start, int count) {
        for (int i = start; i < start + count && i < holders.size(); i++) {
            bind(i);
        }
    }

    void itemMoved(int from, int to) {
        holders.add(to, holders.remove(from));
        View row = rows.getChildAt(from);
        rows.removeViewAt(from);
        rows.addView(row, to);
        renumber(Math.min(from, to), Math.max(from, to));
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView recyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public final void notifyDataSetChanged() {
            if (recyclerView != null) recyclerView.dataSetChanged();
        }

        public final void notifyItemRemoved(int position) {
            if (recyclerView != null) recyclerView.itemRemoved(position);
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount) {
            if (recyclerView != null) recyclerView.itemRangeChanged(positionStart, itemCount);
        }

        public final void notifyItemMoved(int fromPosition, int toPosition) {
            if (recyclerView != null) recyclerView.itemMoved(fromPosition, toPosition);
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getLayoutPosition() {
            return position;
        }
    }

    public interface OnItemTouchListener {
        boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e);

        void onTouchEvent(RecyclerView recyclerView, MotionEvent e);
    }
}
