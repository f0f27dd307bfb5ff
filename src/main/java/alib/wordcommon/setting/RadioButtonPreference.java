/*
 * A checkbox preference that, on each bind, shrinks its title font as the title grows and colors
 * title and summary for the light or dark theme. It also swaps in a themed checkbox drawable.
 * Whenever the row with key setting_is_word_position_abc is bound, it notifies a single static
 * listener, so a screen can react once that row is shown.
 */
package alib.wordcommon.setting;

import alib.wordcommon.R;
import alib.wordcommon.ThemeResources;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.TextView;

public class RadioButtonPreference extends CheckBoxPreference {

    private Context context;
    /**
     * Static and shared by every instance; whichever code set it last receives the calls, and it
     * stays set until it is replaced.
     */
    public static OnWordPositionChangedListener changeListener;

    public RadioButtonPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;

        // Only this constructor swaps in the toggle_button row layout; the other two keep the
        // inherited layout.
        setLayoutResource(R.layout.toggle_button);
    }

    public RadioButtonPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
    }

    public RadioButtonPreference(Context context) {
        super(context);
        this.context = context;
    }

    @Override protected void onBindView(View view) {
        super.onBindView(view);

        View checkboxView = view.findViewById(android.R.id.checkbox);
        // Styling is skipped when the row has no Checkable view with the checkbox id.
        if (checkboxView != null && checkboxView instanceof Checkable) {
            TextView title = (TextView) view.findViewById(android.R.id.title);
            title.getTextSize();
            // Size steps by title length: up to 25 characters gives 16 dp, 26 to 30 gives 14, 31
            // to 35 gives 12, and longer gives 10. A 32-character title passes the first two
            // checks and ends at 12.
            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            if (getTitle().length() > 25) {
                title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            }
            if (getTitle().length() > 30) {
                title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            }
            if (getTitle().length() > 35) {
                title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            }

            TextView summary = (TextView) view.findViewById(android.R.id.summary);

            if (ThemeResources.isDarkTheme()) {
                title.setTextColor(getContext().getResources().getColor(R.color.ntheme_setting_text_color_title_black));
                summary.setTextColor(getContext().getResources().getColor(R.color.ntheme_setting_text_color_summary_black));
            } else {
                title.setTextColor(getContext().getResources().getColor(R.color.ntheme_setting_text_color_title_light));
                summary.setTextColor(getContext().getResources().getColor(R.color.ntheme_setting_text_color_summary_light));
            }

            ((CheckBox)checkboxView).setButtonDrawable(ThemeResources.getCustomCheckboxDrawable());
        }

        // 단어 위치 설정 항목이 바인딩될 때 리스너에 알린다.
        if (getKey().contentEquals("setting_is_word_position_abc") && changeListener != null) {
            // getKey() must be non-null for every instance, because the key test runs even when
            // styling was skipped; the call repeats on every rebind of that row.
            changeListener.onChanged();
        }
    }

    public interface OnWordPositionChangedListener {
        public void onChanged();
    }
}
