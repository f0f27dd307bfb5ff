/*
 * Dialog preference for a time window typed into two HH:mm fields plus an on/off checkbox, stored
 * as "setting_avoid_alarm_on" and "setting_avoid_time_interval" in "start~end" form. Two text
 * watchers add the colon after a valid hour and, once one field is complete, adjust the other so
 * the window is more than zero and at most one hour long, shifting by one hour otherwise.
 * initViews loads the stored values through those same watchers, so the order of its setText calls
 * decides what is shown. The OK button checks both fields have five characters, dismisses, saves
 * and asks the listener to refresh the summary.
 */
package alib.wordcommon.setting;

import alib.wordcommon.R;
import alib.wordcommon.ThemeResources;
import alib.wordcommon.util.DisplayUtils;
import lib.page.core.app.BaseApplication;
import lib.page.core.app.PreferenceUtils;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.DialogPreference;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Date;

/**
 * 알람 기능 안울릴 시간대 설정
 * 
 *
 */
public class CustomPreferenceAvoidAlarmOn extends DialogPreference {

    /**
     * Optional; onConfirm calls refreshSummary on it after saving and skips it when null.
     */
    private SettingsActivity.SummaryRefreshListener saveListener;
    private EditText startEdit, endEdit;
    private CheckBox alarmCheck;
    /**
     * Text of each field just before the current edit; onTextChanged compares lengths with it to
     * act only on insertions, and restores it when input is rejected.
     */
    private String startBeforeText, endBeforeText;
    private LayoutInflater inflater;
    private Button okButton;
    private Context context;

    public CustomPreferenceAvoidAlarmOn(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        TextView title = (TextView) view.findViewById(android.R.id.title);
        TextView summary = (TextView) view.findViewById(android.R.id.summary);

        title.setTextColor(ThemeResources.getSettingTitleTextColor());
        summary.setTextColor(ThemeResources.getSettingSummaryTextColor());
    }

    public void setSaveListener(SettingsActivity.SummaryRefreshListener saveListener) {
        this.saveListener = saveListener;
    }

    private TextWatcher startWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
            startBeforeText = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Only growing text is checked, so deleting never formats or reverts. At 2 characters
            // the hour is checked and a colon added, e.g. "7:" becomes "07" then "07:", while "25"
            // is reverted; at 5 characters a complete time makes the end field follow the start.
            if (s.length() > startBeforeText.length()) {
                if (s.length() == 2) {
                    String result = normalizeTime(s.toString());
                    if (isValidHour(result)) {
                        result = result + ":";
                        // This setText re-enters the watcher with 3 characters, which matches
                        // neither branch.
                        startEdit.setText(result);
                    } else {
                        startEdit.setText(startBeforeText);
                    }
                } else if (s.length() == 5) {
                    if (isCompleteTime(s.toString())) {
                        // If the end field already held five characters, its watcher sees no
                        // growth and does not adjust the start back.
                        endEdit.setText(incrementStartHour());
                    } else {
                        startEdit.setText(startBeforeText);
                    }
                }
            }
            // Runs on every change, placing the cursor after the last character, including after
            // the setText calls above.
            startEdit.setSelection(startEdit.getText().length());
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private TextWatcher endWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {

            endBeforeText = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Mirror of startWatcher; a complete end time makes the start follow it through
            // decrementEndHour.
            if (s.length() > endBeforeText.length()) {
                if (s.length() == 2) {
                    String result = normalizeTime(s.toString());
                    if (isValidHour(result)) {
                        result = result + ":";
                        endEdit.setText(result);
                        endEdit.setSelection(result.length());
                    } else {
                        endEdit.setText(endBeforeText);
                    }
                } else if (s.length() == 5) {
                    if (isCompleteTime(s.toString())) {
                        startEdit.setText(decrementEndHour());
                    } else {
                        endEdit.setText(endBeforeText);
                    }
                }
            }
            endEdit.setSelection(endEdit.getText().length());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Window settings apply only after super.showDialog has created the dialog; the size is 330 x
     * 450 dp.
     */
    @Override
    protected void showDialog(Bundle state) {
        super.showDialog(state);
        getDialog().getWindow().setGravity(Gravity.CENTER);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setLayout(DisplayUtils.dpToPx(context, 330),
                DisplayUtils.dpToPx(context, 450));
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);
        
        View view = View.inflate(getContext(),
                R.layout.dialog_setting_turn_off_for_alarms, null);
        initViews(view);
        setupOkButton(view);

        // Stock title and buttons are cleared; the inflated layout provides its own OK button.
        builder.setTitle(null);
        builder.setNegativeButton(null, null);
        builder.setPositiveButton(null, null);

        builder.setView(view);
    }

    private void initViews(View view) {
        startEdit = (EditText) view.findViewById(R.id.edit_start_time);

        // Watchers are attached before the stored times are loaded below, so that loading runs
        // through them.
        startEdit.addTextChangedListener(startWatcher);

        endEdit = (EditText) view.findViewById(R.id.edit_end_time);
        endEdit.addTextChangedListener(endWatcher);

        alarmCheck = (CheckBox) view.findViewById(R.id.check_alarm);
        // Checking the box is refused with a toast unless both fields hold five characters;
        // setChecked(false) re-enters this listener with false, which does nothing.
        alarmCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (!isTimeRangeValid()) {
                        Toast.makeText(BaseApplication.getAppContext(), R.string.error_invaild_time,
                                Toast.LENGTH_LONG).show();
                        alarmCheck.setChecked(false);
                    }
                }

            }
        });

        
            String avoidTimeInterval = PreferenceUtils.getString(
                    "setting_avoid_time_interval",
                    "07:00~08:00");
            // Relies on the "HH:mm~HH:mm" layout that saveSettings writes: characters 0-4 are the
            // start, 6-10 the end.
            String startTime = avoidTimeInterval.substring(0, 5);
            String endTime = avoidTimeInterval.substring(6, 11);

            // Both fields start empty, so setting the start (default "07:00") makes startWatcher
            // fill the end with one hour later ("08:00"), whose watcher then leaves the start as
            // is; the next line then overwrites the end with the stored value, and as that field
            // already has five characters no further adjustment runs.
            startEdit.setText(startTime);
            endEdit.setText(endTime);        

            boolean alarmState = PreferenceUtils.getBoolean(
                    "setting_avoid_alarm_on",
                    false);
            // The check listener is already attached, so a stored true stays only if both loaded
            // fields are five characters long.
            alarmCheck.setChecked(alarmState);
        
    }

    /**
     * Checks length only; hour and minute ranges are checked in the watchers and in saveSettings.
     */
    private boolean isTimeRangeValid() {
        String startTime = startEdit.getText().toString();
        String endTime = endEdit.getText().toString();
        if (startTime.length() == 5 && endTime.length() == 5) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Turns a two-character entry containing a colon into a padded hour, e.g. "7:" to "07"; text
     * without a colon is returned unchanged.
     */
    private String normalizeTime(String time) {
        StringBuffer sb = new StringBuffer();
        if (time.contains(":")) {
            sb.append("0").append(time.replace(":", ""));
            return sb.toString();
        } else {
            return time;
        }
    }

    /**
     * Accepts a bare hour ("HH") or a full time ("HH:mm") whose first two characters are 00 to 23.
     */
    private boolean isValidHour(String hour) {
        boolean validHour = false;
        if (hour.length() == 2 || hour.length() == 5) {
            String hourValue = hour.substring(0, 2);
            if (isNumeric(hourValue)) {
                int num = Integer.parseInt(hourValue);
                if (num < 24 && num >= 0) {
                    return true;
                }
            }
        }
        return validHour;

    }

    /**
     * Only for five-character text: characters 3-4 must be 00 to 59.
     */
    private boolean isValidMinute(String time) {
        if (time.length() == 5) {
            String minutesValue = time.substring(3, 5);
            if (isNumeric(minutesValue)) {
                int num = Integer.parseInt(minutesValue);
                if (num <= 59 && num >= 0) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isCompleteTime(String time) {
        if (isValidHour(time) && isValidMinute(time) && time.contains(":")) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isNumeric(String s) {
        try {
            Integer.parseInt(s);
            return true;
        } catch (NumberFormatException ex) {
            return false;
        }
    }

    /**
     * Start text to show once the end is complete: on an invalid window, the end's hour minus one
     * with the same minutes, wrapping 00 to 23 (end "00:20" gives "23:20"); on a valid window, the
     * current start text, so nothing changes.
     */
    private String decrementEndHour() {
        String startStr = "00:00";
        if (isDurationInvalid()) {
            String endStr = endEdit.getText().toString();
            String hour = endStr.substring(0, 2);
            int hourInt = Integer.parseInt(hour) - 1;
            if (hourInt == -1) {
                hourInt = 23;
            }
            // Integer.toString drops the leading zero, so a single digit is padded back, e.g. 7 to
            // "07".
            String newHour = Integer.toString(hourInt);
            if (newHour.length() == 1) {
                newHour = "0" + newHour;
            }
            
            StringBuffer sb = new StringBuffer();
            sb.append(newHour).append(endStr.substring(2, 5));
             startStr = sb.toString();
        }else{
            startStr = startEdit.getText().toString();
        }
       
        return startStr;
    }

    /**
     * Counterpart for the end field: on an invalid window, the start's hour plus one with the same
     * minutes, wrapping 23 to 00 ("23:15" gives "00:15"); otherwise the current end text.
     */
    private String incrementStartHour() {
        String endStr = "00:00";
        if (isDurationInvalid()) {
            String startStr = startEdit.getText().toString();
            String hour = startStr.substring(0, 2);
            int hourInt = Integer.parseInt(hour) + 1;
            if (hourInt == 24) {
                hourInt = 0;
            }
            String newHour = Integer.toString(hourInt);
            if (newHour.length() == 1) {
                newHour = "0" + newHour;
            }
            
            StringBuffer sb = new StringBuffer();
            sb.append(newHour).append(startStr.substring(2, 5));
            endStr = sb.toString();
        }else{
            endStr = endEdit.getText().toString();
        }
       
        return endStr;
    }

    /**
     * True unless end is more than 0 and at most 60 minutes after start. A field shorter than five
     * characters counts as the epoch, so a half-typed field always makes the window invalid.
     * Example: 22:30~07:00 moves the end to the next day, giving 8.5 hours, invalid; 07:00~07:45
     * gives 45 minutes, valid; 07:00~07:00 gives 24 hours, invalid.
     */
    private boolean isDurationInvalid() {
        String startStr = startEdit.getText().toString();
        String endStr = endEdit.getText().toString();
        Date startDate, endDate;
        if (startStr.length() == 5) {             
            startDate = parseTime(startStr);
        } else {
            startDate = new Date(0L);
        }
        if (endStr.length() == 5) {
            endDate = parseTime(endStr);
            // An end that is not after its start belongs to the next day, e.g. 23:30~00:10.
            if (!endDate.after(startDate)) {
                endDate = new Date(endDate.getTime() + 24 * 60 * 60 * 1000L);
            }
        } else {
            endDate = new Date(0L);
        }
        long diff = endDate.getTime() - startDate.getTime();
        long DURATION_ERROR_RANGE = 60 * 60 * 1000;
        if (diff <= 0 || diff > DURATION_ERROR_RANGE) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Today's date with the given hour and minute, seconds and milliseconds zeroed, so two parsed
     * times differ by whole minutes.
     */
    private Date parseTime(String timeString) {
        int hours = Integer.parseInt(timeString.substring(0, 2));
        int minutes = Integer.parseInt(timeString.substring(3, 5));                            
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, hours);
        cal.set(Calendar.MINUTE, minutes);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    private void setupOkButton(View view) {
        okButton = (Button) view.findViewById(R.id.button_ok);

        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismisses before saving; the field views stay readable after dismissal because
                // they are held in fields.
                if (isTimeRangeValid()) {
                    getDialog().dismiss();
                    onConfirm();
                } else {
                    Toast.makeText(BaseApplication.getAppContext(), R.string.error_invaild_time,
                            Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    private void onConfirm() {
        saveSettings();

        if (this.saveListener != null) {
            this.saveListener.refreshSummary();
        }
    }

    /**
     * The checkbox state is always saved; the interval only when both times pass the hour and
     * minute checks, otherwise the stored interval stays as it was.
     */
    private void saveSettings() {
        if (alarmCheck.isChecked()) {
            PreferenceUtils.putBoolean("setting_avoid_alarm_on", true);
        } else {
            PreferenceUtils.putBoolean("setting_avoid_alarm_on", false);
        }

        String start = startEdit.getText().toString();
        String end = endEdit.getText().toString();
        if (isValidHour(start) && isValidMinute(start) && isValidHour(end) && isValidMinute(end)) {
            StringBuffer sb = new StringBuffer();
            sb.append(start).append("~").append(end);
            PreferenceUtils.putString("setting_avoid_time_interval", sb.toString());
        }
    }

}
