/*
 * A preference with a radio-button widget whose checked state is held by the preference and set
 * from outside. Clicks on the row or on the button do not check it; they only report the click to
 * the OnSelectedListener. That listener is expected to call setChecked on this entry and any
 * sibling entries. onBindView reapplies the stored state and the theme colors each time the row is
 * rebound.
 */
package alib.wordcommon.setting;

import alib.wordcommon.R;
import alib.wordcommon.ThemeResources;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

public class RadioButtonPreference2 extends Preference {

    /**
     * Listener notified when this preference is selected.
     */
    public interface OnSelectedListener {

        /**
         * This method is invoked when this preference or its button is clicked.
         */
        void onSelected(RadioButtonPreference2 view);
    }

    private RadioButton radioButton;
    /**
     * Source of truth for the button state and survives rebinding, while radioButton points at
     * whichever view was bound last.
     */
    private boolean checked;
    private OnSelectedListener listener;

    void notifyClicked() {
        if (listener != null) {
            listener.onSelected(this);
        }
    }

    private final View.OnClickListener clickListener = new View.OnClickListener() {

        @Override public void onClick(View v) {
            notifyClicked();
        }
    };

    public RadioButtonPreference2(Context context) {
        this(context, null);
    }

    public RadioButtonPreference2(Context context, AttributeSet attrs) {
        // Passing the platform preferenceStyle as the default attribute gives the row the standard
        // preference look.
        this(context, attrs, android.R.attr.preferenceStyle);
    }

    public RadioButtonPreference2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setWidgetLayoutResource(R.layout.radio_button_preference_widget);
    }

    public void setListener(OnSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        radioButton = (RadioButton)view.findViewById(R.id.radio_button);
        radioButton.setChecked(checked);
        radioButton.setOnClickListener(clickListener);

        // The whole row uses the same listener, so tapping anywhere on it acts like tapping the
        // button.
        view.setOnClickListener(clickListener);

        TextView title = (TextView) view.findViewById(android.R.id.title);
        TextView summary = (TextView) view.findViewById(android.R.id.summary);

        title.setTextColor(ThemeResources.getSettingTitleTextColor());
        summary.setTextColor(ThemeResources.getSettingSummaryTextColor());

        radioButton.setButtonDrawable(ThemeResources.getRadioButtonDrawable());
    }

    /**
     * Returns early when nothing changes, which avoids a redundant rebind. Otherwise it updates
     * the bound button, if there is one, and calls notifyChanged so the list redraws the row.
     */
    public void setChecked(boolean checked) {
        if (checked == this.checked) {
            return;
        }
        this.checked = checked;
        if (radioButton != null) {
            radioButton.setChecked(checked);
        }

        notifyChanged();
    }
}
