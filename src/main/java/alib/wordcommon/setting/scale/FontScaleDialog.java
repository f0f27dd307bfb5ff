/*
 * Shows a titled size list with OK and cancel buttons. The views are found in onCreate, and every
 * window attach rebuilds the list, so the stored size is reread on each showing and an unconfirmed
 * pick from an earlier showing is dropped. Cancel closes without calling the listener.
 */
package alib.wordcommon.setting.scale;

import alib.wordcommon.BaseDialog;
import alib.wordcommon.R;
import alib.wordcommon.ThemeResources;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Base for font-size pickers. Subclasses fill title, values, defaultSize and storedSize in
 * loadOptions, and OK reports the chosen size to the listener.
 */
public abstract class FontScaleDialog extends BaseDialog{
	private LinearLayout titleLayout;
	private TextView titleText;
	private Button cancelButton;
	private Button okButton;
	
	private RecyclerView fontList;
	private FontListAdapter adapter;
	
	protected OnScaleSelectedListener listener;
	protected String title;
	protected String[] values;
	protected int defaultSize;
	protected int storedSize;
	
	protected Context context;
	
	public interface OnScaleSelectedListener{
		void onScaleSelected(int value);
	}
	
	public FontScaleDialog(Context context) {
		super(context);
		this.context = context;
	}
	
	public void setOnScaleSelectedListener(OnScaleSelectedListener listener){
		this.listener = listener;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_font_list);
		
		titleLayout = (LinearLayout)this.findViewById(R.id.layout_title);
		titleText = (TextView)this.findViewById(R.id.text_title);
		fontList = (RecyclerView)this.findViewById(R.id.list_font);
		cancelButton = (Button)this.findViewById(R.id.button_cancel);
		okButton = (Button)this.findViewById(R.id.button_ok);
	}
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		
		// bindTitle must run before applySelection, because it calls loadOptions, which fills
		// values, and creates the adapter that applySelection uses.
		bindTitle();
		bindButtons();
		
		applyTheme();
		applySelection();
	}
	
	private void bindTitle() {
		setupAdapter();
		// Set only after setupAdapter, because title is filled by loadOptions.
		titleText.setText(title);
	}
	
	private void setupAdapter() {
		loadOptions();
		// defaultSize is the adapter's reference size, which gets the default label; storedSize
		// is passed as its initially selected size.
		adapter = new FontListAdapter(defaultSize, storedSize);
		fontList.setAdapter(adapter);
	};
	
	protected void applySelection() {
		int selectedPosition = adapter.setValues(values);
		// Scrolls to the stored size's row. If the stored size is not among the values it scrolls
		// to the default's row, and if neither is present it scrolls to row 0.
		fontList.scrollToPosition(selectedPosition);
	};
	
	/**
	 * Must set title, values, defaultSize and storedSize; all four are read right after it
	 * returns.
	 */
	protected abstract void loadOptions();
	
	private void bindButtons(){
		
		// 확인 버튼
		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Gives the tapped size, or storedSize if no row was tapped.
				int fontSize = adapter.getSelectedValue();
				
				if(listener != null){
					listener.onScaleSelected(fontSize);
				}
				
				FontScaleDialog.this.dismiss();
			}
		});
		
		// 취소 버튼
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FontScaleDialog.this.dismiss();
			}
		});
	}
	
	private void applyTheme(){
		titleLayout.setBackgroundColor(ThemeResources.getAccentColor());
		
		ThemeResources.styleDialogButton(okButton);
		ThemeResources.styleDialogButton(cancelButton);
	}
}
