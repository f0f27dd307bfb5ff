/*
 * A preference that shows four radio buttons for the study mode and stores the choice both through
 * the preference's own persistence and in SettingPrefs. onBindView finds the buttons, styles them
 * and checks the one matching SettingPrefs.getStudyMode; only then does it attach the change
 * listener. When the user picks another button, the listener maps its visible text to one of the
 * mode names study, board, quiz or random. It saves that name and records it in savedMode and in
 * the static checkedId.
 */
package alib.wordcommon.setting;

import alib.wordcommon.R;
import alib.wordcommon.ThemeResources;
import lib.page.core.app.util.FontUtils;
import lib.page.core.ng.common.base.TextColorUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.preference.Preference;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class RadioGroupSettingStudyMode extends Preference {

    private Context context;
    /**
     * The last mode applied, either read at bind time or chosen by the user; restoreSelection
     * checks buttons according to it.
     */
    private String savedMode;

    private RadioButton studyRadio;
    private RadioButton boardRadio;
    private RadioButton quizRadio;
    private RadioButton randomRadio;
    private RadioGroup modeGroup;
    private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {

        @Override public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Looked up inside modeGroup by the id the group reports, and kept in a field.
            selectedRadio = (RadioButton) modeGroup.findViewById(checkedId);

            if (!isValidSelection(selectedRadio)) {
                // 다시 현재 설정 상태로 복원한다
                restoreSelection();
                return;
            }

            // The mapping compares the button's text with the localized title strings, so it
            // depends on the layout's button texts matching those resources exactly; text matching
            // none of them falls to study.
            String selectedStr = selectedRadio.getText().toString();

            String modeName;
            if (selectedStr.contentEquals(getContext().getString(R.string.setting_study_mode_title_board))) {
                modeName = "board";
            } else if (selectedStr.contentEquals(getContext().getString(R.string.setting_study_mode_title_quiz))) {
                modeName = "quiz";
            } else if (selectedStr.contentEquals(getContext().getString(R.string.setting_study_mode_title_random))) {
                modeName = "random";
            } else {
                // "암기하기" or 나머지 모든 case
                modeName = "study";
            }

            // Both stores receive the same name; for a button labelled with the quiz title, the
            // value written is quiz.
            persistString(modeName);
            SettingPrefs.setStudyMode(modeName);
            selectedRadio.setChecked(true);

            // Written to the static field, so the last checked id is shared by every instance of
            // this preference.
            RadioGroupSettingStudyMode.checkedId = modeGroup.getCheckedRadioButtonId();

            savedMode = modeName;
        }
    };
    private RadioButton selectedRadio;
    /**
     * Reset to -1 at the start of each bind and then set to the group's checked id, which
     * RadioGroup reports as -1 when no button is checked.
     */
    private static int checkedId;

    public RadioGroupSettingStudyMode(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // The four-button group is placed in the row's widget area.
        setWidgetLayoutResource(R.layout.setting_study_mode_radio_group);
    }

    public RadioGroupSettingStudyMode(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        setWidgetLayoutResource(R.layout.setting_study_mode_radio_group);
    }

    /**
     * Must run after the radio fields are assigned, because it sets fonts on them directly.
     */
    public void styleViews(View view) {
        ConstraintLayout bg = view.findViewById(R.id.radio_group_bg);
        bg.setBackgroundColor(Color.parseColor("#ffffff"));
        FontUtils.applyFont(studyRadio, "font/Asap-Bold.ttf");
        FontUtils.applyFont(boardRadio, "font/Asap-Bold.ttf");
        FontUtils.applyFont(quizRadio, "font/Asap-Bold.ttf");
        FontUtils.applyFont(randomRadio, "font/Asap-Bold.ttf");
        applyButtonBackgrounds(view);
    }

    /**
     * The white background set first is replaced right away by the theme's content color; between
     * themes, only the first two of the four colors passed per button differ.
     */
    private void applyThemeColors(View view) {
        ConstraintLayout bg = view.findViewById(R.id.radio_group_bg);
        bg.setBackgroundColor(Color.parseColor("#ffffff"));

        if (ThemeResources.isDarkTheme()) {
            bg.setBackgroundColor(context.getResources().getColor(R.color.ntheme_background_main_content_dark));
            TextColorUtils.applyTextColors(studyRadio, Color.parseColor("#ffffff"), Color.parseColor("#ffffff"), Color.parseColor("#ffffff"), Color.GRAY);
            TextColorUtils.applyTextColors(boardRadio, Color.parseColor("#ffffff"), Color.parseColor("#ffffff"), Color.parseColor("#ffffff"), Color.GRAY);
            TextColorUtils.applyTextColors(quizRadio, Color.parseColor("#ffffff"), Color.parseColor("#ffffff"), Color.parseColor("#ffffff"), Color.GRAY);
            TextColorUtils.applyTextColors(randomRadio, Color.parseColor("#ffffff"), Color.parseColor("#ffffff"), Color.parseColor("#ffffff"), Color.GRAY);
        } else {
            bg.setBackgroundColor(context.getResources().getColor(R.color.ntheme_background_main_content_light));
            TextColorUtils.applyTextColors(studyRadio, Color.parseColor("#4a4a4a"), Color.parseColor("#4a4a4a"), Color.parseColor("#ffffff"), Color.GRAY);
            TextColorUtils.applyTextColors(boardRadio, Color.parseColor("#4a4a4a"), Color.parseColor("#4a4a4a"), Color.parseColor("#ffffff"), Color.GRAY);
            TextColorUtils.applyTextColors(quizRadio, Color.parseColor("#4a4a4a"), Color.parseColor("#4a4a4a"), Color.parseColor("#ffffff"), Color.GRAY);
            TextColorUtils.applyTextColors(randomRadio, Color.parseColor("#4a4a4a"), Color.parseColor("#4a4a4a"), Color.parseColor("#ffffff"), Color.GRAY);
        }
    }

    /**
     * Recolors through applyThemeColors first, then gives each button its left, center, right or
     * all segment drawable from ThemeResources.
     */
    public void applyButtonBackgrounds(View view) {
        ConstraintLayout bg = view.findViewById(R.id.radio_group_bg);
        bg.setBackgroundColor(Color.parseColor("#ffffff"));
        applyThemeColors(view);

        studyRadio.setBackgroundResource(ThemeResources.getStudyModeLeftDrawable());
        boardRadio.setBackgroundResource(ThemeResources.getStudyModeCenterDrawable());
        quizRadio.setBackgroundResource(ThemeResources.getStudyModeRightDrawable());
        randomRadio.setBackgroundResource(ThemeResources.getStudyModeAllDrawable());
    }

    @Override protected void onBindView(View view) {
        super.onBindView(view);

        checkedId = -1;

        modeGroup = (RadioGroup) view.findViewById(R.id.study_mode);

        studyRadio = (RadioButton) view.findViewById(R.id.radioStudy);
        boardRadio = (RadioButton) view.findViewById(R.id.radioBoard);
        quizRadio = (RadioButton) view.findViewById(R.id.radioQuiz);
        randomRadio = (RadioButton) view.findViewById(R.id.radioAll);

        styleViews(view);

        // Must not be null, because contentEquals is called on it. A stored quiz checks only the
        // quiz button; a value matching none of the four names leaves all buttons unchecked, and
        // checkedId below becomes -1.
        String selectedValue = SettingPrefs.getStudyMode();
        studyRadio.setChecked(selectedValue.contentEquals("study"));
        boardRadio.setChecked(selectedValue.contentEquals("board"));
        quizRadio.setChecked(selectedValue.contentEquals("quiz"));
        randomRadio.setChecked(selectedValue.contentEquals("random"));

        savedMode = selectedValue;
        // Attached after the setChecked calls so that applying the initial state does not trigger
        // a save.
        modeGroup.setOnCheckedChangeListener(checkedChangeListener);
        checkedId = modeGroup.getCheckedRadioButtonId();
    }

    /**
     * Checks the button matching savedMode and unchecks the rest; inside the group, checking a
     * button here reports to the change listener again.
     */
    private void restoreSelection() {
        studyRadio.setChecked(savedMode.contentEquals("study"));
        boardRadio.setChecked(savedMode.contentEquals("board"));
        quizRadio.setChecked(savedMode.contentEquals("quiz"));
        randomRadio.setChecked(savedMode.contentEquals("random"));
    }

    private boolean isValidSelection(RadioButton radioButton) {
        String selectedStr = radioButton.getText().toString();
        if (!selectedStr.contentEquals(getContext().getString(R.string.setting_study_mode_title_board))
            && !selectedStr.contentEquals(getContext().getString(R.string.setting_study_mode_title_quiz))) {
            selectedStr.contentEquals(getContext().getString(R.string.setting_study_mode_title_random));
        }
        return true;
    }

    /**
     * Supplies the android:defaultValue attribute as a string.
     */
    @Override protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getString(index);
    }

    private View.OnClickListener emptyClickListener = new View.OnClickListener() {

        @Override public void onClick(View v) {
            // no action
        }
    };

    private View.OnClickListener persistClickListener = new View.OnClickListener() {

        @Override public void onClick(View v) {
            String value = selectedRadio.getText().toString();
            if (callChangeListener(value)) {
                persistString(value);
            }
        }
    };
}
