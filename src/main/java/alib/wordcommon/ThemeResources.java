/*
 * Maps the user's saved main theme setting to drawable and color resource IDs, and applies them to
 * buttons, text views, seek bars, image views and the activity status bar. Each theme-dependent
 * lookup reads SettingPrefs.getMainTheme() and passes it through resolveThemeName. That method
 * turns ntheme_random into one of ntheme_1..ntheme_12, picked once and kept in the static
 * cachedRandomTheme, so all getters agree until that field is cleared. Per-theme getters compare
 * the resolved name against ntheme_2..ntheme_12 and keep ntheme_1's resource for anything else,
 * while the light/dark getters rely on isDarkTheme. The styling helpers combine these getters and
 * read resources through BaseApplication.getAppContext().
 */
package alib.wordcommon;

import alib.wordcommon.util.DisplayUtils;
import alib.wordcommon.util.RandomUtil;
import alib.wordcommon.setting.SettingPrefs;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import lib.page.core.app.BaseApplication;
import lib.page.core.app.util.FontUtils;

/**
 * 테마 리소스 제공 → 각 테마별 drawable/color ID 반환 + UI 스타일링 적용 유틸
 * <p>
 * ntheme_random 선택 시 12개 테마 중 무작위 선택 (첫 호출 시 정하고 같은 세션 내 유지).
 * isDarkTheme()는 resolveThemeName()으로 풀린 실제 테마 기준.
 */
public class ThemeResources {
    // ntheme_random 선택 시 유지되는 세션 내 무작위 테마 캐시
    public static String cachedRandomTheme = null;

    /**
     * Resolves the stored setting first, so a random choice is judged by the theme actually
     * picked. The odd-numbered names ntheme_1, 3, 5, 7, 9 and 11 count as dark. Everything else
     * counts as light, including an unrecognised stored value.
     */
    public static boolean isDarkTheme() {
        // The preference is read on every call rather than cached here, so a changed setting is
        // seen by the next lookup. Only the random pick is cached, inside resolveThemeName.
        String theme = resolveThemeName(SettingPrefs.getMainTheme());
        // contentEquals compares the whole character sequence, so "ntheme_1" does not match
        // "ntheme_11". That is why ntheme_11 needs its own term in this chain.
        return theme.contentEquals("ntheme_1") || theme.contentEquals("ntheme_3") || theme.contentEquals("ntheme_5") || theme.contentEquals("ntheme_7") || theme.contentEquals("ntheme_9") || theme.contentEquals("ntheme_11");
    }

    // ─── Drawable 반환 메서드들 (ntheme 12개 케이스) ───

    /**
     * 다이얼로그 헤더 배경 drawable ID 반환
     */
    public static int getDialogHeaderDrawable() {
        // Each getter re-resolves the theme on every call. With ntheme_random, the cached pick
        // keeps all getters in step, so a dialog header and its buttons come from the same
        // resolved theme.
        String theme = resolveThemeName(SettingPrefs.getMainTheme());
        // This value is kept for ntheme_1 and for any name the chain below does not match, so the
        // method never returns an unset ID.
        int id = R.drawable.dialog_header_theme_1; // 기본값: ntheme_1
        // The chain is checked top to bottom and stops at the first exact match. For example, a
        // resolved ntheme_10 fails the ntheme_2..ntheme_9 tests and then selects
        // dialog_header_theme_10.
        if (theme.contentEquals("ntheme_2")) id = R.drawable.dialog_header_theme_2;
        else if (theme.contentEquals("ntheme_3")) id = R.drawable.dialog_header_theme_3;
        else if (theme.contentEquals("ntheme_4")) id = R.drawable.dialog_header_theme_4;
        else if (theme.contentEquals("ntheme_5")) id = R.drawable.dialog_header_theme_5;
        else if (theme.contentEquals("ntheme_6")) id = R.drawable.dialog_header_theme_6;
        else if (theme.contentEquals("ntheme_7")) id = R.drawable.dialog_header_theme_7;
        else if (theme.contentEquals("ntheme_8")) id = R.drawable.dialog_header_theme_8;
        else if (theme.contentEquals("ntheme_9")) id = R.drawable.dialog_header_theme_9;
        else if (theme.contentEquals("ntheme_10")) id = R.drawable.dialog_header_theme_10;
        else if (theme.contentEquals("ntheme_11")) id = R.drawable.dialog_header_theme_11;
        else if (theme.contentEquals("ntheme_12")) id = R.drawable.dialog_header_theme_12;
        // The result is a resource ID, not a loaded Drawable; the caller passes it to a view or to
        // Resources.
        return id;
    }

    /**
     * 선택/비선택 상태를 가진 사각형 셀렉터 배경 drawable ID 반환
     */
    public static int getSelectorBackgroundRectangleDrawable() {
        // Same resolve-then-compare shape as the dialog header getter, here choosing the rectangle
        // selector background for the resolved theme.
        String theme = resolveThemeName(SettingPrefs.getMainTheme());
        // ntheme_1 and any unrecognised setting end up with this rectangle selector.
        int id = R.drawable.selector_background_rectangle_ntheme_1;
        // Example: a stored ntheme_random that resolved to ntheme_7 fails five comparisons and
        // returns selector_background_rectangle_ntheme_7.
        if (theme.contentEquals("ntheme_2")) id = R.drawable.selector_background_rectangle_ntheme_2;
        else if (theme.contentEquals("ntheme_3")) id = R.drawable.selector_background_rectangle_ntheme_3;
        else if (theme.contentEquals("ntheme_4")) id = R.drawable.selector_background_rectangle_ntheme_4;
        else if (theme.contentEquals("ntheme_5")) id = R.drawable.selector_background_rectangle_ntheme_5;
        else if (theme.contentEquals("ntheme_6")) id = R.drawable.selector_background_rectangle_ntheme_6;
        else if (theme.contentEquals("ntheme_7")) id = R.drawable.selector_background_rectangle_ntheme_7;
        else if (theme.contentEquals("ntheme_8")) id = R.drawable.selector_background_rectangle_ntheme_8;
        else if (theme.contentEquals("ntheme_9")) id = R.drawable.selector_background_rectangle_ntheme_9;
        else if (theme.contentEquals("ntheme_10")) id = R.drawable.selector_background_rectangle_ntheme_10;
        else if (theme.contentEquals("ntheme_11")) id = R.drawable.selector_background_rectangle_ntheme_11;
        else if (theme.contentEquals("ntheme_12")) id = R.drawable.selector_background_rectangle_ntheme_12;
        return id;
    }

    /**
     * Returns the pre variant of the main slide rounded background for the resolved theme.
     * ntheme_1 and unmatched names keep the first selector.
     */
    public static int getMainSlideRoundedPreBackgroundDrawable() {
        String theme = resolveThemeName(SettingPrefs.getMainTheme());
        // Resource names in this family are spelled ntheme1..ntheme12 with no underscore, unlike
        // the ntheme_N theme names they are chosen by. A new theme branch must follow that
        // spelling.
        int id = R.drawable.selector_main_slide_rounded_background_pre_ntheme1;
        if (theme.contentEquals("ntheme_2")) id = R.drawable.selector_main_slide_rounded_background_pre_ntheme2;
        else if (theme.contentEquals("ntheme_3")) id = R.drawable.selector_main_slide_rounded_background_pre_ntheme3;
        else if (theme.contentEquals("ntheme_4")) id = R.drawable.selector_main_slide_rounded_background_pre_ntheme4;
        else if (theme.contentEquals("ntheme_5")) id = R.drawable.selector_main_slide_rounded_background_pre_ntheme5;
        else if (theme.contentEquals("ntheme_6")) id = R.drawable.selector_main_slide_rounded_background_pre_ntheme6;
        else if (theme.contentEquals("ntheme_7")) id = R.drawable.selector_main_slide_rounded_background_pre_ntheme7;
        else if (theme.contentEquals("ntheme_8")) id = R.drawable.selector_main_slide_rounded_background_pre_ntheme8;
        else if (theme.contentEquals("ntheme_9")) id = R.drawable.selector_main_slide_rounded_background_pre_ntheme9;
        else if (theme.contentEquals("ntheme_10")) id = R.drawable.selector_main_slide_rounded_background_pre_ntheme10;
        else if (theme.contentEquals("ntheme_11")) id = R.drawable.selector_main_slide_rounded_background_pre_ntheme11;
        else if (theme.contentEquals("ntheme_12")) id = R.drawable.selector_main_slide_rounded_background_pre_ntheme12;
        return id;
    }

    /**
     * Counterpart of the pre variant above, with the same twelve-way mapping and the same ntheme1
     * default, but returning the selector_main_slide_rounded_background_* set.
     */
    public static int getMainSlideRoundedBackgroundDrawable() {
        String theme = resolveThemeName(SettingPrefs.getMainTheme());
        int id = R.drawable.selector_main_slide_rounded_background_ntheme1;
        if (theme.contentEquals("ntheme_2")) id = R.drawable.selector_main_slide_rounded_background_ntheme2;
        else if (theme.contentEquals("ntheme_3")) id = R.drawable.selector_main_slide_rounded_background_ntheme3;
        else if (theme.contentEquals("ntheme_4")) id = R.drawable.selector_main_slide_rounded_background_ntheme4;
        else if (theme.contentEquals("ntheme_5")) id = R.drawable.selector_main_slide_rounded_background_ntheme5;
        else if (theme.contentEquals("ntheme_6")) id = R.drawable.selector_main_slide_rounded_background_ntheme6;
        else if (theme.contentEquals("ntheme_7")) id = R.drawable.selector_main_slide_rounded_background_ntheme7;
        else if (theme.contentEquals("ntheme_8")) id = R.drawable.selector_main_slide_rounded_background_ntheme8;
        else if (theme.contentEquals("ntheme_9")) id = R.drawable.selector_main_slide_rounded_background_ntheme9;
        else if (theme.contentEquals("ntheme_10")) id = R.drawable.selector_main_slide_rounded_background_ntheme10;
        else if (theme.contentEquals("ntheme_11")) id = R.drawable.selector_main_slide_rounded_background_ntheme11;
        else if (theme.contentEquals("ntheme_12")) id = R.drawable.selector_main_slide_rounded_background_ntheme12;
        return id;
    }


    /**
     * Maps the resolved theme to the main TTS button selector. ntheme_1 and unknown names share
     * selector_button_main_tts_ntheme_1.
     */
    public static int getMainTtsButtonDrawable() {
        String theme = resolveThemeName(SettingPrefs.getMainTheme());
        int id = R.drawable.selector_button_main_tts_ntheme_1;
        if (theme.contentEquals("ntheme_2")) id = R.drawable.selector_button_main_tts_ntheme_2;
        else if (theme.contentEquals("ntheme_3")) id = R.drawable.selector_button_main_tts_ntheme_3;
        else if (theme.contentEquals("ntheme_4")) id = R.drawable.selector_button_main_tts_ntheme_4;
        else if (theme.contentEquals("ntheme_5")) id = R.drawable.selector_button_main_tts_ntheme_5;
        else if (theme.contentEquals("ntheme_6")) id = R.drawable.selector_button_main_tts_ntheme_6;
        else if (theme.contentEquals("ntheme_7")) id = R.drawable.selector_button_main_tts_ntheme_7;
        else if (theme.contentEquals("ntheme_8")) id = R.drawable.selector_button_main_tts_ntheme_8;
        else if (theme.contentEquals("ntheme_9")) id = R.drawable.selector_button_main_tts_ntheme_9;
        else if (theme.contentEquals("ntheme_10")) id = R.drawable.selector_button_main_tts_ntheme_10;
        else if (theme.contentEquals("ntheme_11")) id = R.drawable.selector_button_main_tts_ntheme_11;
        else if (theme.contentEquals("ntheme_12")) id = R.drawable.selector_button_main_tts_ntheme_12;
        return id;
    }

    /**
     * Bookmark clip selector per theme. These resource names end in themeN without an underscore,
     * again unlike the theme names they are chosen by.
     */
    public static int getBookmarkClipDrawable() {
        String theme = resolveThemeName(SettingPrefs.getMainTheme());
        int id = R.drawable.selector_button_bookmark_clip_theme1;
        if (theme.contentEquals("ntheme_2")) id = R.drawable.selector_button_bookmark_clip_theme2;
        else if (theme.contentEquals("ntheme_3")) id = R.drawable.selector_button_bookmark_clip_theme3;
        else if (theme.contentEquals("ntheme_4")) id = R.drawable.selector_button_bookmark_clip_theme4;
        else if (theme.contentEquals("ntheme_5")) id = R.drawable.selector_button_bookmark_clip_theme5;
        else if (theme.contentEquals("ntheme_6")) id = R.drawable.selector_button_bookmark_clip_theme6;
        else if (theme.contentEquals("ntheme_7")) id = R.drawable.selector_button_bookmark_clip_theme7;
        else if (theme.contentEquals("ntheme_8")) id = R.drawable.selector_button_bookmark_clip_theme8;
        else if (theme.contentEquals("ntheme_9")) id = R.drawable.selector_button_bookmark_clip_theme9;
        else if (theme.contentEquals("ntheme_10")) id = R.drawable.selector_button_bookmark_clip_theme10;
        else if (theme.contentEquals("ntheme_11")) id = R.drawable.selector_button_bookmark_clip_theme11;
        else if (theme.contentEquals("ntheme_12")) id = R.drawable.selector_button_bookmark_clip_theme12;
        return id;
    }

    /**
     * Done-button selector for the main screen's bottom area. It uses the same twelve-way mapping
     * and falls back to the theme1 resource.
     */
    public static int getMainBottomDoneDrawable() {
        String theme = resolveThemeName(SettingPrefs.getMainTheme());
        int id = R.drawable.selector_main_bottom_done_theme1;
        if (theme.contentEquals("ntheme_2")) id = R.drawable.selector_main_bottom_done_theme2;
        else if (theme.contentEquals("ntheme_3")) id = R.drawable.selector_main_bottom_done_theme3;
        else if (theme.contentEquals("ntheme_4")) id = R.drawable.selector_main_bottom_done_theme4;
        else if (theme.contentEquals("ntheme_5")) id = R.drawable.selector_main_bottom_done_theme5;
        else if (theme.contentEquals("ntheme_6")) id = R.drawable.selector_main_bottom_done_theme6;
        else if (theme.contentEquals("ntheme_7")) id = R.drawable.selector_main_bottom_done_theme7;
        else if (theme.contentEquals("ntheme_8")) id = R.drawable.selector_main_bottom_done_theme8;
        else if (theme.contentEquals("ntheme_9")) id = R.drawable.selector_main_bottom_done_theme9;
        else if (theme.contentEquals("ntheme_10")) id = R.drawable.selector_main_bottom_done_theme10;
        else if (theme.contentEquals("ntheme_11")) id = R.drawable.selector_main_bottom_done_theme11;
        else if (theme.contentEquals("ntheme_12")) id = R.drawable.selector_main_bottom_done_theme12;
        return id;
    }

    /**
     * Selector for the hidden layout of the word content container. Each of ntheme_2..ntheme_12
     * has its own resource; everything else gets the ntheme_1 one.
     */
    public static int getWordContentHideLayoutDrawable() {
        String theme = resolveThemeName(SettingPrefs.getMainTheme());
        int id = R.drawable.selector_word_content_container_hide_layout_ntheme_1;
        if (theme.contentEquals("ntheme_2")) id = R.drawable.selector_word_content_container_hide_layout_ntheme_2;
        else if (theme.contentEquals("ntheme_3")) id = R.drawable.selector_word_content_container_hide_layout_ntheme_3;
        else if (theme.contentEquals("ntheme_4")) id = R.drawable.selector_word_content_container_hide_layout_ntheme_4;
        else if (theme.contentEquals("ntheme_5")) id = R.drawable.selector_word_content_container_hide_layout_ntheme_5;
        else if (theme.contentEquals("ntheme_6")) id = R.drawable.selector_word_content_container_hide_layout_ntheme_6;
        else if (theme.contentEquals("ntheme_7")) id = R.drawable.selector_word_content_container_hide_layout_ntheme_7;
        else if (theme.contentEquals("ntheme_8")) id = R.drawable.selector_word_content_container_hide_layout_ntheme_8;
        else if (theme.contentEquals("ntheme_9")) id = R.drawable.selector_word_content_container_hide_layout_ntheme_9;
        else if (theme.contentEquals("ntheme_10")) id = R.drawable.selector_word_content_container_hide_layout_ntheme_10;
        else if (theme.contentEquals("ntheme_11")) id = R.drawable.selector_word_content_container_hide_layout_ntheme_11;
        else if (theme.contentEquals("ntheme_12")) id = R.drawable.selector_word_content_container_hide_layout_ntheme_12;
        return id;
    }

    /**
     * Per-theme checkbox selector image. getCheckboxDrawable further down is different: it only
     * distinguishes light from dark.
     */
    public static int getCustomCheckboxDrawable() {
        String theme = resolveThemeName(SettingPrefs.getMainTheme());
        int id = R.drawable.selector_image_custom_checkbox_ntheme_1;
        if (theme.contentEquals("ntheme_2")) id = R.drawable.selector_image_custom_checkbox_ntheme_2;
        else if (theme.contentEquals("ntheme_3")) id = R.drawable.selector_image_custom_checkbox_ntheme_3;
        else if (theme.contentEquals("ntheme_4")) id = R.drawable.selector_image_custom_checkbox_ntheme_4;
        else if (theme.contentEquals("ntheme_5")) id = R.drawable.selector_image_custom_checkbox_ntheme_5;
        else if (theme.contentEquals("ntheme_6")) id = R.drawable.selector_image_custom_checkbox_ntheme_6;
        else if (theme.contentEquals("ntheme_7")) id = R.drawable.selector_image_custom_checkbox_ntheme_7;
        else if (theme.contentEquals("ntheme_8")) id = R.drawable.selector_image_custom_checkbox_ntheme_8;
        else if (theme.contentEquals("ntheme_9")) id = R.drawable.selector_image_custom_checkbox_ntheme_9;
        else if (theme.contentEquals("ntheme_10")) id = R.drawable.selector_image_custom_checkbox_ntheme_10;
        else if (theme.contentEquals("ntheme_11")) id = R.drawable.selector_image_custom_checkbox_ntheme_11;
        else if (theme.contentEquals("ntheme_12")) id = R.drawable.selector_image_custom_checkbox_ntheme_12;
        return id;
    }

    /**
     * The left, center, right and all study-mode getters each repeat the same mapping. Adding a
     * theme therefore means adding a branch to each of the four.
     */
    public static int getStudyModeLeftDrawable() {
        String theme = resolveThemeName(SettingPrefs.getMainTheme());
        int id = R.drawable.selector_setting_study_mode_left_ntheme_1;
        if (theme.contentEquals("ntheme_2")) id = R.drawable.selector_setting_study_mode_left_ntheme_2;
        else if (theme.contentEquals("ntheme_3")) id = R.drawable.selector_setting_study_mode_left_ntheme_3;
        else if (theme.contentEquals("ntheme_4")) id = R.drawable.selector_setting_study_mode_left_ntheme_4;
        else if (theme.contentEquals("ntheme_5")) id = R.drawable.selector_setting_study_mode_left_ntheme_5;
        else if (theme.contentEquals("ntheme_6")) id = R.drawable.selector_setting_study_mode_left_ntheme_6;
        else if (theme.contentEquals("ntheme_7")) id = R.drawable.selector_setting_study_mode_left_ntheme_7;
        else if (theme.contentEquals("ntheme_8")) id = R.drawable.selector_setting_study_mode_left_ntheme_8;
        else if (theme.contentEquals("ntheme_9")) id = R.drawable.selector_setting_study_mode_left_ntheme_9;
        else if (theme.contentEquals("ntheme_10")) id = R.drawable.selector_setting_study_mode_left_ntheme_10;
        else if (theme.contentEquals("ntheme_11")) id = R.drawable.selector_setting_study_mode_left_ntheme_11;
        else if (theme.contentEquals("ntheme_12")) id = R.drawable.selector_setting_study_mode_left_ntheme_12;
        return id;
    }

    /**
     * Right-hand study-mode selector. The default for unmatched names is the ntheme_1 resource, as
     * in the left and center getters.
     */
    public static int getStudyModeRightDrawable() {
        String theme = resolveThemeName(SettingPrefs.getMainTheme());
        int id = R.drawable.selector_setting_study_mode_right_ntheme_1;
        if (theme.contentEquals("ntheme_2")) id = R.drawable.selector_setting_study_mode_right_ntheme_2;
        else if (theme.contentEquals("ntheme_3")) id = R.drawable.selector_setting_study_mode_right_ntheme_3;
        else if (theme.contentEquals("ntheme_4")) id = R.drawable.selector_setting_study_mode_right_ntheme_4;
        else if (theme.contentEquals("ntheme_5")) id = R.drawable.selector_setting_study_mode_right_ntheme_5;
        else if (theme.contentEquals("ntheme_6")) id = R.drawable.selector_setting_study_mode_right_ntheme_6;
        else if (theme.contentEquals("ntheme_7")) id = R.drawable.selector_setting_study_mode_right_ntheme_7;
        else if (theme.contentEquals("ntheme_8")) id = R.drawable.selector_setting_study_mode_right_ntheme_8;
        else if (theme.contentEquals("ntheme_9")) id = R.drawable.selector_setting_study_mode_right_ntheme_9;
        else if (theme.contentEquals("ntheme_10")) id = R.drawable.selector_setting_study_mode_right_ntheme_10;
        else if (theme.contentEquals("ntheme_11")) id = R.drawable.selector_setting_study_mode_right_ntheme_11;
        else if (theme.contentEquals("ntheme_12")) id = R.drawable.selector_setting_study_mode_right_ntheme_12;
        return id;
    }

    /**
     * Center study-mode selector, resolved exactly like the left and right variants.
     */
    public static int getStudyModeCenterDrawable() {
        String theme = resolveThemeName(SettingPrefs.getMainTheme());
        int id = R.drawable.selector_setting_study_mode_center_ntheme_1;
        if (theme.contentEquals("ntheme_2")) id = R.drawable.selector_setting_study_mode_center_ntheme_2;
        else if (theme.contentEquals("ntheme_3")) id = R.drawable.selector_setting_study_mode_center_ntheme_3;
        else if (theme.contentEquals("ntheme_4")) id = R.drawable.selector_setting_study_mode_center_ntheme_4;
        else if (theme.contentEquals("ntheme_5")) id = R.drawable.selector_setting_study_mode_center_ntheme_5;
        else if (theme.contentEquals("ntheme_6")) id = R.drawable.selector_setting_study_mode_center_ntheme_6;
        else if (theme.contentEquals("ntheme_7")) id = R.drawable.selector_setting_study_mode_center_ntheme_7;
        else if (theme.contentEquals("ntheme_8")) id = R.drawable.selector_setting_study_mode_center_ntheme_8;
        else if (theme.contentEquals("ntheme_9")) id = R.drawable.selector_setting_study_mode_center_ntheme_9;
        else if (theme.contentEquals("ntheme_10")) id = R.drawable.selector_setting_study_mode_center_ntheme_10;
        else if (theme.contentEquals("ntheme_11")) id = R.drawable.selector_setting_study_mode_center_ntheme_11;
        else if (theme.contentEquals("ntheme_12")) id = R.drawable.selector_setting_study_mode_center_ntheme_12;
        return id;
    }


    /**
     * Study-mode selector for the all option, with the same ntheme_1 default for unmatched names.
     */
    public static int getStudyModeAllDrawable() {
        String theme = resolveThemeName(SettingPrefs.getMainTheme());
        int id = R.drawable.selector_setting_study_mode_all_ntheme_1;
        if (theme.contentEquals("ntheme_2")) id = R.drawable.selector_setting_study_mode_all_ntheme_2;
        else if (theme.contentEquals("ntheme_3")) id = R.drawable.selector_setting_study_mode_all_ntheme_3;
        else if (theme.contentEquals("ntheme_4")) id = R.drawable.selector_setting_study_mode_all_ntheme_4;
        else if (theme.contentEquals("ntheme_5")) id = R.drawable.selector_setting_study_mode_all_ntheme_5;
        else if (theme.contentEquals("ntheme_6")) id = R.drawable.selector_setting_study_mode_all_ntheme_6;
        else if (theme.contentEquals("ntheme_7")) id = R.drawable.selector_setting_study_mode_all_ntheme_7;
        else if (theme.contentEquals("ntheme_8")) id = R.drawable.selector_setting_study_mode_all_ntheme_8;
        else if (theme.contentEquals("ntheme_9")) id = R.drawable.selector_setting_study_mode_all_ntheme_9;
        else if (theme.contentEquals("ntheme_10")) id = R.drawable.selector_setting_study_mode_all_ntheme_10;
        else if (theme.contentEquals("ntheme_11")) id = R.drawable.selector_setting_study_mode_all_ntheme_11;
        else if (theme.contentEquals("ntheme_12")) id = R.drawable.selector_setting_study_mode_all_ntheme_12;
        return id;
    }


    /**
     * 예문 TTS 버튼 drawable ID 반환
     */
    public static int getExampleTtsDrawable() {
        // bindHighlightedTitle also uses this selector for its speaker icon, so changing the
        // mapping here changes that icon too.
        String theme = resolveThemeName(SettingPrefs.getMainTheme());
        int id = R.drawable.selector_button_example_tts_ntheme_1;
        if (theme.contentEquals("ntheme_2")) id = R.drawable.selector_button_example_tts_ntheme_2;
        else if (theme.contentEquals("ntheme_3")) id = R.drawable.selector_button_example_tts_ntheme_3;
        else if (theme.contentEquals("ntheme_4")) id = R.drawable.selector_button_example_tts_ntheme_4;
        else if (theme.contentEquals("ntheme_5")) id = R.drawable.selector_button_example_tts_ntheme_5;
        else if (theme.contentEquals("ntheme_6")) id = R.drawable.selector_button_example_tts_ntheme_6;
        else if (theme.contentEquals("ntheme_7")) id = R.drawable.selector_button_example_tts_ntheme_7;
        else if (theme.contentEquals("ntheme_8")) id = R.drawable.selector_button_example_tts_ntheme_8;
        else if (theme.contentEquals("ntheme_9")) id = R.drawable.selector_button_example_tts_ntheme_9;
        else if (theme.contentEquals("ntheme_10")) id = R.drawable.selector_button_example_tts_ntheme_10;
        else if (theme.contentEquals("ntheme_11")) id = R.drawable.selector_button_example_tts_ntheme_11;
        else if (theme.contentEquals("ntheme_12")) id = R.drawable.selector_button_example_tts_ntheme_12;
        return id;
    }

    /**
     * With forDialog, each odd/even pair collapses onto the even theme's drawable; for example,
     * ntheme_5 and ntheme_6 both give button_round_color_theme_6. Without it, each theme gets its
     * own drawable. In both branches an unmatched name keeps button_round_color_theme_1.
     */
    public static int getRoundButtonColorDrawable(boolean forDialog) {
        String theme = resolveThemeName(SettingPrefs.getMainTheme());
        int id = R.drawable.button_round_color_theme_1;
        if (forDialog) {
            // ntheme_1 is matched in the dialog branch too. So, for dialogs,
            // button_round_color_theme_1 is returned only for a name outside ntheme_1..ntheme_12.
            if (theme.contentEquals("ntheme_1") || theme.contentEquals("ntheme_2"))
                id = R.drawable.button_round_color_theme_2;
            else if (theme.contentEquals("ntheme_3") || theme.contentEquals("ntheme_4"))
                id = R.drawable.button_round_color_theme_4;
            else if (theme.contentEquals("ntheme_5") || theme.contentEquals("ntheme_6"))
                id = R.drawable.button_round_color_theme_6;
            else if (theme.contentEquals("ntheme_7") || theme.contentEquals("ntheme_8"))
                id = R.drawable.button_round_color_theme_8;
            else if (theme.contentEquals("ntheme_9") || theme.contentEquals("ntheme_10"))
                id = R.drawable.button_round_color_theme_10;
            else if (theme.contentEquals("ntheme_11") || theme.contentEquals("ntheme_12"))
                id = R.drawable.button_round_color_theme_12;
        } else {
            // Non-dialog branch: ntheme_2..ntheme_12 each map to their own numbered drawable, and
            // ntheme_1 keeps the default.
            if (theme.contentEquals("ntheme_2")) id = R.drawable.button_round_color_theme_2;
            else if (theme.contentEquals("ntheme_3")) id = R.drawable.button_round_color_theme_3;
            else if (theme.contentEquals("ntheme_4")) id = R.drawable.button_round_color_theme_4;
            else if (theme.contentEquals("ntheme_5")) id = R.drawable.button_round_color_theme_5;
            else if (theme.contentEquals("ntheme_6")) id = R.drawable.button_round_color_theme_6;
            else if (theme.contentEquals("ntheme_7")) id = R.drawable.button_round_color_theme_7;
            else if (theme.contentEquals("ntheme_8")) id = R.drawable.button_round_color_theme_8;
            else if (theme.contentEquals("ntheme_9")) id = R.drawable.button_round_color_theme_9;
            else if (theme.contentEquals("ntheme_10")) id = R.drawable.button_round_color_theme_10;
            else if (theme.contentEquals("ntheme_11")) id = R.drawable.button_round_color_theme_11;
            else if (theme.contentEquals("ntheme_12")) id = R.drawable.button_round_color_theme_12;
        }
        return id;
    }

    /**
     * Plain round button background, one per theme. styleRoundButton is its caller within this
     * class.
     */
    public static int getRoundButtonDrawable() {
        String theme = resolveThemeName(SettingPrefs.getMainTheme());
        int id = R.drawable.button_round_theme_1;
        if (theme.contentEquals("ntheme_2")) id = R.drawable.button_round_theme_2;
        else if (theme.contentEquals("ntheme_3")) id = R.drawable.button_round_theme_3;
        else if (theme.contentEquals("ntheme_4")) id = R.drawable.button_round_theme_4;
        else if (theme.contentEquals("ntheme_5")) id = R.drawable.button_round_theme_5;
        else if (theme.contentEquals("ntheme_6")) id = R.drawable.button_round_theme_6;
        else if (theme.contentEquals("ntheme_7")) id = R.drawable.button_round_theme_7;
        else if (theme.contentEquals("ntheme_8")) id = R.drawable.button_round_theme_8;
        else if (theme.contentEquals("ntheme_9")) id = R.drawable.button_round_theme_9;
        else if (theme.contentEquals("ntheme_10")) id = R.drawable.button_round_theme_10;
        else if (theme.contentEquals("ntheme_11")) id = R.drawable.button_round_theme_11;
        else if (theme.contentEquals("ntheme_12")) id = R.drawable.button_round_theme_12;
        return id;
    }

    /**
     * 작은 둥근 버튼 drawable ID 반환
     */
    public static int getLittleRoundButtonDrawable() {
        // Delegates with forDialog false, which gives the one-drawable-per-theme mapping.
        return getLittleRoundButtonDrawable(false);
    }

    /**
     * Same pairing rule as getRoundButtonColorDrawable. With forDialog, a resolved ntheme_9 or
     * ntheme_10 both yield button_little_round_theme_10. Without it, ntheme_9 yields
     * button_little_round_theme_9.
     */
    public static int getLittleRoundButtonDrawable(boolean forDialog) {
        String theme = resolveThemeName(SettingPrefs.getMainTheme());
        int id = R.drawable.button_little_round_theme_1;
        if (forDialog) {
            // In the dialog branch ntheme_1 maps to the theme_2 drawable, leaving the theme_1
            // default for unknown names only.
            if (theme.contentEquals("ntheme_1") || theme.contentEquals("ntheme_2"))
                id = R.drawable.button_little_round_theme_2;
            else if (theme.contentEquals("ntheme_3") || theme.contentEquals("ntheme_4"))
                id = R.drawable.button_little_round_theme_4;
            else if (theme.contentEquals("ntheme_5") || theme.contentEquals("ntheme_6"))
                id = R.drawable.button_little_round_theme_6;
            else if (theme.contentEquals("ntheme_7") || theme.contentEquals("ntheme_8"))
                id = R.drawable.button_little_round_theme_8;
            else if (theme.contentEquals("ntheme_9") || theme.contentEquals("ntheme_10"))
                id = R.drawable.button_little_round_theme_10;
            else if (theme.contentEquals("ntheme_11") || theme.contentEquals("ntheme_12"))
                id = R.drawable.button_little_round_theme_12;
        } else {
            // Non-dialog branch: a direct one-to-one mapping from ntheme_N to
            // button_little_round_theme_N.
            if (theme.contentEquals("ntheme_2")) id = R.drawable.button_little_round_theme_2;
            else if (theme.contentEquals("ntheme_3")) id = R.drawable.button_little_round_theme_3;
            else if (theme.contentEquals("ntheme_4")) id = R.drawable.button_little_round_theme_4;
            else if (theme.contentEquals("ntheme_5")) id = R.drawable.button_little_round_theme_5;
            else if (theme.contentEquals("ntheme_6")) id = R.drawable.button_little_round_theme_6;
            else if (theme.contentEquals("ntheme_7")) id = R.drawable.button_little_round_theme_7;
            else if (theme.contentEquals("ntheme_8")) id = R.drawable.button_little_round_theme_8;
            else if (theme.contentEquals("ntheme_9")) id = R.drawable.button_little_round_theme_9;
            else if (theme.contentEquals("ntheme_10")) id = R.drawable.button_little_round_theme_10;
            else if (theme.contentEquals("ntheme_11")) id = R.drawable.button_little_round_theme_11;
            else if (theme.contentEquals("ntheme_12")) id = R.drawable.button_little_round_theme_12;
        }
        return id;
    }

    /**
     * Quiz example button background for the resolved theme; ntheme_1 and unmatched names share
     * button_quiz_example_theme_1.
     */
    public static int getQuizExampleDrawable() {
        String theme = resolveThemeName(SettingPrefs.getMainTheme());
        int id = R.drawable.button_quiz_example_theme_1;
        if (theme.contentEquals("ntheme_2")) id = R.drawable.button_quiz_example_theme_2;
        else if (theme.contentEquals("ntheme_3")) id = R.drawable.button_quiz_example_theme_3;
        else if (theme.contentEquals("ntheme_4")) id = R.drawable.button_quiz_example_theme_4;
        else if (theme.contentEquals("ntheme_5")) id = R.drawable.button_quiz_example_theme_5;
        else if (theme.contentEquals("ntheme_6")) id = R.drawable.button_quiz_example_theme_6;
        else if (theme.contentEquals("ntheme_7")) id = R.drawable.button_quiz_example_theme_7;
        else if (theme.contentEquals("ntheme_8")) id = R.drawable.button_quiz_example_theme_8;
        else if (theme.contentEquals("ntheme_9")) id = R.drawable.button_quiz_example_theme_9;
        else if (theme.contentEquals("ntheme_10")) id = R.drawable.button_quiz_example_theme_10;
        else if (theme.contentEquals("ntheme_11")) id = R.drawable.button_quiz_example_theme_11;
        else if (theme.contentEquals("ntheme_12")) id = R.drawable.button_quiz_example_theme_12;
        return id;
    }

    /**
     * SeekBar 썸(thumb) drawable ID 반환
     */
    public static int getSeekbarThumbDrawable() {
        // styleSeekBar uses this together with the progress getter, so both parts of a seek bar
        // follow the same resolved theme.
        String theme = resolveThemeName(SettingPrefs.getMainTheme());
        int id = R.drawable.seekbar_theme_1_thumb;
        if (theme.contentEquals("ntheme_2")) id = R.drawable.seekbar_theme_2_thumb;
        else if (theme.contentEquals("ntheme_3")) id = R.drawable.seekbar_theme_3_thumb;
        else if (theme.contentEquals("ntheme_4")) id = R.drawable.seekbar_theme_4_thumb;
        else if (theme.contentEquals("ntheme_5")) id = R.drawable.seekbar_theme_5_thumb;
        else if (theme.contentEquals("ntheme_6")) id = R.drawable.seekbar_theme_6_thumb;
        else if (theme.contentEquals("ntheme_7")) id = R.drawable.seekbar_theme_7_thumb;
        else if (theme.contentEquals("ntheme_8")) id = R.drawable.seekbar_theme_8_thumb;
        else if (theme.contentEquals("ntheme_9")) id = R.drawable.seekbar_theme_9_thumb;
        else if (theme.contentEquals("ntheme_10")) id = R.drawable.seekbar_theme_10_thumb;
        else if (theme.contentEquals("ntheme_11")) id = R.drawable.seekbar_theme_11_thumb;
        else if (theme.contentEquals("ntheme_12")) id = R.drawable.seekbar_theme_12_thumb;
        return id;
    }

    /**
     * SeekBar 진행(progress) drawable ID 반환
     */
    public static int getSeekbarProgressDrawable() {
        String theme = resolveThemeName(SettingPrefs.getMainTheme());
        // The progress resource names are spelled with prgress and must be referenced exactly that
        // way.
        int id = R.drawable.seekbar_theme_1_prgress;
        if (theme.contentEquals("ntheme_2")) id = R.drawable.seekbar_theme_2_prgress;
        else if (theme.contentEquals("ntheme_3")) id = R.drawable.seekbar_theme_3_prgress;
        else if (theme.contentEquals("ntheme_4")) id = R.drawable.seekbar_theme_4_prgress;
        else if (theme.contentEquals("ntheme_5")) id = R.drawable.seekbar_theme_5_prgress;
        else if (theme.contentEquals("ntheme_6")) id = R.drawable.seekbar_theme_6_prgress;
        else if (theme.contentEquals("ntheme_7")) id = R.drawable.seekbar_theme_7_prgress;
        else if (theme.contentEquals("ntheme_8")) id = R.drawable.seekbar_theme_8_prgress;
        else if (theme.contentEquals("ntheme_9")) id = R.drawable.seekbar_theme_9_prgress;
        else if (theme.contentEquals("ntheme_10")) id = R.drawable.seekbar_theme_10_prgress;
        else if (theme.contentEquals("ntheme_11")) id = R.drawable.seekbar_theme_11_prgress;
        else if (theme.contentEquals("ntheme_12")) id = R.drawable.seekbar_theme_12_prgress;
        return id;
    }

    /**
     * 다이얼로그 버튼 drawable ID 반환
     */
    public static int getDialogButtonDrawable() {
        // Only the light/dark split matters here, so all six dark themes share one selector and
        // all six light themes share the other.
        return isDarkTheme() ? R.drawable.selector_dialog_button_dark : R.drawable.selector_dialog_button_light;
    }

    /**
     * 기본 텍스트 색상 반환
     */
    public static int getTextColor() {
        // Returns a single color int rather than a state list. When the resource is a selector,
        // getColor yields its default color; getTextColorStateList returns the state-list form of
        // the same resources.
        int colorResId = isDarkTheme() ? R.color.color_text_dark : R.color.color_text_light;
        // Resources come from the application context obtained through BaseApplication, so no
        // Activity or View is needed to call this.
        return BaseApplication.getAppContext().getResources().getColor(colorResId);
    }

    /**
     * Secondary text color
     */
    public static int getSubTextColor() {
        // Independent of the theme: every theme, light or dark, gets the same text_sub color.
        return BaseApplication.getAppContext().getResources().getColor(R.color.text_sub);
    }

    /**
     * 설정 항목 제목 텍스트 색상 반환
     */
    public static int getSettingTitleTextColor() {
        // Dark themes use the _black resource and light themes the _light one. This is the same
        // odd/even rule that bindHighlightedTitle spells out theme by theme.
        int colorResId = isDarkTheme() ? R.color.ntheme_setting_text_color_title_black : R.color.ntheme_setting_text_color_title_light;
        return BaseApplication.getAppContext().getResources().getColor(colorResId);
    }

    /**
     * 설정 항목 요약 텍스트 색상 반환
     */
    public static int getSettingSummaryTextColor() {
        // bindHighlightedTitle also applies this color to its sheet text view.
        int colorResId = isDarkTheme() ? R.color.ntheme_setting_text_color_summary_black : R.color.ntheme_setting_text_color_summary_light;
        return BaseApplication.getAppContext().getResources().getColor(colorResId);
    }

    // ─── 상태바/액션바 유틸 ───

    /**
     * 상태바를 앱 액센트 색상으로 설정 + 밝은 아이콘
     */
    public static void applyThemeToStatusBar(Activity activity) {
        // The bar color follows the resolved theme's accent from getAccentColorHex. Passing true
        // makes setLightStatusIcons clear the light-status-bar flag, so icons stay light in every
        // theme.
        setStatusBarColor(activity, getAccentColor());
        setLightStatusIcons(activity, true);
    }

    /**
     * 액션바 색상으로 상태바 설정
     */
    public static void applyActionBarStatusBar(Activity activity) {
        // The bar takes the light or dark action bar color. Passing false lets setLightStatusIcons
        // choose dark icons on light themes and light icons on dark themes.
        setStatusBarColor(activity, getActionBarColor());
        setLightStatusIcons(activity, false);
    }

    /**
     * Does nothing below Android 5.0 (API 21), where Window.setStatusBarColor is not available;
     * older devices keep their default status bar.
     */
    private static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // The translucent-status flag must be cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
            // added. Otherwise the window does not paint the status bar with the color passed
            // next.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    /**
     * Below Android 6.0 (API 23) the light-status-bar flag is unavailable, so icons are left
     * unchanged there.
     */
    private static void setLightStatusIcons(Activity activity, boolean useDarkBackground) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = activity.getWindow();
            // Starts from the decor view's current flags and changes only
            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, so other system UI flags already set on the window
            // are kept.
            int flags = window.getDecorView().getSystemUiVisibility();
            if (isDarkTheme() || useDarkBackground) {
                // Clearing the flag gives light icons for a dark bar. This branch is taken
                // whenever the theme is dark, whatever the argument says.
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                // Setting the flag requests dark icons. That happens only for a light theme with
                // useDarkBackground false.
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            // Writes the modified flags back; until this call the change to the local copy has no
            // effect on the window.
            window.getDecorView().setSystemUiVisibility(flags);
        }
    }

    // ─── 추가 색상 메서드 ───

    /**
     * 메인 버튼 배경 색상
     */
    public static int getMainButtonNormalColor() {
        // Main button color per theme, returned as a resolved color int rather than a resource ID.
        String theme = resolveThemeName(SettingPrefs.getMainTheme());
        // Default for ntheme_1 and any unmatched name. bindHighlightedTitle also reads these
        // *_main_button_nor colors directly.
        int colorRes = R.color.ntheme_1_main_button_nor;
        if (theme.contentEquals("ntheme_2")) colorRes = R.color.ntheme_2_main_button_nor;
        else if (theme.contentEquals("ntheme_3")) colorRes = R.color.ntheme_3_main_button_nor;
        else if (theme.contentEquals("ntheme_4")) colorRes = R.color.ntheme_4_main_button_nor;
        else if (theme.contentEquals("ntheme_5")) colorRes = R.color.ntheme_5_main_button_nor;
        else if (theme.contentEquals("ntheme_6")) colorRes = R.color.ntheme_6_main_button_nor;
        else if (theme.contentEquals("ntheme_7")) colorRes = R.color.ntheme_7_main_button_nor;
        else if (theme.contentEquals("ntheme_8")) colorRes = R.color.ntheme_8_main_button_nor;
        else if (theme.contentEquals("ntheme_9")) colorRes = R.color.ntheme_9_main_button_nor;
        else if (theme.contentEquals("ntheme_10")) colorRes = R.color.ntheme_10_main_button_nor;
        else if (theme.contentEquals("ntheme_11")) colorRes = R.color.ntheme_11_main_button_nor;
        else if (theme.contentEquals("ntheme_12")) colorRes = R.color.ntheme_12_main_button_nor;
        // Converted through the application context's Resources at call time, so the value
        // reflects the current configuration.
        return BaseApplication.getAppContext().getResources().getColor(colorRes);
    }

    /**
     * 메인 단어 색상
     */
    public static int getMainWordColor() {
        // Main word color per theme. bindHighlightedTitle uses ntheme_1_main_word as its default
        // highlight color.
        String theme = resolveThemeName(SettingPrefs.getMainTheme());
        int colorRes = R.color.ntheme_1_main_word;
        if (theme.contentEquals("ntheme_2")) colorRes = R.color.ntheme_2_main_word;
        else if (theme.contentEquals("ntheme_3")) colorRes = R.color.ntheme_3_main_word;
        else if (theme.contentEquals("ntheme_4")) colorRes = R.color.ntheme_4_main_word;
        else if (theme.contentEquals("ntheme_5")) colorRes = R.color.ntheme_5_main_word;
        else if (theme.contentEquals("ntheme_6")) colorRes = R.color.ntheme_6_main_word;
        else if (theme.contentEquals("ntheme_7")) colorRes = R.color.ntheme_7_main_word;
        else if (theme.contentEquals("ntheme_8")) colorRes = R.color.ntheme_8_main_word;
        else if (theme.contentEquals("ntheme_9")) colorRes = R.color.ntheme_9_main_word;
        else if (theme.contentEquals("ntheme_10")) colorRes = R.color.ntheme_10_main_word;
        else if (theme.contentEquals("ntheme_11")) colorRes = R.color.ntheme_11_main_word;
        else if (theme.contentEquals("ntheme_12")) colorRes = R.color.ntheme_12_main_word;
        return BaseApplication.getAppContext().getResources().getColor(colorRes);
    }

    /**
     * 메인 단어 pre 색상
     */
    public static int getMainWordPreColor() {
        // Per-theme pre variant of the main word color, resolved like getMainWordColor, with
        // ntheme_1's value for unmatched names.
        String theme = resolveThemeName(SettingPrefs.getMainTheme());
        int colorRes = R.color.ntheme_1_main_word_pre;
        if (theme.contentEquals("ntheme_2")) colorRes = R.color.ntheme_2_main_word_pre;
        else if (theme.contentEquals("ntheme_3")) colorRes = R.color.ntheme_3_main_word_pre;
        else if (theme.contentEquals("ntheme_4")) colorRes = R.color.ntheme_4_main_word_pre;
        else if (theme.contentEquals("ntheme_5")) colorRes = R.color.ntheme_5_main_word_pre;
        else if (theme.contentEquals("ntheme_6")) colorRes = R.color.ntheme_6_main_word_pre;
        else if (theme.contentEquals("ntheme_7")) colorRes = R.color.ntheme_7_main_word_pre;
        else if (theme.contentEquals("ntheme_8")) colorRes = R.color.ntheme_8_main_word_pre;
        else if (theme.contentEquals("ntheme_9")) colorRes = R.color.ntheme_9_main_word_pre;
        else if (theme.contentEquals("ntheme_10")) colorRes = R.color.ntheme_10_main_word_pre;
        else if (theme.contentEquals("ntheme_11")) colorRes = R.color.ntheme_11_main_word_pre;
        else if (theme.contentEquals("ntheme_12")) colorRes = R.color.ntheme_12_main_word_pre;
        return BaseApplication.getAppContext().getResources().getColor(colorRes);
    }

    /**
     * 현재 테마의 액센트 색상 hex 문자열 반환
     */
    public static String getAccentColorHex() {
        // Returns a literal hex string instead of a resource. Pairs 5/6 and 9/10 share one value,
        // while the other pairs differ. Any name not listed, including ntheme_1, gets the final
        // default.
        String theme = resolveThemeName(SettingPrefs.getMainTheme());
        if (theme.contentEquals("ntheme_2")) return "#4ed3f6";
        if (theme.contentEquals("ntheme_3")) return "#04d6c4";
        if (theme.contentEquals("ntheme_4")) return "#0cd1c0";
        if (theme.contentEquals("ntheme_5")) return "#fa813d";      // orange
        if (theme.contentEquals("ntheme_6")) return "#fa813d";      // orange
        if (theme.contentEquals("ntheme_7")) return "#f77cb9";      // pink
        if (theme.contentEquals("ntheme_8")) return "#f461a8";      // pink
        if (theme.contentEquals("ntheme_9")) return "#b75fe9";      // purple
        if (theme.contentEquals("ntheme_10")) return "#b75fe9";     // purple
        if (theme.contentEquals("ntheme_11")) return "#9b9b9b";     // gray
        if (theme.contentEquals("ntheme_12")) return "#c5c5c5";     // gray
        // Reached for ntheme_1 and for any value resolveThemeName passes through unchanged that is
        // not ntheme_2..ntheme_12.
        return "#18bcf6";                           // 기본값 (ntheme_1): cyan
    }

    /**
     * 현재 테마의 액센트 색상을 int로 반환 (setTextColor 등 직접 사용)
     */
    public static int getAccentColor() {
        // Color.parseColor accepts the #rrggbb strings above and returns an opaque color int. Any
        // new value added to getAccentColorHex must keep a form parseColor accepts, or this call
        // throws IllegalArgumentException.
        return Color.parseColor(getAccentColorHex());
    }

    /**
     * 제목 텍스트에 테마 색상 하이라이트 적용
     * - 좌측 아이콘: 예문 TTS
     * - 보조 텍스트 뷰: 설정 요약 텍스트 색상
     */
    public static void bindHighlightedTitle(ImageView ttsImage, TextView titleView, String fullText, String highlightFragment, TextView sheetView) {
        // ttsImage and sheetView are dereferenced before anything else, so passing null for either
        // throws NullPointerException.
        ttsImage.setImageResource(getExampleTtsDrawable());
        sheetView.setTextColor(getSettingSummaryTextColor());

        // The theme is resolved again, separately from the getters just called. With
        // ntheme_random, the shared cache keeps it consistent with the TTS icon already set.
        String theme = resolveThemeName(SettingPrefs.getMainTheme());
        Context ctx = BaseApplication.getAppContext();
        // These starting colors are the ntheme_1 pair, and they also apply to any unmatched name.
        int normalColor = ctx.getResources().getColor(R.color.ntheme_setting_text_color_title_black);
        int highlightColor = ctx.getResources().getColor(R.color.ntheme_1_main_word);

        // Even-numbered themes get the light title color and odd ones the black title color. For
        // example, ntheme_4 gives title_light text with an ntheme_4_main_button_nor highlight,
        // while ntheme_1 keeps the main word color as its highlight.
        if (theme.contentEquals("ntheme_2")) {
            normalColor = ctx.getResources().getColor(R.color.ntheme_setting_text_color_title_light);
            highlightColor = ctx.getResources().getColor(R.color.ntheme_2_main_button_nor);
        } else if (theme.contentEquals("ntheme_3")) {
            normalColor = ctx.getResources().getColor(R.color.ntheme_setting_text_color_title_black);
            highlightColor = ctx.getResources().getColor(R.color.ntheme_3_main_button_nor);
        } else if (theme.contentEquals("ntheme_4")) {
            normalColor = ctx.getResources().getColor(R.color.ntheme_setting_text_color_title_light);
            highlightColor = ctx.getResources().getColor(R.color.ntheme_4_main_button_nor);
        } else if (theme.contentEquals("ntheme_5")) {
            normalColor = ctx.getResources().getColor(R.color.ntheme_setting_text_color_title_black);
            highlightColor = ctx.getResources().getColor(R.color.ntheme_5_main_button_nor);
        } else if (theme.contentEquals("ntheme_6")) {
            normalColor = ctx.getResources().getColor(R.color.ntheme_setting_text_color_title_light);
            highlightColor = ctx.getResources().getColor(R.color.ntheme_6_main_button_nor);
        } else if (theme.contentEquals("ntheme_7")) {
            normalColor = ctx.getResources().getColor(R.color.ntheme_setting_text_color_title_black);
            highlightColor = ctx.getResources().getColor(R.color.ntheme_7_main_button_nor);
        } else if (theme.contentEquals("ntheme_8")) {
            normalColor = ctx.getResources().getColor(R.color.ntheme_setting_text_color_title_light);
            highlightColor = ctx.getResources().getColor(R.color.ntheme_8_main_button_nor);
        } else if (theme.contentEquals("ntheme_9")) {
            normalColor = ctx.getResources().getColor(R.color.ntheme_setting_text_color_title_black);
            highlightColor = ctx.getResources().getColor(R.color.ntheme_9_main_button_nor);
        } else if (theme.contentEquals("ntheme_10")) {
            normalColor = ctx.getResources().getColor(R.color.ntheme_setting_text_color_title_light);
            highlightColor = ctx.getResources().getColor(R.color.ntheme_10_main_button_nor);
        } else if (theme.contentEquals("ntheme_11")) {
            // ntheme_11 and ntheme_12 take their highlight from the ntheme_1 and ntheme_2 button
            // colors rather than from resources named after themselves.
            normalColor = ctx.getResources().getColor(R.color.ntheme_setting_text_color_title_black);
            highlightColor = ctx.getResources().getColor(R.color.ntheme_1_main_button_nor);
        } else if (theme.contentEquals("ntheme_12")) {
            normalColor = ctx.getResources().getColor(R.color.ntheme_setting_text_color_title_light);
            highlightColor = ctx.getResources().getColor(R.color.ntheme_2_main_button_nor);
        }

        // highlightText receives the fragment wrapped in a one-element String array, together with
        // both colors. The returned value replaces the title view's text.
        titleView.setText(DisplayUtils.highlightText(fullText,
                new String[]{highlightFragment},
                normalColor, highlightColor, false));
    }

    /**
     * Any name other than ntheme_random is returned unchanged, even one outside
     * ntheme_1..ntheme_12, and the callers' defaults handle it. theme must not be null, since
     * contentEquals is called on it.
     */
    public static String resolveThemeName(String theme) {
        if (!theme.contentEquals("ntheme_random")) {
            return theme;
        }
        // The random pick is made only while the static field is null and is then reused by every
        // caller. Assigning null to cachedRandomTheme makes the next call draw again.
        if (cachedRandomTheme == null) {
            try {
                String[] themes = new String[]{
                        "ntheme_1", "ntheme_2", "ntheme_3", "ntheme_4",
                        "ntheme_5", "ntheme_6", "ntheme_7", "ntheme_8",
                        "ntheme_9", "ntheme_10", "ntheme_11", "ntheme_12",
                };
                // The array holds 12 names, so indexes 0..11 select ntheme_1..ntheme_12. An index
                // outside that range throws ArrayIndexOutOfBoundsException, which the catch turns
                // into the fallback.
                cachedRandomTheme = themes[RandomUtil.nextInt(themes.length)];
            } catch (Exception e) {
                // Any exception, whether from RandomUtil or the array access, fixes the cached
                // theme at ntheme_2. Later calls then reuse it instead of drawing again.
                cachedRandomTheme = "ntheme_2";
            }
        }
        // Switching the setting away from ntheme_random and back returns this same earlier pick,
        // unless cachedRandomTheme was cleared in between.
        return cachedRandomTheme;
    }

    // ─── UI 스타일링 헬퍼 메서드들 ───

    /**
     * SeekBar에 테마 적용
     */
    public static void styleSeekBar(SeekBar seekBar) {
        // Both drawables are loaded from the application's Resources using the per-theme seek bar
        // getters. The progress drawable is set before the thumb.
        Resources res = BaseApplication.getAppContext().getResources();
        seekBar.setProgressDrawable(res.getDrawable(getSeekbarProgressDrawable()));
        seekBar.setThumb(res.getDrawable(getSeekbarThumbDrawable()));
    }

    /**
     * Button에 테마 둥근 배경 적용
     */
    public static void styleButton(Button button) {
        // Non-dialog form: each theme gets its own round color drawable.
        styleButton(button, false);
    }

    // ─── UI 스타일링 메서드들 ───

    public static void styleButton(Button button, boolean isDialog) {
        // With isDialog true, paired themes share the even theme's drawable. Text always uses the
        // color_dialog_button_text_dark state list, whatever the theme.
        button.setBackgroundResource(getRoundButtonColorDrawable(isDialog));
        button.setTextColor(BaseApplication.getAppContext().getResources().getColorStateList(R.color.color_dialog_button_text_dark));
    }

    /**
     * Button에 테마 적용 (테마 기본 색상 사용)
     */
    public static void styleRoundButton(Button button) {
        // getTextColorStateList(true) always yields color_text_light, so the text color here
        // ignores the light/dark split while the background follows the theme.
        button.setBackgroundResource(getRoundButtonDrawable());
        button.setTextColor(getTextColorStateList(true));
    }

    /**
     * 다이얼로그 Button에 테마 적용
     */
    public static void styleDialogButton(Button button) {
        // Delegates with alwaysDark false, so the background and text both follow isDarkTheme.
        styleDialogButton(button, false);
    }

    /**
     * 다이얼로그 Button에 테마 적용
     *
     * @param alwaysDark true면 현재 테마와 상관없이 light 스타일 사용
     *                   false면 현재 테마에 따라 light/dark 결정
     */
    public static void styleDialogButton(Button button, boolean alwaysDark) {
        // True forces the light selector and the light text state list in every theme; false picks
        // both from isDarkTheme.
        if (alwaysDark) {
            button.setBackgroundResource(R.drawable.selector_dialog_button_light);
            button.setTextColor(BaseApplication.getAppContext().getResources().getColorStateList(R.color.color_dialog_button_text_light));
        } else {
            button.setBackgroundResource(getDialogButtonDrawable());
            button.setTextColor(getDialogButtonTextColorStateList());
        }
        // The font is applied after the colors in both branches; the asset path is passed to
        // FontUtils exactly as written.
        FontUtils.applyFont(button, "font/Quicksand-Bold.ttf");
    }

    /**
     * 퀴즈 결과 상세 헤더에 테마 적용
     */
    public static void styleDetailHeader(TextView textView) {
        // The header drawable and its text color are switched together on isDarkTheme, and the
        // same bold font is applied in both cases.
        if (isDarkTheme()) {
            textView.setBackgroundResource(R.drawable.detail_header_dark);
            textView.setTextColor(BaseApplication.getAppContext().getResources().getColor(R.color.text_quiz_result_detail_header_dark));
        } else {
            textView.setBackgroundResource(R.drawable.detail_header_light);
            textView.setTextColor(BaseApplication.getAppContext().getResources().getColor(R.color.text_quiz_result_detail_header_light));
        }
        FontUtils.applyFont(textView, "font/Quicksand-Bold.ttf");
    }

    /**
     * 아이템 배경에 테마 적용
     */
    public static void styleListItem(View rootView, TextView textView) {
        // The item background drawable is chosen from the light/dark split.
        if (isDarkTheme()) {
            rootView.setBackgroundResource(R.drawable.item_bg_dark);
            textView.setTextColor(BaseApplication.getAppContext().getResources().getColor(R.color.text_nor_dark));
        } else {
            rootView.setBackgroundResource(R.drawable.item_bg_light);
            textView.setTextColor(BaseApplication.getAppContext().getResources().getColor(R.color.text_nor_light));
        }
        textView.setTextColor(getNormalTextColor());
    }

    /**
     * 선택된 아이템에 테마 적용
     */
    public static void styleSelectedItem(View rootView, TextView textView) {
        // Uses a flat color rather than a drawable. setBackgroundColor replaces whatever
        // background rootView had, such as the item drawable set by styleListItem.
        if (isDarkTheme()) {
            rootView.setBackgroundColor(BaseApplication.getAppContext().getResources().getColor(R.color.bg_sel_dark));
        } else {
            rootView.setBackgroundColor(BaseApplication.getAppContext().getResources().getColor(R.color.bg_sel_light));
        }
        // The text color is the same normal color that unselected items get, so selection shows
        // only in the background.
        textView.setTextColor(getNormalTextColor());
    }

    /**
     * 메인 콘텐츠 영역 배경색
     */
    public static int getContentBackgroundColor() {
        // Main content area background, chosen only by light versus dark.
        int bgResId = isDarkTheme() ? R.color.ntheme_background_main_content_dark : R.color.ntheme_background_main_content_light;
        return BaseApplication.getAppContext().getResources().getColor(bgResId);
    }

    public static int getBackgroundColor() {
        // General background color from the bg_dark or bg_light resource.
        int bgResId = isDarkTheme() ? R.color.bg_dark : R.color.bg_light;
        return BaseApplication.getAppContext().getResources().getColor(bgResId);
    }

    public static int getTitleBackgroundColor() {
        // Title area background, again decided only by isDarkTheme.
        int bgResId = isDarkTheme() ? R.color.title_bg_dark : R.color.title_bg_light;
        return BaseApplication.getAppContext().getResources().getColor(bgResId);
    }

    public static int getDetailBackgroundDrawable() {
        // Returns a drawable resource ID, not a color, for detail screens.
        return isDarkTheme() ? R.drawable.detail_bg_black : R.drawable.detail_bg_light;
    }

    /**
     * The no-argument form follows the theme; it gives the same result as
     * getDefaultTextColorStateList.
     */
    public static ColorStateList getTextColorStateList() {
        return getTextColorStateList(false);
    }

    public static ColorStateList getTextColorStateList(boolean forDialog) {
        int colorResId;
        // forDialog ignores the theme and always returns the color_text_light state list.
        if (forDialog) {
            colorResId = R.color.color_text_light;
        } else {
            colorResId = isDarkTheme() ? R.color.color_text_dark : R.color.color_text_light;
        }
        // getColorStateList keeps every state of the selector, unlike getTextColor, which reads
        // only the default color.
        return BaseApplication.getAppContext().getResources().getColorStateList(colorResId);
    }

    /**
     * Plain text color for list items. styleListItem and styleSelectedItem both use it.
     */
    public static int getNormalTextColor() {
        int colorResId = isDarkTheme() ? R.color.text_nor_dark : R.color.text_nor_light;
        return BaseApplication.getAppContext().getResources().getColor(colorResId);
    }

    /**
     * Returns exactly what getTextColorStateList() returns.
     */
    public static ColorStateList getDefaultTextColorStateList() {
        return getTextColorStateList(false);
    }

    /**
     * Delegates with forDialog false, so the TTS text follows the light/dark split.
     */
    public static ColorStateList getTtsTextColorStateList() {
        return getTtsTextColorStateList(false);
    }

    public static ColorStateList getTtsTextColorStateList(boolean forDialog) {
        int colorResId;
        // For dialogs the light TTS state list is used regardless of theme.
        if (forDialog) {
            colorResId = R.color.text_tts_light;
        } else {
            colorResId = isDarkTheme() ? R.color.text_tts_dark : R.color.text_tts_light;
        }
        return BaseApplication.getAppContext().getResources().getColorStateList(colorResId);
    }


    /**
     * Private. Within this class, only the theme-following branch of styleDialogButton uses it.
     */
    private static ColorStateList getDialogButtonTextColorStateList() {
        int colorResId = isDarkTheme() ? R.color.color_dialog_button_text_dark : R.color.color_dialog_button_text_light;
        return BaseApplication.getAppContext().getResources().getColorStateList(colorResId);
    }

    /**
     * List divider color, chosen by the light/dark split.
     */
    public static int getListDividerColor() {
        int colorResId = isDarkTheme() ? R.color.divider_list_dark : R.color.divider_list_light;
        return BaseApplication.getAppContext().getResources().getColor(colorResId);
    }

    /**
     * Divider color between buttons, chosen by the light/dark split.
     */
    public static int getButtonDividerColor() {
        int colorResId = isDarkTheme() ? R.color.divider_button_dark : R.color.divider_button_light;
        return BaseApplication.getAppContext().getResources().getColor(colorResId);
    }

    /**
     * Returns a drawable ID rather than a color for module dividers.
     */
    public static int getModuleDividerDrawable() {
        return isDarkTheme() ? R.drawable.divider_module_dark : R.drawable.divider_module_light;
    }

    /**
     * applyActionBarStatusBar also uses this value, so the status bar and the action bar share one
     * color.
     */
    public static int getActionBarColor() {
        int colorResId = isDarkTheme() ? R.color.actionbar_dark : R.color.actionbar_light;
        return BaseApplication.getAppContext().getResources().getColor(colorResId);
    }

    /**
     * Color for an unfilled quiz blank, dark or light.
     */
    public static int getQuizBlankColor() {
        int colorResId = isDarkTheme() ? R.color.quiz_blank_dark : R.color.quiz_blank_light;
        return BaseApplication.getAppContext().getResources().getColor(colorResId);
    }

    /**
     * Color for a filled quiz blank, the counterpart of getQuizBlankColor.
     */
    public static int getQuizFilledColor() {
        int colorResId = isDarkTheme() ? R.color.quiz_filled_dark : R.color.quiz_filled_light;
        return BaseApplication.getAppContext().getResources().getColor(colorResId);
    }

    /**
     * Subtle text color (#666666 / #9b9b9b)
     */
    public static int getSubtleTextColor() {
        // Both values are hard-coded and parsed with Color.parseColor on each call instead of
        // being read from resources.
        int colorLiteral = Color.parseColor("#666666");
        return isDarkTheme() ? Color.parseColor("#9b9b9b") : colorLiteral;
    }

    /**
     * Body text color (#4a4a4a / #cdcdcd)
     */
    public static int getBodyTextColor() {
        // Same pattern as getSubtleTextColor: literal colors, with the dark value used only when
        // isDarkTheme is true.
        int colorLiteral = Color.parseColor("#4a4a4a");
        return isDarkTheme() ? Color.parseColor("#cdcdcd") : colorLiteral;
    }

    public static int getDisabledTextColor() {
        // The light resource is spelled text_disable_ligtht and must be referenced with that exact
        // name.
        int colorResId = isDarkTheme() ? R.color.text_disable_dark : R.color.text_disable_ligtht;
        return BaseApplication.getAppContext().getResources().getColor(colorResId);
    }

    public static int getQuizResultDetailColor() {
        // Detail color for quiz results, switched on isDarkTheme.
        int colorResId = isDarkTheme() ? R.color.quiz_result_detail_dark : R.color.quiz_result_detail_light;
        return BaseApplication.getAppContext().getResources().getColor(colorResId);
    }

    /**
     * A light/dark-only checkbox drawable, unlike the per-theme getCustomCheckboxDrawable above.
     */
    public static int getCheckboxDrawable() {
        return isDarkTheme() ? R.drawable.checkbox_dark : R.drawable.checkbox_light;
    }

    /**
     * Radio button drawable, chosen only by light versus dark.
     */
    public static int getRadioButtonDrawable() {
        return isDarkTheme() ? R.drawable.radiobutton_dark : R.drawable.radiobutton_light;
    }

    /**
     * Skip icon variant for the current light/dark mode.
     */
    public static int getSkipIconDrawable() {
        return isDarkTheme() ? R.drawable.icon_skip_dark : R.drawable.icon_skip_light;
    }

    /**
     * Dark themes get the resource named icon_hint_black, while light themes get icon_hint_light.
     */
    public static int getHintIconDrawable() {
        return isDarkTheme() ? R.drawable.icon_hint_black : R.drawable.icon_hint_light;
    }
}
