package alib.wordcommon.storage;

import alib.wordcommon.R;
import alib.wordcommon.tts.VoiceRegion.Region;

import java.util.Locale;

import lib.page.core.app.BaseApplication;

/**
 * Base for per-app settings; defaults are set in field initializers, and subclasses override them
 * in init().
 */
public abstract class AppSettings {
	protected Locale locale;
	protected String sourceLanguage;
	protected int textSize;
	protected String targetLanguage;
	protected String displayLanguage;
	protected String fallbackLanguage;
	
	protected boolean showPhonetic = false;
	
	protected Region region = Region.US;
	
	protected boolean autoSpeak = false;
	
	protected int themeStyle = R.style.AppTheme_Main_blue;
	
	protected int themeValues = R.array.setting_main_theme_values;
	
	/**
	 * Default page size; subclasses may change it in init().
	 */
	protected int pageSize = 42;
	
	/* 숫자를 반드시 확인하고 수정합니다 */
	protected int wordLimit = 15;
	protected int historyLimit = 20;
	
	protected int listTextSize = 16;
	protected int headerHeight = 29;
	protected int iconSize = 24;
	protected int paddingSize = 15;
	protected int shareTextColor = R.color.share_text;
	
	protected boolean showImages = false;
	protected boolean showExamples = false;
	protected boolean keepScreenOn = false;
	protected int maxResults = 100;
	protected boolean showIcons = false;
	protected boolean autoSync = false;
	protected boolean useDarkTheme = false;
	protected boolean showTranslations = false;
	protected boolean compactMode = false;
	protected boolean showHistory = false;
	protected boolean showFavorites = false;
	
	/**
	 * Field initializers run before this body, so values set in init() win over the defaults
	 * above; subclass field initializers, however, run after init() and would overwrite what
	 * init() assigned.
	 */
	public AppSettings() {
		init();
	}
	
	/* Subclasses set their own values here; called from the constructor. */
	protected abstract void init();

	public String getSourceLanguage() {
		return sourceLanguage;
	}

	public int getTextSize() {
		return textSize;
	}

	public String getTargetLanguage() {
		return targetLanguage;
	}

	public String getDisplayLanguage() {
		return displayLanguage;
	}

	public String getFallbackLanguage() {
		return fallbackLanguage;
	}
	
	public Locale getLocale() {
		return locale;
	}
	
	public boolean isShowPhonetic() {
		return showPhonetic;
	}

	public Region getRegion() {
		return region;
	}
	
	public boolean isAutoSpeak() {
		return autoSpeak;
	}

	public int getThemeStyle() {
		return themeStyle;
	}

	/**
	 * Resolves the array resource on each call through the application context, so it must not be
	 * called before that context exists.
	 */
	public String[] getThemeValues() {
		return BaseApplication.getAppContext().getResources().getStringArray(themeValues);
	}

	public boolean isKeepScreenOn() {
		return keepScreenOn;
	}

	public int getMaxResults() {
		return maxResults;
	}
	
	public int getPageSize() {
		return pageSize;
	}
	
	public int getWordLimit() {
		return wordLimit;
	}
	
	public int getHistoryLimit() {
		return historyLimit;
	}
	
	public int getListTextSize() {
		return listTextSize;
	}

	public int getHeaderHeight() {
		return headerHeight;
	}

	public int getIconSize() {
		return iconSize;
	}

	public int getPaddingSize() {
		return paddingSize;
	}

	public boolean isShowImages() {
		return showImages;
	}

	public boolean isShowExamples() {
		return showExamples;
	}

	public boolean isShowIcons() {
		return showIcons;
	}

	public boolean isUseDarkTheme() {
		return useDarkTheme;
	}

	public boolean isShowTranslations() {
		return showTranslations;
	}

	public boolean isCompactMode() {
		return compactMode;
	}

	public boolean isShowHistory() {
		return showHistory;
	}

	public boolean isShowFavorites() {
		return showFavorites;
	}
}
