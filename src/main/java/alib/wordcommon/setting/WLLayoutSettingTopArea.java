/*
 * Builds the top panel of a settings screen: a row of study totals (total, today, max combo) and
 * three tappable learn-level rows, each showing how many entries are stored at levels 1, 2 and 3.
 * Construction does nothing beyond the LinearLayout superclass; the owner must call initView,
 * which inflates the layout, caches its children in a TopAreaViews holder, styles them for the
 * current theme and wires the row clicks. refreshStats then reads counts from the StudyRepository
 * singleton and can be called again whenever the data changes. Tapping a row hands its level
 * number to AppNavigator to open the edited-list screen.
 */
package alib.wordcommon.setting;

import alib.wordcommon.AppNavigator;
import alib.wordcommon.R;
import alib.wordcommon.ThemeResources;
import alib.wordcommon.db.StudyRepository;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lib.page.core.ng.common.base.AutoResizeTextView;
import lib.page.core.ng.common.base.TextViewUtils;
import lib.page.core.app.util.FontUtils;

import org.json.JSONArray;

public class WLLayoutSettingTopArea extends LinearLayout {
    /**
     * Kept from initView and used only to reach the application context for inflation.
     */
    private Context context;
    private View layoutView;

    /**
     * Null until initView runs, so refreshStats and applyTheme throw a NullPointerException if
     * called before it.
     */
    private TopAreaViews views;

    /**
     * The one- and two-argument constructors chain down to the three-argument one, which inflates
     * nothing.
     */
    public WLLayoutSettingTopArea(Context context) {
        this(context, null);
    }

    public WLLayoutSettingTopArea(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WLLayoutSettingTopArea(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Order matters here: the holder can only find children after the layout is added, and both
     * theming and click binding read the holder. Each call inflates and adds a further copy of the
     * layout.
     */
    public void initView(Context context) {
        this.context = context;

        // Inflating with a null parent leaves the root without usable layout params, so
        // MATCH_PARENT params are set by hand before the root is added.
        LinearLayout root = (LinearLayout) LayoutInflater.from(this.context.getApplicationContext())
                .inflate(R.layout.layout_setting_top, null, false);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        root.setLayoutParams(layoutParams);
        this.layoutView = root;
        addView(this.layoutView);

        this.views = new TopAreaViews(layoutView);

        applyTheme();

        bindClickListeners();
    }

    /**
     * Titles are reset from string resources and the values are re-read on every call, so this
     * reflects the repository's current state rather than a cached one.
     */
    public void refreshStats() {
        this.views.totalTitle.setText(R.string.setting_top_title_for_total);
        this.views.todayTitle.setText(R.string.setting_top_title_for_today);
        this.views.maxComboTitle.setText(R.string.setting_top_title_for_maxcombo);

        // The repository returns these totals already as strings, so they go into the views
        // unformatted.
        this.views.totalValue.setText(getStudyTotal());
        this.views.todayValue.setText(getStudyToday());
        this.views.maxComboValue.setText(getMaxCombo());

        // Each level's count is the length of the JSON array the repository lists for it; an empty
        // array shows a count of 0.
        JSONArray levelOne = StudyRepository.getInstance().listLevel(1);
        TextViewUtils.setCount(this.views.dontKnowText, levelOne.length());

        JSONArray levelTwo = StudyRepository.getInstance().listLevel(2);
        TextViewUtils.setCount(this.views.confusedText, levelTwo.length());

        JSONArray levelThree = StudyRepository.getInstance().listLevel(3);
        TextViewUtils.setCount(this.views.learnedText, levelThree.length());
    }

    /**
     * These three helpers are thin wrappers over the singleton so refreshStats reads the same way
     * for every statistic.
     */
    private String getStudyTotal() {
        return StudyRepository.getInstance().getTotalCount();
    }

    private String getStudyToday() {
        return StudyRepository.getInstance().getTodayCount();
    }

    private String getMaxCombo() {
        return StudyRepository.getInstance().getQuizMax();
    }

    /**
     * Each row passes a fixed level, 1 for don't-know, 2 for confused and 3 for learned, matching
     * the levels whose counts refreshStats shows on the same row.
     */
    private void bindClickListeners() {
        views.dontKnowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEditor(1);
            }
        });

        views.confusedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEditor(2);
            }
        });

        views.learnedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEditor(3);
            }
        });
    }

    /**
     * Maps the requested level to the value sent as "edit_type". 1, 2 and 3 pass through
     * unchanged; any other value, for example 0, becomes SHOULD_RESET and no screen is opened.
     */
    private void openEditor(int level) {
        final int LEVEL_1 = 1;
        final int LEVEL_2 = 2;
        final int LEVEL_3 = 3;
        final int SHOULD_RESET = -1;

        int targetLevel;

        if (level == LEVEL_1) {
            targetLevel = 1;
        } else if (level == LEVEL_2) {
            targetLevel = 2;
        } else if (level == LEVEL_3) {
            targetLevel = 3;
        } else {
            targetLevel = SHOULD_RESET;
        }

        // Only reached with 1, 2 or 3. For a tap on the confused row the bundle carries edit_type
        // 2 and is opened from whatever activity AppNavigator reports as current.
        if (targetLevel != SHOULD_RESET){
            Bundle bundle = new Bundle();
            bundle.putInt("edit_type", targetLevel);
            AppNavigator.openEditedList(AppNavigator.getCurrentActivity(), bundle);
        }
    }

    /**
     * Public so the owner can restyle the panel after a theme switch without re-inflating. Both
     * branches set the same views: borders, row backgrounds, chevrons, count text colour and level
     * icons. Only the resources and colours differ, so a view added to one branch must be added to
     * the other, or it keeps the previous theme's look.
     */
    public void applyTheme() {
        // The titles get the same font in both themes, so this is done outside the theme check.
        FontUtils.applyFont(this.views.totalTitle, "font/Quicksand-Medium.ttf");
        FontUtils.applyFont(this.views.todayTitle, "font/Quicksand-Medium.ttf");
        FontUtils.applyFont(this.views.maxComboTitle, "font/Quicksand-Medium.ttf");

        if (ThemeResources.isDarkTheme()) {
            views.bottomLeftBorder.setBackgroundColor(Color.parseColor("#545454"));
            views.bottomRightBorder.setBackgroundColor(Color.parseColor("#545454"));

            views.dontKnowButton.setBackgroundResource(R.drawable.selector_setting_top_background_learnlevel_ntheme_black);
            views.confusedButton.setBackgroundResource(R.drawable.selector_setting_top_background_learnlevel_ntheme_black);
            views.learnedButton.setBackgroundResource(R.drawable.selector_setting_top_background_learnlevel_ntheme_black);

            views.dontKnowArrow.setImageResource(R.drawable.setting_chevron_bk);
            views.confusedArrow.setImageResource(R.drawable.setting_chevron_bk);
            views.learnedArrow.setImageResource(R.drawable.setting_chevron_bk);

            views.dontKnowText.setTextColor(Color.parseColor("#ffffff"));
            views.confusedText.setTextColor(Color.parseColor("#ffffff"));
            views.learnedText.setTextColor(Color.parseColor("#ffffff"));

            views.dontKnowIcon.setImageResource(R.drawable.record_dontknow_icon_bk);
            views.confusedIcon.setImageResource(R.drawable.record_confused_icon_bk);
            views.learnedIcon.setImageResource(R.drawable.record_learned_icon_bk);
        } else {
            views.bottomLeftBorder.setBackgroundColor(Color.parseColor("#cdcdcd"));
            views.bottomRightBorder.setBackgroundColor(Color.parseColor("#cdcdcd"));

            views.dontKnowButton.setBackgroundResource(R.drawable.selector_setting_top_background_learnlevel_ntheme_light);
            views.confusedButton.setBackgroundResource(R.drawable.selector_setting_top_background_learnlevel_ntheme_light);
            views.learnedButton.setBackgroundResource(R.drawable.selector_setting_top_background_learnlevel_ntheme_light);

            views.dontKnowArrow.setImageResource(R.drawable.setting_chevron_lit);
            views.confusedArrow.setImageResource(R.drawable.setting_chevron_lit);
            views.learnedArrow.setImageResource(R.drawable.setting_chevron_lit);

            views.dontKnowText.setTextColor(Color.parseColor("#4a4a4a"));
            views.confusedText.setTextColor(Color.parseColor("#4a4a4a"));
            views.learnedText.setTextColor(Color.parseColor("#4a4a4a"));

            views.dontKnowIcon.setImageResource(R.drawable.record_dontknow_icon);
            views.confusedIcon.setImageResource(R.drawable.record_confused_icon);
            views.learnedIcon.setImageResource(R.drawable.record_learned_icon);
        }
        // The top container's colour comes from ThemeResources in both themes, so it follows
        // whatever main button colour that class reports.
        this.views.topContainer.setBackgroundColor(ThemeResources.getMainButtonNormalColor());
    }

    /**
     * Holds every child view looked up once from the inflated root, so the other methods do no
     * repeated findViewById calls. It is a non-static inner class and is only created inside
     * initView.
     */
    class TopAreaViews {
        public LinearLayout topContainer;
        public AutoResizeTextView totalTitle;
        public AutoResizeTextView todayTitle;
        public AutoResizeTextView maxComboTitle;
        public TextView totalValue;
        public TextView todayValue;
        public TextView maxComboValue;

        public LinearLayout bottomContainer;
        public FrameLayout bottomLeftBorder;
        public FrameLayout bottomRightBorder;

        public LinearLayout dontKnowButton;
        public LinearLayout confusedButton;
        public LinearLayout learnedButton;

        public AutoResizeTextView dontKnowText;
        public AutoResizeTextView confusedText;
        public AutoResizeTextView learnedText;

        public ImageView dontKnowArrow;
        public ImageView confusedArrow;
        public ImageView learnedArrow;

        public ImageView dontKnowIcon;
        public ImageView confusedIcon;
        public ImageView learnedIcon;

        /**
         * Each field is found by resource id under the given root. Android's findViewById returns
         * null for an id absent from the layout, and that null only surfaces later, as a
         * NullPointerException in applyTheme, refreshStats or bindClickListeners.
         */
        public TopAreaViews(View root) {
            this.topContainer = root.findViewById(R.id.container_setting_top_top);
            this.totalTitle = root.findViewById(R.id.textview_setting_top_total_title);
            this.todayTitle = root.findViewById(R.id.textview_setting_top_today_title);
            this.maxComboTitle = root.findViewById(R.id.textview_setting_top_maxcombo_title);
            this.totalValue = root.findViewById(R.id.textview_setting_top_total_value);
            this.todayValue = root.findViewById(R.id.textview_setting_top_today_value);
            this.maxComboValue = root.findViewById(R.id.textview_setting_top_maxcombo_value);

            this.bottomContainer = root.findViewById(R.id.container_setting_top_bottom);
            this.bottomLeftBorder = root.findViewById(R.id.border_setting_top_bottom_left);
            this.bottomRightBorder = root.findViewById(R.id.border_setting_top_bottom_right);

            this.dontKnowButton = root.findViewById(R.id.button_learnlevel_dontknow);
            this.confusedButton = root.findViewById(R.id.button_learnlevel_confused);
            this.learnedButton = root.findViewById(R.id.button_learnlevel_learned);

            this.dontKnowText = root.findViewById(R.id.textview_learnlevel_dontknow);
            this.confusedText = root.findViewById(R.id.textview_learnlevel_confused);
            this.learnedText = root.findViewById(R.id.textview_learnlevel_learned);

            this.dontKnowArrow = root.findViewById(R.id.imageview_arrow_dontknow);
            this.confusedArrow = root.findViewById(R.id.imageview_arrow_confused);
            // The learned chevron is looked up by the id imageview_arrow_learnd, spelled as it
            // stands in the resources.
            this.learnedArrow = root.findViewById(R.id.imageview_arrow_learnd);

            this.dontKnowIcon = root.findViewById(R.id.imageview_icon_learnlevel_unknown);
            this.confusedIcon = root.findViewById(R.id.imageview_icon_learnlevel_uncertain);
            this.learnedIcon = root.findViewById(R.id.imageview_icon_learnlevel_learned);
        }
    }
}
