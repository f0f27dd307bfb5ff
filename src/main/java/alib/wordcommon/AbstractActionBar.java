/*
 * Drives a fragment's top bar. It looks up the clock, date, category and function views inside the
 * fragment's view, wires the search, setting and mode buttons, and refreshes the clock, repeat
 * count, category text and theme colours on demand. setFragment must run before bindViews, and
 * bindViews before any other method, because every other method reads the fields it fills. The
 * category, word list and wrong list buttons are looked up but get no listener here. The content
 * store is fetched lazily and cached.
 */
package alib.wordcommon;

import alib.wordcommon.util.DateUtil;
import alib.wordcommon.repeat.RepeatManager;
import alib.wordcommon.storage.CategoryItemStore;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import lib.page.core.ng.common.base.AutoResizeTextView;

public abstract class AbstractActionBar
{

	/**
	 * Host fragment; its view supplies the bar's views, and its activity is the context for date
	 * formatting, the settings launch and the mode dialog.
	 */
	protected Fragment fragment;

	protected LinearLayout actionBar;
	protected TextView ampmText; // AM / PM
	protected TextView clockText;
	protected TextView dateText;
	protected LinearLayout functionsLayout;
    protected LinearLayout bottomLayout;
	protected RelativeLayout categoryButtonLayout;
	protected ImageView categoryImage;
	protected AutoResizeTextView categoryText;
	protected TextView categoryProgressText;
	protected ImageButton searchButton;
	protected ImageButton settingButton;
	protected ImageButton wrongListButton;
	protected ImageButton wordListButton;
	protected Button repeatButton;
	protected ImageButton changeModeButton;

	protected void setFragment(Fragment fragment) {
		this.fragment = fragment;
	}
	
	/**
	 * Finds every view under the actionbar container in the fragment's view, so that view must
	 * already exist. A missing id leaves its field null until first use. Ends with the repeat
	 * button hidden until setRepeatVisible(true).
	 */
	public void bindViews() {
		this.actionBar = (LinearLayout) fragment.getView().findViewById(R.id.actionbar);
		this.ampmText = (TextView) actionBar.findViewById(R.id.text_ampm);
		this.clockText = (TextView) actionBar.findViewById(R.id.text_clock);
		this.dateText = (TextView) actionBar.findViewById(R.id.text_date);
		this.functionsLayout = (LinearLayout) actionBar.findViewById(R.id.layout_functions);
        this.bottomLayout = (LinearLayout) actionBar.findViewById(R.id.simple_actionbar_bottom);

		this.categoryButtonLayout = (RelativeLayout) actionBar.findViewById(R.id.button_category);
		this.categoryImage = (ImageView) actionBar.findViewById(R.id.image_more_category);
		this.categoryText = (AutoResizeTextView) actionBar.findViewById(R.id.text_category);
		this.categoryProgressText = (TextView) actionBar.findViewById(R.id.text_category_progress);

		this.searchButton = (ImageButton) actionBar.findViewById(R.id.button_search);
		this.settingButton = (ImageButton) actionBar.findViewById(R.id.button_setting);
		this.wrongListButton = (ImageButton) actionBar.findViewById(R.id.button_wronglist);
		this.wordListButton = (ImageButton) actionBar.findViewById(R.id.button_wordlist);
		this.repeatButton = (Button) actionBar.findViewById(R.id.button_repeat);
		this.changeModeButton = (ImageButton) actionBar.findViewById(R.id.button_change_mode);
		repeatButton.setVisibility(View.GONE);
	}

	/**
	 * Attaches listeners to the search, setting and mode buttons only; bindViews must run first or
	 * these buttons are null.
	 */
	protected void setClickListeners() {

		this.searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Search opens the main screen's drawer through the provider; it starts no screen.
				AppNavigator.setDrawerOpen(true);
			}
		});

		this.settingButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// After opening settings the host activity is finished, removing it from the back
				// stack.
				AppNavigator.openSettingForResult(fragment.getActivity());
				fragment.getActivity().finish();
			}
		});

		this.changeModeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new dialog is built on each click and bound to the host activity.
				final ModeChangeDialog dialog = new ModeChangeDialog(fragment.getActivity());
				dialog.show();
				
			}
		});
	}


	/**
	 * performClick runs whatever listener is set on the category layout; none is attached in this
	 * class.
	 */
	public void clickCategory() {
		this.categoryButtonLayout.performClick();
	}

	/**
	 * Takes the same path as a tap on the setting button, including finishing the host activity.
	 */
	public void clickSetting() {
		this.settingButton.performClick();
	}


	public void setRepeatVisible(boolean isShow) {
		if(isShow) {
			this.repeatButton.setVisibility(View.VISIBLE);
		}
		else {
			this.repeatButton.setVisibility(View.GONE);
		}	
	}
	
	/**
	 * While repeat is on, the button shows the effective count and is marked selected. When repeat
	 * is off, the text is cleared and the selection dropped, so the selected state doubles as the
	 * on/off indicator.
	 */
	public void updateRepeatCount() {
		if(RepeatManager.getInstance().isRepeatOn()) {
			final int count = RepeatManager.getInstance().getEffectiveCount();
			this.repeatButton.setText(String.valueOf(count));
			this.repeatButton.setSelected(true);
		}
		else {
			this.repeatButton.setText("");
			this.repeatButton.setSelected(false);
		}

	}
	
	/**
	 * The functions row and the bottom row are always shown exclusively: true shows functions and
	 * hides the bottom row, and false does the reverse.
	 */
	public void setFunctionsVisible(boolean visible) {
		functionsLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        bottomLayout.setVisibility(!visible ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * Reads the time once, so clock and date describe the same instant. The AM/PM value comes from
	 * a Calendar taken right after that read. In 12-hour mode 14:05 renders as "02:05" with the
	 * label set to PM; in 24-hour mode it renders "14:05" and the label is hidden.
	 */
	public void updateClock() {
		final long now = System.currentTimeMillis();

		final Calendar today = Calendar.getInstance();
		final boolean is24Hour = DateUtil.is24HourFormat();
		
		if(is24Hour) {
			ampmText.setVisibility(View.GONE);
		}
		else {
			int ampm = today.get(Calendar.AM_PM); // 0 : AM, 1 : PM
			ampmText.setVisibility(View.VISIBLE);
			ampmText.setText(ampm == 0 ? "AM" : "PM");
		}

		if(is24Hour) {
			clockText.setText(formatTime(now, "HH:mm"));
		}
		else {
			clockText.setText(formatTime(now, "hh:mm"));
		}
		dateText.setText(formatDate(now));
	}

	/**
	 * Builds two lines from the activity's date formatting: the weekday with its first letter
	 * upper-cased, and the date. With the custom locale setting the weekday line comes first;
	 * otherwise the date line comes first.
	 */
	private String formatDate(long date) {
		final String formattedDate = DateUtils.formatDateTime(fragment.getActivity(), date, DateUtils.FORMAT_SHOW_DATE);
		String weekDay = DateUtils.formatDateTime(fragment.getActivity(), date, DateUtils.FORMAT_SHOW_WEEKDAY);
		final String firstLetter = weekDay.substring(0, 1);
		weekDay = weekDay.replaceFirst(firstLetter, firstLetter.toUpperCase());

		return (AppNavigator.getAppSettings().isCustomLocale()) ? String.format("%s\n%s", weekDay, formattedDate) :
				String.format("%s\n%s", formattedDate, weekDay);
	}


	/**
	 * Negative times yield an empty string. With the custom locale setting the pattern is applied
	 * in Locale.US; otherwise it uses the device default locale, so the output text follows that
	 * locale.
	 */
	public static String formatTime(long time, String format) {
		if (time < 0) return "";
		final SimpleDateFormat dateFormat = (AppNavigator.getAppSettings().isCustomLocale()) ?
				new SimpleDateFormat(format, Locale.US) : new SimpleDateFormat(format);
		return dateFormat.format(new Date(time));
	}

	/**
	 * Hides the clock, AM/PM and date views. A later updateClock makes only the AM/PM label
	 * visible again, and only in 12-hour mode, not the clock or date.
	 */
	public void hideClock() {
		clockText.setVisibility(View.GONE);
		ampmText.setVisibility(View.GONE);
		dateText.setVisibility(View.GONE);
	}
	
	public void setCategory(String title, String progress) {
		categoryText.setText(title);
		categoryProgressText.setText(progress);
	}
	
	/**
	 * Switches the background, text colours and icons between a dark set and a light set according
	 * to ThemeResources. The AM/PM and category progress colours are the same in both sets.
	 */
	public void applyTheme() {
		if(ThemeResources.isDarkTheme()) {
			actionBar.setBackgroundColor(Color.parseColor("#111111"));
			clockText.setTextColor(Color.parseColor("#ffffff"));
			ampmText.setTextColor(Color.parseColor("#9b9b9b"));
			dateText.setTextColor(Color.parseColor("#ffffff"));
			searchButton.setImageResource(R.drawable.icon_search_dark);
			settingButton.setImageResource(R.drawable.icon_setting_dark);
			categoryImage.setImageResource(R.drawable.selector_actionbar_category_black);
			categoryText.setTextColor(Color.parseColor("#cdcdcd"));
			categoryProgressText.setTextColor(Color.parseColor("#7e7e7e"));
			
		} else {
			actionBar.setBackgroundColor(Color.parseColor("#e0e0e0"));
			clockText.setTextColor(Color.parseColor("#4a4a4a"));
			ampmText.setTextColor(Color.parseColor("#9b9b9b"));
			dateText.setTextColor(Color.parseColor("#4a4a4a"));
			searchButton.setImageResource(R.drawable.icon_search_light);
			settingButton.setImageResource(R.drawable.icon_setting_light);
			categoryImage.setImageResource(R.drawable.selector_actionbar_category_light);
			categoryText.setTextColor(Color.parseColor("#4a4a4a"));
			categoryProgressText.setTextColor(Color.parseColor("#7e7e7e"));
		}	
	}

	
	/**
	 * Cache for the content store, filled on the first getItemStore call. A null result is not
	 * cached, so the lookup repeats on the next call.
	 */
	private CategoryItemStore itemStore;
	protected CategoryItemStore getItemStore() {
		if(itemStore == null) {
			itemStore = AppNavigator.getContentStore();
		}
		return itemStore;
	}
}
