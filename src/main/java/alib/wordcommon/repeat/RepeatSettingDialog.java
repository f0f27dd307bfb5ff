/*
 * Edits the repeat settings on pending copies and writes them to RepeatManager only on confirm;
 * cancel discards them. Each attach sets listeners, applies the theme, then runs loadState, which
 * copies the manager's on/off and count into the original and pending fields and renders them. The
 * check box toggles pendingOn and enables or disables the count and next-set controls. The seek
 * bar maps its progress to pendingCount, and the next-set row toggles nextSetSelected. Confirm
 * stores the pending values, schedules or advances the due time depending on the original state,
 * then fires RepeatSettingCallback methods in a fixed order.
 */
package alib.wordcommon.repeat;

import alib.wordcommon.BaseDialog;
import alib.wordcommon.R;
import alib.wordcommon.ThemeResources;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import lib.page.core.app.BaseApplication;

class RepeatSettingDialog extends BaseDialog {
    /**
     * Taken when the dialog is constructed; the dialog reads and writes the singleton's settings
     * directly.
     */
    private RepeatManager manager = RepeatManager.getInstance();

    /**
     * Pending values are what the controls edit. The original values are taken in loadState so
     * confirm can tell what changed.
     */
    private boolean pendingOn;
    private int pendingCount;

    private boolean nextSetSelected;
    private boolean originallyOn;
    private int originalCount;

    private LinearLayout bgLayout;
    private LinearLayout titleBgLayout;
    private TextView titleText;
    private TextView titleCountText;
    private ImageView nextSetIcon;
    private TextView nextSetText;
    private LinearLayout nextSetLayout;

    private RepeatManager.RepeatSettingCallback callback;
    private CheckBox onOffCheck;
    private TextView refreshTimeText;
    private TextView repeatCountText;
    private TextView repeatCountDesc;
    private SeekBar countSeekBar;
    private Button cancelButton;
    private Button confirmButton;

    public RepeatSettingDialog(Context context, RepeatManager.RepeatSettingCallback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_repeat_setting);

        onOffCheck = (CheckBox) findViewById(R.id.check_on_off);
        refreshTimeText = (TextView) findViewById(R.id.text_refresh_time);
        repeatCountText = (TextView) findViewById(R.id.text_repeat_count);
        repeatCountDesc = (TextView) findViewById(R.id.text_des_repeat_count);
        countSeekBar = (SeekBar) findViewById(R.id.seek_repeat_count);
        nextSetLayout = (LinearLayout) findViewById(R.id.button_go_next_set);
        cancelButton = (Button) findViewById(R.id.button_cancel);
        confirmButton = (Button) findViewById(R.id.button_confirm);

        bindViews();
    }

    private void bindViews() {
        bgLayout = (LinearLayout) findViewById(R.id.bg);
        titleBgLayout = (LinearLayout) findViewById(R.id.title_bg);
        titleText = (TextView) findViewById(R.id.title);
        titleCountText = (TextView) findViewById(R.id.title_count);
        nextSetIcon = (ImageView) findViewById(R.id.image_go_next_set);
        nextSetText = (TextView) findViewById(R.id.text_go_next_set);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Listeners are set before loadState, so the programmatic updates in loadState can already
        // trigger them.
        setListeners();
        applyTheme();
        loadState();
    }

    private void loadState() {
        originallyOn = manager.isRepeatOn();
        originalCount = manager.getRepeatCount();
        pendingOn = originallyOn;
        pendingCount = originalCount;
        nextSetSelected = false;

        // setProgress inside showCount can invoke onProgressChanged, which rewrites pendingCount
        // from the bar. Counts the bar produces round-trip: 5 maps to progress 0 and back to 5,
        // and 30 maps to 3 and back to 30.
        showCount(originalCount);
        applyOnOff(originallyOn);
    }

    private void setListeners() {
        onOffCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A CheckBox has already flipped its checked state when onClick runs, so isChecked
                // gives the new value.
                CheckBox check = (CheckBox) v;
                if (check.isChecked()) {
                    pendingOn = true;
                    applyOnOff(pendingOn);
                } else {
                    pendingOn = false;
                    applyOnOff(pendingOn);
                }
            }
        });

        countSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 maps to 5 and every other step to ten times its value: 1 gives 10 and
                // 3 gives 30.
                if (progress < 1) {
                    pendingCount = 5;
                } else {
                    pendingCount = progress * 10;
                }

                repeatCountText.setText(String.valueOf(pendingCount));
                Resources res = BaseApplication.getAppContext().getResources();
                repeatCountDesc.setText(String.format(Locale.US, res.getString(R.string.des_repeat_count), pendingCount));
            }
        });

        nextSetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selecting this row only records the choice. onGoNextSet fires on confirm, and
                // only when repeat was already on and stays on.
                if (nextSetSelected) {
                    nextSetSelected = false;
                    applyNextSetState(ButtonState.NOR);
                } else {
                    nextSetSelected = true;
                    applyNextSetState(ButtonState.SELECTED);
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both settings are written first, so the callbacks below see the confirmed
                // values.
                manager.setRepeatOn(pendingOn);
                manager.setRepeatCount(pendingCount);

                // Off to on: the due time becomes 24 hours from now and the window is reloaded
                // from the store's current item. On to on: a past due time is rolled forward past
                // now, and a selected next set is reported. Turning off takes neither branch,
                // since setRepeatOn(false) has already cleared the active flag.
                if (pendingOn == true && originallyOn == false) {
                    manager.scheduleNextDay();
                    manager.loadCurrentCategory();
                } else if (pendingOn == true && originallyOn == true) {
                    manager.advanceDueTime();
                    if (nextSetSelected) {
                        callback.onGoNextSet();
                    }
                }
                // onRepeatCountChanged fires before onSettingConfirmed, and only when the count
                // differs from the value read in loadState.
                if (pendingCount != originalCount) {
                    callback.onRepeatCountChanged();
                }
                callback.onSettingConfirmed();

                dismiss();
            }
        });
    }

    /**
     * Turning on also clears any next-set selection. Turning off keeps pendingCount but shows 0 in
     * the count text.
     */
    private void applyOnOff(boolean setOn) {
        if (setOn) {
            onOffCheck.setChecked(true);
            updateRefreshTime(true);
            applyCountState(ButtonState.NOR);
            applyNextSetState(ButtonState.NOR);
            nextSetSelected = false;
        } else {
            onOffCheck.setChecked(false);
            updateRefreshTime(false);
            applyCountState(ButtonState.DISABLE);
            applyNextSetState(ButtonState.DISABLE);
        }
    }

    private void updateRefreshTime(boolean setOn) {
        String dateString;
        // When repeat is being switched on from off, the shown time is now plus one day, which
        // matches what scheduleNextDay stores on confirm. Otherwise it is the stored due time.
        // Both are formatted as HH:mm in the default locale and time zone.
        if (setOn == true && originallyOn != pendingOn) {
            long dueTime = System.currentTimeMillis() + RepeatManager.getDayMillis();
            SimpleDateFormat df = new SimpleDateFormat("HH:mm");
            dateString = df.format(new Date(dueTime));
        } else {
            long dueTime = manager.getDueTime();
            SimpleDateFormat df = new SimpleDateFormat("HH:mm");
            dateString = df.format(new Date(dueTime));
        }
        showRefreshTime(setOn, dateString);
    }

    /**
     * When repeat is off, the time and the count description are hidden; INVISIBLE keeps their
     * space in the layout.
     */
    private void showRefreshTime(boolean setOn, String refreshDateString) {
        if (setOn) {
            Resources res = BaseApplication.getAppContext().getResources();
            String str = String.format(Locale.US, res.getString(R.string.refresh_time), refreshDateString);
            refreshTimeText.setText(str);
            refreshTimeText.setVisibility(View.VISIBLE);
            repeatCountDesc.setVisibility(View.VISIBLE);
        } else {
            refreshTimeText.setVisibility(View.INVISIBLE);
            repeatCountDesc.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Integer division maps the count back to a bar step: 30 to 3 and 5 to 0.
     */
    private void showCount(int count) {
        countSeekBar.setProgress(count / 10);
        repeatCountText.setText(String.valueOf(count));
        Resources res = BaseApplication.getAppContext().getResources();
        String str = String.format(Locale.US, res.getString(R.string.des_repeat_count), count);
        repeatCountDesc.setText(str);
    }


    private enum ButtonState {
        NOR,
        SELECTED,
        DISABLE
    }

    /**
     * NOR and SELECTED differ only in the bar's selected flag. DISABLE leaves the selected flag
     * alone and shows 0 without touching pendingCount.
     */
    private void applyCountState(RepeatSettingDialog.ButtonState state) {
        if (state == RepeatSettingDialog.ButtonState.NOR) {
            countSeekBar.setEnabled(true);
            countSeekBar.setSelected(false);
            repeatCountText.setEnabled(true);
            repeatCountText.setText(String.valueOf(pendingCount));
        } else if (state == RepeatSettingDialog.ButtonState.SELECTED) {
            countSeekBar.setEnabled(true);
            countSeekBar.setSelected(true);
            repeatCountText.setEnabled(true);
            repeatCountText.setText(String.valueOf(pendingCount));
        } else if (state == RepeatSettingDialog.ButtonState.DISABLE) {
            countSeekBar.setEnabled(false);
            repeatCountText.setEnabled(false);
            repeatCountText.setText("0");
        }
    }

    /**
     * Besides the row itself, the icon and text inside it are enabled or disabled to match.
     */
    private void applyNextSetState(RepeatSettingDialog.ButtonState state) {
        if (state == RepeatSettingDialog.ButtonState.NOR) {
            nextSetLayout.setEnabled(true);
            nextSetLayout.setSelected(false);
        } else if (state == RepeatSettingDialog.ButtonState.SELECTED) {
            nextSetLayout.setEnabled(true);
            nextSetLayout.setSelected(true);
        } else if (state == RepeatSettingDialog.ButtonState.DISABLE) {
            nextSetLayout.setEnabled(false);
        }
        applyNextSetEnabled(state);
    }

    /**
     * Runs on each attach before loadState, so colors and drawables are in place when the state is
     * first drawn.
     */
    private void applyTheme() {
        onOffCheck.setButtonDrawable(ThemeResources.getCustomCheckboxDrawable());
        repeatCountText.setTextColor(ThemeResources.getTextColorStateList());
        ThemeResources.styleSeekBar(countSeekBar);
        applyNextSetTheme();
        ThemeResources.styleDialogButton(cancelButton);
        ThemeResources.styleDialogButton(confirmButton);

        applyTitleTheme();
    }

    private void applyNextSetTheme() {
        nextSetLayout.setBackgroundResource(ThemeResources.getLittleRoundButtonDrawable());
        nextSetText.setTextColor(ThemeResources.getTextColorStateList());
    }

    private void applyTitleTheme() {
        bgLayout.setBackgroundColor(ThemeResources.getBackgroundColor());
        titleBgLayout.setBackgroundColor(ThemeResources.getTitleBackgroundColor());
        titleText.setTextColor(ThemeResources.getTextColorStateList());
        titleCountText.setTextColor(ThemeResources.getTextColorStateList());
        nextSetIcon.setImageResource(ThemeResources.getSkipIconDrawable());
    }

    private void applyNextSetEnabled(ButtonState state) {
        if (state == ButtonState.NOR) {
            nextSetIcon.setEnabled(true);
            nextSetText.setEnabled(true);
        } else if (state == ButtonState.SELECTED) {
            nextSetIcon.setEnabled(true);
            nextSetText.setEnabled(true);
        } else if (state == ButtonState.DISABLE) {
            nextSetIcon.setEnabled(false);
            nextSetText.setEnabled(false);
        }
    }
}
