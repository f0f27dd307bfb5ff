/*
 * Standard list preference whose row title and summary take their colors from ThemeResources and
 * whose dialog title is drawn in black.
 */
package alib.wordcommon.setting;

import alib.wordcommon.ThemeResources;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.ListPreference;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 타이틀색 검은색
 */
public class CustomListPreferences extends ListPreference {
	
	public CustomListPreferences(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomListPreferences(Context context) {
		super(context);
	}
	
	@Override 
	protected void onBindView(View view) { 
		// super fills in the title and summary text first; the colors are applied over it on every
		// bind.
		super.onBindView(view); 
		TextView title = (TextView)view.findViewById(
			android.R.id.title);
		TextView summary = (TextView)view.findViewById(
			android.R.id.summary);
		
        title.setTextColor(ThemeResources.getSettingTitleTextColor());
        summary.setTextColor(ThemeResources.getSettingSummaryTextColor());
	}
	

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
			// Forces a black dialog title through HTML markup; without a dialog title the
			// preference's title is used, as the XML constructor does.
			builder.setTitle(Html.fromHtml("<font color='#000000'>" +  (getDialogTitle() != null ? getDialogTitle() : getTitle()) + "</font>"));
		// Runs after setTitle: ListPreference adds its single-choice entries here and leaves the
		// black title in place.
		super.onPrepareDialogBuilder(builder);
	}
}
