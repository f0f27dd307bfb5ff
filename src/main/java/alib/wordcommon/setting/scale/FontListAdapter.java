/*
 * Feeds a RecyclerView with a single-choice list of font sizes and tracks which size the user
 * picks. setValues fills the rows first: it builds one title/value map per size string, tags the
 * row equal to currentValue with a localized default label, and returns the row to scroll to. Each
 * bind checks the row equal to selectedValue, or to currentValue while nothing is selected.
 * Tapping a row replaces selectedValue and rebinds every row, and getSelectedValue hands back the
 * final pick.
 */
package alib.wordcommon.setting.scale;

import alib.wordcommon.R;
import alib.wordcommon.ThemeResources;
import lib.page.core.app.BaseApplication;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FontListAdapter extends RecyclerView.Adapter<FontListAdapter.FontItemHolder> {
	private final String titleKey = "title";
	private final String valueKey = "value";

	private List<Map<String, String>> items = new ArrayList<Map<String, String>>();
	/**
	 * Size that gets the default label and, while selectedValue is negative, the check mark; only
	 * a positive value can be checked.
	 */
	private int currentValue = -1;
	/**
	 * Size picked so far. Any positive value overrides currentValue for the check mark, and 0
	 * leaves every row unchecked.
	 */
	private int selectedValue = -1;
	
	protected FontItemHolder holder;
	
	public FontListAdapter(int currentValue, int selectedValue) {
		this.currentValue = currentValue;
		this.selectedValue = selectedValue;
	}
	
	public class FontItemHolder extends RecyclerView.ViewHolder{
		
		public LinearLayout layout;
		public CheckedTextView checkText;
		public View underline;

		public FontItemHolder(View itemView) {
			super(itemView);
			
			layout = (LinearLayout)itemView.findViewById(R.id.layout_item);
			checkText = (CheckedTextView)itemView.findViewById(R.id.checktext_item);
			underline = itemView.findViewById(R.id.underline);
		}
		
		void applyTheme(){
			ThemeResources.styleListItem(layout, checkText);
			checkText.setCheckMarkDrawable(ThemeResources.getRadioButtonDrawable());
			
			underline.setBackgroundColor(ThemeResources.getListDividerColor());
		}
	}
	
	@Override
	public FontItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}
	
	public FontItemHolder createHolder(ViewGroup parent, int viewType){
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_font_list, parent, false);
		return new FontItemHolder(itemView);
	}

	@Override
	public void onBindViewHolder(FontItemHolder holder, int position) {
		bindHolder(holder, position);
	}
	
	public void bindHolder(FontItemHolder holder, final int position){
		this.holder = holder;
		this.holder.applyTheme();
		
		Map<String, String> item = items.get(position);
		String title = item.get(titleKey);
		String value = item.get(valueKey);
		
		this.holder.checkText.setText(title);

		// Values must be decimal integers; a non-numeric entry throws NumberFormatException here
		// and in setValues.
		int valueNum = Integer.parseInt(value);
		if(selectedValue > 0){
			
			// selecedValue 가 지정되면 현재값 불필요하므로 selectedValue에 해당하는 값과 일치하면 체크.
			if(valueNum == selectedValue){
				holder.checkText.setChecked(true);
			}else{
				holder.checkText.setChecked(false);
			}
		}else{
			// selectedValue 미지정이면 현재값과 비교해서 체크.
			if(selectedValue < 0 && currentValue > 0 && valueNum == currentValue){
				holder.checkText.setChecked(true);
			}else{
				holder.checkText.setChecked(false);
			}
		}	
		
		// The listener captures this bind's position and rereads that row. notifyDataSetChanged
		// then rebinds all rows, so the old check clears and the new one shows.
		this.holder.layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Map<String, String> item = items.get(position);
				String value = item.get(valueKey);
				
				selectedValue = Integer.parseInt(value);
				
				FontListAdapter.this.notifyDataSetChanged();
			}
		});
	}
	
	@Override
	public int getItemCount() {
		return items.size();
	}
	
	public int getSelectedValue(){
		return selectedValue;
	}
	
	/**
	 * setValues: 항목 목록을 채우고, 현재값과 같은 항목 제목에는 기본값 문구를 붙인다.
	 * return: selectedValue에 해당하는 아이템 위치를 반환한다. 없으면 현재값과 일치한 항목 위치(없으면 0)를 반환한다.
	 */
	int setValues(String[] values) {
		items.clear();
		
		// Example: values {"12","14","16"} with currentValue 14 and selectedValue 16 give the
		// titles "12", "14" plus the label, and "16", a matchedPosition of 1 and a returned
		// position of 2. With selectedValue 20 it returns 1. If several rows equal currentValue,
		// the last one is kept.
		int matchedPosition = 0;
		for (String value : values) {
			Map<String, String> item = new HashMap<String, String>();
			
				int valueNum = Integer.parseInt(value);
				if (valueNum == currentValue) {
					
					String defaultLabel = BaseApplication.getAppContext().getResources().getString(R.string.font_defult);
					item.put(titleKey, value+" "+defaultLabel);
					matchedPosition = items.size();
				}else{
					item.put(titleKey, value);
				}
			
			item.put(valueKey, value);
			items.add(item);
		}
		
		int pos = findSelectedPosition(matchedPosition);
		notifyDataSetChanged();
		return pos;
	}

	private int findSelectedPosition(int fallbackPosition){
		// The fallback is the row of the current value passed in; a matching selectedValue replaces
		// it with its own row.
		int pos = fallbackPosition;
		// A non-positive selectedValue keeps the fallback; otherwise the loop stops at the first
		// row whose value equals it.
		if (selectedValue > 0) {
			for (Map<String, String> item : items) {
				String value = item.get(valueKey);
				if (Integer.parseInt(value) == selectedValue) {
					pos = items.indexOf(item);
					break;
				}
			}
		}
		
		return pos;
	}
}
