/*
 * Shared base for the word-list adapters: it keeps the rows as JSON objects and routes
 * RecyclerView's create and bind calls to the overridable inflateHolder and bindHolder. bindHolder
 * stores the holder being bound in currentHolder and applies the theme, and subclasses then fill
 * that holder's views from items. Subclasses fill items through loadItems, and a call to refresh
 * redraws the list.
 */
package alib.wordcommon.learning.wordlist;

import alib.wordcommon.R;
import alib.wordcommon.ThemeResources;
import alib.wordcommon.model.CategoryItem;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public abstract class ContentAdapter extends RecyclerView.Adapter<ContentAdapter.ContentViewHolder> {
    /**
     * Loaders assign a whole new list rather than changing this one, and volatile lets the UI
     * thread see the new reference once the assignment has run.
     */
    protected volatile List<JSONObject> items = new ArrayList<>();
    /**
     * Holds only the holder most recently passed to bindHolder; subclasses write the row's data
     * into it right after calling super.bindHolder.
     */
    protected ContentViewHolder currentHolder;
    protected OnContentClickListener listener;
    protected CategoryItem categoryItem;

    public ContentAdapter(CategoryItem categoryItem, OnContentClickListener listener) {
        this.categoryItem = categoryItem;
        this.listener = listener;
    }

    @Override
    public ContentAdapter.ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    public ContentViewHolder inflateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_content_list, parent, false);
        return new ContentViewHolder(view);
    }

    public void bindHolder(ContentViewHolder holder, int position) {
        // Every bind goes through here before a subclass fills the row, so currentHolder always
        // points to the holder of the row being bound.
        currentHolder = holder;
        currentHolder.bindViews();
    }

    @Override
    public void onBindViewHolder(ContentViewHolder contentViewHolder, int position) {
        bindHolder(contentViewHolder, position);
    }

    @Override
    public int getItemCount() {
            return items.size();
    }

    public void refresh() {
        // Redraws every row; it is called after items has been replaced.
        notifyDataSetChanged();
    }

    interface OnContentClickListener {
        void onContentSelected(int categoryId, int itemId);
    }

    public class ContentViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout layoutItem;
        TextView categoryText;
        ImageView markView;
        TextView contentText;
        int categoryId;
        int itemId;
        /**
         * categoryId, itemId and key are per-row values that the subclass bind code writes.
         */
        String key;
        View underline;

        public ContentViewHolder(View itemView) {
            super(itemView);
            layoutItem = itemView.findViewById(R.id.layout_item);
            categoryText = itemView.findViewById(R.id.text_category);
            markView = itemView.findViewById(R.id.image_current_mark);
            contentText = itemView.findViewById(R.id.text_content);
            underline = itemView.findViewById(R.id.underline);
        }

        void bindViews() {
            // Theme styling is applied on each bind rather than once at creation.
            ThemeResources.styleListItem(layoutItem, contentText);
            ThemeResources.styleSelectedItem(categoryText, categoryText);
            underline.setBackgroundColor(ThemeResources.getListDividerColor());
        }
    }

    /**
     * Fills items for the given mode and returns the adapter position to scroll to.
     */
    public abstract int loadItems(int mode);
}
