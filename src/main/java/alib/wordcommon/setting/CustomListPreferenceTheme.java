/*
 * Shows a theme picker as a custom dialog instead of the standard list dialog, with one radio row
 * per entry and its own OK and cancel buttons. onPrepareDialogBuilder copies the preference's
 * entries and values into static arrays, then builds the dialog view and two ThemeAdapter
 * instances that read those arrays, so the arrays must be filled before any adapter is made. The
 * adapters and the outer class share selectedIndex: each adapter's constructor seeds it from the
 * stored main theme, and a radio click in a row moves it. On OK the value at selectedIndex is
 * saved as the main theme and the settings screen is reopened; cancel only dismisses.
 */
package alib.wordcommon.setting;

import alib.wordcommon.AppNavigator;
import alib.wordcommon.R;
import alib.wordcommon.ThemeResources;
import alib.wordcommon.util.DisplayUtils;
import alib.wordcommon.storage.PreferenceStore;
import lib.page.core.app.util.FontUtils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class CustomListPreferenceTheme extends ListPreference {

	/**
	 * Static, so shared by every instance of this preference; each onPrepareDialogBuilder call
	 * overwrites them with its own preference's arrays, and ThemeAdapter reads them through the
	 * class name.
	 */
	private static CharSequence[] entries;
	private static CharSequence[] entryValues;
	private LayoutInflater inflater;
	private SharedPreferences.Editor prefsEditor;
	private SharedPreferences prefs;
	/**
	 * Index into entries of the chosen theme: -1 until an adapter constructor finds the stored
	 * theme among entryValues, then moved by a row's radio click; onOkClick uses it as an index
	 * into entryValues.
	 */
	private int selectedIndex;
	private ArrayList<RadioButton> radioButtons;
	private ThemeAdapter adapter = null;
	private WebView webView;
	private CharSequence dialogTitle;
	private Context context;
	private ThemeAdapter previewAdapter;

	public CustomListPreferenceTheme(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.selectedIndex = -1;
		this.inflater = LayoutInflater.from(context);
		this.radioButtons = new ArrayList<RadioButton>();
		prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
		prefsEditor = prefs.edit();
	}

	/**
	 * Recolors the row's title and summary from ThemeResources on every bind, after super has
	 * filled in their text.
	 */
	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		TypedValue typedValue = new TypedValue();
		TextView title = (TextView) view.findViewById(android.R.id.title);
		TextView summary = (TextView) view.findViewById(android.R.id.summary);

		
		int textTitleColor = ThemeResources.getSettingTitleTextColor();
		int textSummaryColor = ThemeResources.getSettingSummaryTextColor();
		
		title.setTextColor(textTitleColor);
		summary.setTextColor(textSummaryColor);
	}

	/**
	 * The window exists only after super.showDialog has built the dialog, so centering, the
	 * transparent background and the 290 x 500 dp size are applied afterwards.
	 */
	@Override
	protected void showDialog(Bundle state) {
		super.showDialog(state);
		getDialog().getWindow().setGravity(Gravity.CENTER);
		getDialog().getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		getDialog().getWindow().setLayout(DisplayUtils.dpToPx(context, 290),
				DisplayUtils.dpToPx(context, 500));
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		// Filled first because each ThemeAdapter constructor and getView read these static arrays.
		entries = getEntries();
		entryValues = getEntryValues();

		// Null buttons and title remove the stock dialog parts; the inflated layout supplies its
		// own title bar and OK and cancel buttons.
		builder.setNegativeButton(null, null);
		builder.setTitle(null);
		builder.setPositiveButton(null, null);

		radioButtons.clear();

		// Checked before any adapter is built, because the adapter indexes entries and entryValues
		// with the same position.
		if (entries == null || entryValues == null
				|| entries.length != entryValues.length) {
			throw new IllegalStateException(
					"ListPreference requires an entries array and an entryValues "
							+ "array which are both the same length");
		}
		// Its constructor also seeds selectedIndex from the stored theme; the list itself is bound
		// to the second adapter created below.
		previewAdapter = new ThemeAdapter(context);

		View dialog = View
				.inflate(getContext(), R.layout.dialog_frame_button2, null);
		dialog.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		ImageView iconView = (ImageView) dialog.findViewById(android.R.id.icon);
		iconView.setImageDrawable(context.getResources().getDrawable(
				R.drawable.menu_theme_icon));

		webView = (WebView) dialog.findViewById(R.id.categoryWebview);
		webView.setVisibility(View.GONE);

		View container = dialog
				.findViewById(R.id.dialog_button_container2);
		container.setVisibility(View.GONE);

		// 다이얼로그 타이틀과 내용 설정
		dialogTitle = getDialogTitle();
		// Falls back to the preference's own title when no dialog title is set.
		if (dialogTitle == null) {
			dialogTitle = getTitle();
		}

		// Inflate the contents of the dialog
		ViewGroup contentPanel = (ViewGroup) dialog
				.findViewById(android.R.id.content);
		final View contentView = inflater.inflate(
				R.layout.dialog_list_content, contentPanel, true);

		// Create the list with contents
		ListView listView = (ListView) dialog.findViewById(android.R.id.list);
		listView.removeAllViewsInLayout();
		listView.setAdapter(null);
		// Built after the arrays are set at the top of this method, since its constructor scans
		// entryValues.
		adapter = new ThemeAdapter(context);
		View subTitle = dialog.findViewById(R.id.subtitle);
		subTitle.setVisibility(View.GONE);
		listView.setAdapter(adapter);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		RelativeLayout titlebar = (RelativeLayout) dialog
				.findViewById(R.id.dialog_titlebar);
		// This header is replaced by ThemeResources.getDialogHeaderDrawable() further down; the
		// 270 dp width set here is what remains.
		titlebar.setBackgroundResource(R.drawable.dialog_header_theme_1);
		LinearLayout.LayoutParams param = (android.widget.LinearLayout.LayoutParams) titlebar
				.getLayoutParams();
		// 270 dp is shared by the title bar, button bar and content frame, inside the 290 dp
		// window set in showDialog.
		param.width = DisplayUtils.dpToPx(context, 270);
		param.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		titlebar.setLayoutParams(param);

		TextView titleView = (TextView) (dialog
				.findViewById(android.R.id.title));

		titleView.setText(dialogTitle);

		LinearLayout buttonContainer = (LinearLayout) (dialog
				.findViewById(R.id.dialog_button_container));
		buttonContainer.setBackgroundDrawable(this.context.getResources()
				.getDrawable(R.drawable.round_bottom));

		LinearLayout.LayoutParams paramDialogWidth = (android.widget.LinearLayout.LayoutParams) buttonContainer
				.getLayoutParams();
		paramDialogWidth.width = DisplayUtils.dpToPx(context, 270);
		buttonContainer.setBackgroundDrawable(this.context.getResources()
				.getDrawable(R.drawable.round_bottom));
		buttonContainer.setLayoutParams(paramDialogWidth);
		buttonContainer.setGravity(Gravity.CENTER_HORIZONTAL);
		final TextView cancelBtn = (TextView) dialog
				.findViewById(R.id.dialog_close_button_text);
		final TextView okBtn = (TextView) dialog
				.findViewById(R.id.dialog_ok_button);
		cancelBtn.setText(R.string.cancel_string);
		okBtn.setText(R.string.ok);
		FontUtils.applyFont(cancelBtn, "font/Quicksand-Bold.ttf");
		FontUtils.applyFont(okBtn, "font/Quicksand-Bold.ttf");
		final FrameLayout bottomActionsDivider = (FrameLayout) dialog
				.findViewById(R.id.bottom_actions_divider);
		bottomActionsDivider.setVisibility(View.GONE);

		final FrameLayout bottomActionsDivider2 = (FrameLayout) dialog
				.findViewById(R.id.bottom_actions_divider2);
		bottomActionsDivider2.setVisibility(View.GONE);

		// Dark theme gets white button text on dark button backgrounds with a light gray divider;
		// otherwise dark gray text, light backgrounds and a mid gray divider.
		if (ThemeResources.isDarkTheme()) {
			((TextView) dialog.findViewById(R.id.dialog_ok_button))
					.setTextColor(Color.parseColor("#ffffff"));
			((TextView) dialog.findViewById(R.id.dialog_close_button_text))
					.setTextColor(Color.parseColor("#ffffff"));
			dialog.findViewById(R.id.dialog_close_button_text)
					.setBackgroundDrawable(
							context.getResources().getDrawable(
									R.drawable.button_dialog_dark));
			dialog.findViewById(R.id.dialog_ok_button).setBackgroundDrawable(
					context.getResources().getDrawable(
							R.drawable.button_dialog_dark));
			dialog.findViewById(R.id.bottom_buttons_divider)
					.setBackgroundColor(Color.parseColor("#dbdbdb"));
		} else {
			((TextView) dialog.findViewById(R.id.dialog_ok_button))
					.setTextColor(Color.parseColor("#4a4a4a"));
			((TextView) dialog.findViewById(R.id.dialog_close_button_text))
					.setTextColor(Color.parseColor("#4a4a4a"));
			dialog.findViewById(R.id.dialog_close_button_text)
					.setBackgroundDrawable(
							context.getResources().getDrawable(
									R.drawable.button_dialog_light));
			dialog.findViewById(R.id.dialog_ok_button).setBackgroundDrawable(
					context.getResources().getDrawable(
							R.drawable.button_dialog_light));
			dialog.findViewById(R.id.bottom_buttons_divider)
					.setBackgroundColor(Color.parseColor("#808080"));
		}

		titlebar.setBackgroundResource(ThemeResources.getDialogHeaderDrawable());
		FrameLayout contentFrame = (android.widget.FrameLayout) dialog
				.findViewById(android.R.id.content);
		android.widget.LinearLayout.LayoutParams contentParams = (android.widget.LinearLayout.LayoutParams) contentFrame
				.getLayoutParams();
		contentParams.width = DisplayUtils.dpToPx(context, 270);
		contentFrame.setLayoutParams(contentParams);
		dialog.findViewById(lib.page.core.R.id.dialog_close_button_text)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						onCancelClick(arg0);						
					}
				});
		dialog.findViewById(lib.page.core.R.id.dialog_ok_button).setOnClickListener(new android.view.View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				onOkClick(arg0);
			}	
		});

		// super.onPrepareDialogBuilder is not called, so the builder holds only this view and no
		// stock single-choice list.
		builder.setView(dialog);
		dialog.invalidate();

	}

	/**
	 * Looks up a row's views once; getView creates one for every row it inflates and does not keep
	 * it as a tag.
	 */
	static class ViewHolder {

		public ConstraintLayout container;
		public RadioButton radioButton;
		public TextView titleView;
		public View circleView;
		public WLLayoutSettingThemeIcon themeIcon;

		ViewHolder(View row) {
			container = (ConstraintLayout) row.findViewById(R.id.holder);
			radioButton = (RadioButton) row
					.findViewById(R.id.list_view_row_radio_btn);
			titleView = (TextView) row.findViewById(R.id.list_view_row_text);
			circleView = row.findViewById(R.id.circle);
			themeIcon = (WLLayoutSettingThemeIcon) row
					.findViewById(R.id.circle_theme);
		}

	}

	/**
	 * Dismisses without saving; a radio click has already flagged the theme as changed in
	 * PreferenceStore.
	 */
	private void onCancelClick(View v) {
		getDialog().dismiss();
	}

	/**
	 * Saves the value at selectedIndex as the main theme, then asks AppNavigator to reopen
	 * settings from the current activity. If selectedIndex is still -1 the array read throws, and
	 * the catch only dismisses, so nothing is saved.
	 */
	private void onOkClick(View v) {
		Dialog dialog = getDialog();
		try {
			SettingPrefs.setMainTheme(entryValues[selectedIndex].toString());
			AppNavigator.openSettingForResult(AppNavigator.getCurrentActivity());
			dialog.dismiss();
		} catch (Exception e) {
			dialog.dismiss();
		}
	}

	private class ThemeAdapter extends BaseAdapter implements
			AdapterView.OnItemClickListener {

		private final LayoutInflater inflater;
		private String selectedEntry;
		private String selectedValue;

		/**
		 * Reads the chosen theme (default "ntheme_2") and sets selectedIndex to the last matching
		 * entry value; with no match it stays at its previous value.
		 */
		public ThemeAdapter(Context context) {
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			selectedValue = SettingPrefs.getMainTheme();
			for (int i = 0; i < CustomListPreferenceTheme.entryValues.length; i++) {
				if (selectedValue
						.contentEquals(CustomListPreferenceTheme.entryValues[i])) {
					selectedIndex = i;
				}
			}

		}

		@Override
		public int getCount() {
			// Row count comes from entries, while getView reads entryValues at the same position;
			// the length check in onPrepareDialogBuilder keeps both in range.
			return CustomListPreferenceTheme.entries.length;
		}

		@Override
		public Object getItem(int position) {
			return getValueAt(position);
		}

		public String getValueAt(int position) {
			return CustomListPreferenceTheme.entryValues[position].toString();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * A new row is inflated on every call and convertView is not reused, so each row gets a
		 * fresh ViewHolder and click listener.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final View row = inflater
					.inflate(R.layout.list_preference_row_theme, parent, false);
			final ViewHolder vh = new ViewHolder(row);
			if (selectedIndex == position) {
				vh.radioButton.setChecked(true);
			}else{
				vh.radioButton.setChecked(false);
			}
			vh.themeIcon.setContext(context);
			// Position 0 shows a plain circle with the random-theme drawable; positions 1 to 12
			// show the theme icon with a fixed theme name, so icon and title match only if entries
			// follow this order. Rows past 12 show the icon with no name set.
			vh.circleView.setVisibility((position == 0) ? View.VISIBLE : View.GONE);
			vh.themeIcon.setVisibility((position == 0) ? View.GONE : View.VISIBLE);
			
			if(position == 0){
				vh.circleView.setBackgroundResource(R.drawable.colortheme_random);
			}else if(position ==1){
				vh.themeIcon.setThemeName("ntheme_2");
			}else if(position ==2){
				vh.themeIcon.setThemeName("ntheme_4");
			}else if(position ==3){
				vh.themeIcon.setThemeName("ntheme_6");
			}else if(position ==4){
				vh.themeIcon.setThemeName("ntheme_8");
			}else if(position ==5){
				vh.themeIcon.setThemeName("ntheme_10");
			}else if(position ==6){
				vh.themeIcon.setThemeName("ntheme_12");
			}else if(position ==7){
				vh.themeIcon.setThemeName("ntheme_1");
			}else if(position ==8){
				vh.themeIcon.setThemeName("ntheme_3");
			}else if(position ==9){
				vh.themeIcon.setThemeName("ntheme_5");
			}else if(position ==10){
				vh.themeIcon.setThemeName("ntheme_7");
			}else if(position ==11){
				vh.themeIcon.setThemeName("ntheme_9");
			}else if(position ==12){
				vh.themeIcon.setThemeName("ntheme_11");
			}
			vh.titleView.setText(entries[position]);

			// Overrides the setChecked above: the final state comes from comparing selectedValue,
			// the stored or last clicked value, with this row's value.
			vh.radioButton.setChecked(selectedValue
					.equals(entryValues[position]));

			vh.radioButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A radio button is checked once clicked, so this records the row as selected;
					// notifyDataSetChanged then rebuilds every row so the previously checked one
					// turns off.
					final boolean isChecked = ((RadioButton) v).isChecked();
					// If the radio button is now checked then record the new value
					if (isChecked) {
						CustomListPreferenceTheme.this.selectedIndex = position;
						selectedEntry = entries[position].toString();
						selectedValue = entryValues[position].toString();
						
						PreferenceStore.setThemeChanged(true);
					}
					notifyDataSetChanged();

				}
			});
			// Background, text colors and radio drawable come from ThemeResources on each bind, so
			// rows follow the active theme.
			vh.container.setBackgroundColor(ThemeResources.getBackgroundColor());		
			
			((TextView) row.findViewById(R.id.list_view_row_text))
			.setTextColor(ThemeResources.getTextColorStateList());
			
			((RadioButton) row
			.findViewById(R.id.list_view_row_radio_btn))
			.setButtonDrawable(ThemeResources.getRadioButtonDrawable());
			
			return row;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {

			for (RadioButton rb : radioButtons) {
				rb.setChecked(false);
			}
			ViewHolder holder = (ViewHolder) view.getTag(R.id.holder);
			holder.radioButton.setChecked(true);
			PreferenceStore.setThemeChanged(true);
		}
	}
}
