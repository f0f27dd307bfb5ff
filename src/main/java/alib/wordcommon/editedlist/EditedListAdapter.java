/*
 * Abstract RecyclerView adapter behind each edit list, holding the shown item ids in display
 * order. Binding looks each id up in the content store and shows the word or example text, with a
 * delete button only in edit mode. Subclasses fill itemIds in setEditMode from their own store.
 * They override bindItemViewHolder, call super first and then attach row and delete listeners
 * through currentHolder. Drags arrive through onItemMove from ItemTouchCallback, and the move
 * handle starts them through the activity's DragStartListener.
 */
package alib.wordcommon.editedlist;

import alib.wordcommon.AppNavigator;
import alib.wordcommon.R;
import alib.wordcommon.ThemeResources;
import alib.wordcommon.model.CategoryItem;
import alib.wordcommon.model.Item;
import alib.wordcommon.model.content.TalkContent;
import alib.wordcommon.model.content.WordContent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class EditedListAdapter extends RecyclerView.Adapter implements ItemTouchCallback.ItemMoveListener {

    protected Activity activity;
    /**
     * The holder bound most recently; subclasses use it right after super.bindItemViewHolder
     * returns, and it means nothing outside that call.
     */
    protected ItemViewHolder currentHolder;

    protected int editType;
    /**
     * Set by setEditMode and read on each bind to show or hide the delete button.
     */
    protected boolean editable = false;
    /**
     * Position i in the list shows the item with id itemIds.get(i).
     */
    protected List<Integer> itemIds = new ArrayList<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        bindItemViewHolder((ItemViewHolder) holder, pos);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createItemViewHolder(viewGroup, viewType);
    }

    public EditedListAdapter(Activity activity, int editType) {
        super();
        this.activity = activity;
        this.editType = editType;
    }

    public void setDragListener(DragStartListener dragListener) {
        this.dragListener = dragListener;
    }

    /**
     * Stays null until setDragListener is called; the handle's touch listener checks for null
     * before using it.
     */
    protected DragStartListener dragListener;

    interface DragStartListener {
        void onStartDrag(RecyclerView.ViewHolder viewHolder);
    }

    public ItemViewHolder createItemViewHolder(final ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_edited_list, parent, false);
        return new ItemViewHolder(view);
    }

    public void bindItemViewHolder(ItemViewHolder holder, final int pos) {
        currentHolder = holder;
        currentHolder.applyTheme();
        // The touch listener is installed again on every bind; each one refers to this holder.
        currentHolder.setupDragHandle();

        final int itemId = itemIds.get(pos);
        final CategoryItem item = AppNavigator.getContentStore().findItemById(itemId);

        // WORD items show their word. Any other type is cast to TalkContent and shows its example.
        String text = (item.item.getType() == Item.TYPE.WORD) ? ((WordContent) item.item.getContent()).word : ((TalkContent) item.item.getContent()).example;

        if (editable) {
            currentHolder.deleteButton.setVisibility(View.VISIBLE);
        } else {
            currentHolder.deleteButton.setVisibility(View.GONE);
        }

        currentHolder.textView.setText(text);
    }

    @Override
    public int getItemCount() {
        return itemIds.size();
    }

    /**
     * Rows from index onward are also told to rebind, so their listeners pick up the shifted ids
     * and positions.
     */
    public void removeItem(int index) {
        itemIds.remove(index);
        notifyItemRemoved(index);
        notifyItemRangeChanged(index, itemIds.size());
    }

    /**
     * Implementations clear and refill itemIds from storage, set editable and notify the view.
     */
    abstract public void setEditMode(boolean editMode);

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Move the item in the underlying data to its new position.
        if (fromPosition != toPosition) {
            // remove with an int argument removes by index and returns the id. For example,
            // [a,b,c] moved from 0 to 2 becomes [b,c] and then [b,c,a].
            int id = itemIds.remove(fromPosition);
            itemIds.add(toPosition, id);
            notifyItemMoved(fromPosition, toPosition);
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layoutItem;
        ImageButton deleteButton;
        TextView textView;
        ImageView moveHandle;
        View underline;

        public ItemViewHolder(View itemView) {
            super(itemView);
            layoutItem = (LinearLayout) itemView.findViewById(R.id.layout_item);
            deleteButton = (ImageButton) itemView.findViewById(R.id.button_delete);
            textView = (TextView) itemView.findViewById(R.id.text_item);
            moveHandle = (ImageView) itemView.findViewById(R.id.image_item_move);
            underline = itemView.findViewById(R.id.underline);
        }

        void applyTheme() {
            ThemeResources.styleListItem(layoutItem, textView);
            underline.setBackgroundColor(ThemeResources.getListDividerColor());
        }

        /**
         * Returning true consumes every touch on the handle. Only ACTION_DOWN starts a drag.
         */
        @SuppressLint("ClickableViewAccessibility")
        private void setupDragHandle() {
            moveHandle.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (dragListener != null) {
                        if (MotionEvent.ACTION_DOWN == event.getAction()) {
                            dragListener.onStartDrag(ItemViewHolder.this);
                        }
                    }

                    return true;
                }
            });
        }
    }
}
