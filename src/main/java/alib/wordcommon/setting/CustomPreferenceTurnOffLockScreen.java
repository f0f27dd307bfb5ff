/*
 * Lets the user pause the lock-screen display for a chosen span and stores when that pause ends.
 * onPrepareDialogBuilder inflates a layout of five radio buttons whose texts and values come,
 * index by index, from two string arrays, and showDialog then centers and sizes the window. A
 * click on any button takes the value at that button's index, closes the dialog and writes an end
 * time in milliseconds under setting_onscreen_expire_time_stamp. The registered listener then
 * refreshes the summary. Both arrays must hold at least five entries in matching order.
 */
package alib.wordcommon.setting;

import alib.wordcommon.R;
import alib.wordcommon.util.DisplayUtils;
import alib.wordcommon.ThemeResources;
import lib.page.core.app.PreferenceUtils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.Calendar;

public class CustomPreferenceTurnOffLockScreen extends DialogPreference {

    /**
     * Optional; when it is null, the summary is not refreshed after a choice.
     */
    private SettingsActivity.SummaryRefreshListener expireTimeListener;
    private Context context;

    public CustomPreferenceTurnOffLockScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    private LayoutInflater inflater;
    private RadioButton alwaysOnRadio;
    private String[] expireTitles;

    private RadioButton tenMinuteRadio;

    private RadioButton oneHourRadio;
    private RadioButton threeHourRadio;
    private RadioButton todayRadio;

    /**
     * Parses to -100, which matches none of the branches in saveExpireTime, so nothing is stored
     * until a button sets a real value.
     */
    private String selectedValue = "-100";

    /**
     * Read in bindViews; entry i is the value for the button showing expireTitles[i].
     */
    private String[] expireValues;

    @Override protected void onBindView(View view) {
        super.onBindView(view);

        TextView title = (TextView) view.findViewById(android.R.id.title);
        TextView summary = (TextView) view.findViewById(android.R.id.summary);

        title.setTextColor(ThemeResources.getSettingTitleTextColor());
        summary.setTextColor(ThemeResources.getSettingSummaryTextColor());
    }

    public void setExpireTimeListener(SettingsActivity.SummaryRefreshListener expireTimeListener) {
        this.expireTimeListener = expireTimeListener;
    }

    /**
     * The window exists only after super.showDialog, so its background and size are set
     * afterwards; 310 by 450 dp are converted to pixels for the current screen density.
     */
    @Override protected void showDialog(Bundle state) {
        super.showDialog(state);

        getDialog().getWindow().setGravity(Gravity.CENTER);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        int width = DisplayUtils.dpToPx(context, 310);
        int height = DisplayUtils.dpToPx(context, 450);
        getDialog().getWindow().setLayout(width, height);
    }

    /**
     * Title and both buttons are cleared so the dialog shows only the inflated layout; a choice is
     * applied by clicking a radio button, not by a confirm button.
     */
    @Override protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {

        super.onPrepareDialogBuilder(builder);

        View view = View.inflate(getContext(), R.layout.dialog_setting_turn_off_lockscreen, null);

        bindViews(view);

        builder.setTitle(null);
        builder.setNegativeButton(null, null);
        builder.setPositiveButton(null, null);
        builder.setView(view);
    }

    /**
     * Reads whichever button is checked when the click arrives and copies the value at the same
     * index; if none is checked, the earlier selectedValue is kept and saved again.
     */
    private View.OnClickListener optionClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (alwaysOnRadio.isChecked()) {
                selectedValue = expireValues[0];
            } else if (tenMinuteRadio.isChecked()) {
                selectedValue = expireValues[1];
            } else if (oneHourRadio.isChecked()) {
                selectedValue = expireValues[2];
            } else if (threeHourRadio.isChecked()) {
                selectedValue = expireValues[3];
            } else if (todayRadio.isChecked()) {
                selectedValue = expireValues[4];
            }
            // Dismissed before saving, so the save and the summary refresh run after the dialog
            // has closed.
            getDialog().dismiss();

            notifyExpireTimeChanged();
        }
    };

    /**
     * Runs each time the dialog builder is prepared, so views, texts and listeners are bound again
     * for every showing.
     */
    private void bindViews(View view) {
        alwaysOnRadio = (RadioButton) view.findViewById(R.id.radio_always_on);
        tenMinuteRadio = (RadioButton) view.findViewById(R.id.radio_10_min_off);
        oneHourRadio = (RadioButton) view.findViewById(R.id.radio_1_hr_off);
        threeHourRadio = (RadioButton) view.findViewById(R.id.radio_3_hr_off);
        todayRadio = (RadioButton) view.findViewById(R.id.radio_today_off);

        Resources resources = context.getResources();
        expireTitles = resources.getStringArray(R.array.setting_onscreen_expire_time_titles);

        alwaysOnRadio.setText(expireTitles[0]);
        tenMinuteRadio.setText(expireTitles[1]);
        oneHourRadio.setText(expireTitles[2]);
        threeHourRadio.setText(expireTitles[3]);
        todayRadio.setText(expireTitles[4]);
        expireValues = resources.getStringArray(R.array.setting_onscreen_expire_time_values);

        alwaysOnRadio.setOnClickListener(optionClickListener);
        tenMinuteRadio.setOnClickListener(optionClickListener);
        oneHourRadio.setOnClickListener(optionClickListener);
        threeHourRadio.setOnClickListener(optionClickListener);
        todayRadio.setOnClickListener(optionClickListener);

        // Only ever checks the always-on button and never clears or restores another choice; a
        // stored stamp of 0, or any time already past, counts as expired.
        selectAlwaysOnIfExpired();
    }

    private void selectAlwaysOnIfExpired() {
        SharedPreferences prefs = PreferenceUtils.getPrefs();
        long savedTimeStamp = prefs.getLong("setting_onscreen_expire_time_stamp", 0L);
        if (savedTimeStamp < System.currentTimeMillis()) {
            alwaysOnRadio.setChecked(true);
        }
    }

    /**
     * Returns the epoch milliseconds of hour:minute:00.000 on the day that lies delay days after
     * today, in the default time zone. With delay 1 and 00:00, a call at 15:30 yields the coming
     * midnight, the start of tomorrow.
     */
    private static long calculateExpireTime(int delay, int hour, int minute) {
        Calendar tomorrowTime = Calendar.getInstance();
        tomorrowTime.set(Calendar.HOUR_OF_DAY, hour);
        tomorrowTime.set(Calendar.MINUTE, minute);
        tomorrowTime.set(Calendar.SECOND, 0);
        tomorrowTime.set(Calendar.MILLISECOND, 0);
        tomorrowTime.add(Calendar.DATE, delay);
        return tomorrowTime.getTime().getTime();
    }

    /**
     * Saves first, so the listener's refresh reads the new time stamp.
     */
    private void notifyExpireTimeChanged() {
        saveExpireTime();
        if (expireTimeListener != null) {
            expireTimeListener.refreshSummary();
        }
    }

    /**
     * A positive value is minutes from now, -1 means until the next midnight, and 0 resets the
     * stamp to 0; any other value writes nothing. Integer.parseInt throws NumberFormatException if
     * an array entry is not an integer.
     */
    private void saveExpireTime() {
        int expireValue = Integer.parseInt(selectedValue);
        long nowTimeStamp = System.currentTimeMillis();
        // For a value of 10, the stored stamp is now plus 10 × 60000 = 600000 ms; the long literal
        // keeps the product from overflowing int for large minute counts.
        if (expireValue > 0) {
            // 남은 분을 expireValue 에 저장했다. 이를 timestamp 의 millisecond 로 바꾼다
            PreferenceUtils.putLong("setting_onscreen_expire_time_stamp", nowTimeStamp + (expireValue * 60000L));
        } else if (expireValue == -1) {
            PreferenceUtils.putLong("setting_onscreen_expire_time_stamp", calculateExpireTime(1, 0, 0));
        } else if (expireValue == 0) {
            PreferenceUtils.putLong("setting_onscreen_expire_time_stamp", 0L);
        }
    }
}
