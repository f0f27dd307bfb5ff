/*
 * Backs the report dialog's checklist of reasons. Each row is a raw HashMap holding a "title" and
 * a "checked" flag stored as the string "1" or "0". loadItems picks the set of titles from the
 * category id and the item type. Tapping a row flips its flag and redraws the list, and the dialog
 * reads the checked rows back through getItems.
 */
package alib.wordcommon.errorreport;

import alib.wordcommon.R;
import alib.wordcommon.ThemeResources;
import alib.wordcommon.model.CategoryItem;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lib.page.core.app.BaseApplication;

public class ErrorReportAdapter extends RecyclerView.Adapter {
    /**
     * Holds the most recently bound holder and is overwritten on every bind.
     */
    private ErrorReportViewHolder currentHolder;
    private List<Object> items = new ArrayList<Object>();

    private CategoryItem categoryItem;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ErrorReportViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ErrorReportAdapter(CategoryItem ci) {
    	categoryItem = ci;
    }

    public ErrorReportViewHolder createHolder(final ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View rowView = inflater.inflate(R.layout.item_err_report,
                parent, false);
        return new ErrorReportViewHolder(rowView);
    }

    public void bindHolder(final ErrorReportViewHolder holder, 
            final int position) {
        currentHolder = holder;
		// Styling is applied on every bind, so recycled rows pick up the current theme.
		currentHolder.applyStyle();
		
		@SuppressWarnings("rawtypes")
		final HashMap item = (HashMap) items.get(position);
		
		currentHolder.checkBox.setText((String)item.get("title"));
		boolean isChecked = ((String)item.get("checked")).contentEquals("1");
		currentHolder.checkBox.setChecked(isChecked);
        
        // The listener captures this row's map and position. Each tap flips the flag, "0" to "1"
        // or "1" to "0", and then redraws.
        currentHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	boolean isChecked = !((String)item.get("checked")).contentEquals("1");
            	item.put("checked", isChecked ? "1" : "0");
            	updateItem(position, item);
            }
        });
    }
    
    /**
     * Removes and reinserts the map, which is already changed, at the same index, then redraws
     * every row so the checkmark follows the new flag.
     */
    private void updateItem(int position, @SuppressWarnings("rawtypes") HashMap item) {
    	items.remove(position);
    	items.add(position, item);
    	notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns the backing list itself, so the dialog sees every toggle.
     */
    public List<Object> getItems() {
        return items;
    }

	/**
	 * Appends rows to the current list rather than replacing it.
	 */
	public void loadItems() {
		Context context = BaseApplication.getAppContext();
		
		String[] titles = new String[] { 
				context.getString(R.string.error_report1), 
				context.getString(R.string.error_report2),
				context.getString(R.string.error_report3),
				context.getString(R.string.error_report4),
				context.getString(R.string.error_report5)
			};
			
		// Category ids 50 to 99 get reasons 1, 2 and 6, other items of type 4 get reasons 4 and 5,
		// and everything else gets reasons 1 to 5. For example, category 75 shows three rows and
		// category 120 with item type 4 shows two.
		if (categoryItem.category.id < 100 && categoryItem.category.id >= 50) {
			titles = new String[] { 
					context.getString(R.string.error_report1), 
					context.getString(R.string.error_report2),
					context.getString(R.string.error_report6)
				};
		}			
		else if (categoryItem.item.item_type == 4) {
			titles = new String[] { 
				context.getString(R.string.error_report4), 
				context.getString(R.string.error_report5) 
			};
		}
		
		for (int i = 0; i < titles.length; i++) {
			String title = titles[i];
			
			@SuppressWarnings({ "rawtypes", "unchecked" })
			HashMap item = new HashMap();
			item.put("title", title);
			item.put("checked", "0");
			
			items.add(item);
		}
		
		notifyDataSetChanged();
	}

    public class ErrorReportViewHolder extends RecyclerView.ViewHolder {
    	void applyStyle() {
    		ThemeResources.styleListItem(itemLayout, checkBox);
    		checkBox.setCheckMarkDrawable(ThemeResources.getCheckboxDrawable());
    		underline.setBackgroundColor(ThemeResources.getListDividerColor());
    	}
    	
    	LinearLayout itemLayout;
    	CheckedTextView checkBox;
    	View underline;

        public ErrorReportViewHolder(View rowView) {
            super(rowView);
            itemLayout = (LinearLayout) rowView.findViewById(R.id.layout_item);
            // The checkbox uses the platform checkbox id, so the row layout must declare that id.
            checkBox = (CheckedTextView) rowView.findViewById(android.R.id.checkbox);
            underline = rowView.findViewById(R.id.underline);
        }

    }
}
