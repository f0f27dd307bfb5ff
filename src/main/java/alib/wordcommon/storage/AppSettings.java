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
	protected String encoding;
	
	protected boolean showPhonetic = false;
	
	protected Region region = Region.US;
	
	protected boolean autoSpeak = false;
	
	protected int themeStyle = R.style.AppTheme_Main_blue;
	
	protected int themeValues = R.array.setting_main_theme_values;
	
	/**
	 * Default font sizes of the word and talk screens; subclasses may change them in init().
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
	protected boolean lineConjugationFormat = false;
	protected boolean htmlConjugationFormat = false;
	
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

	public String getDbName() {
		return sourceLanguage;
	}

	public int getDefaultCategoryId() {
		return textSize;
	}

	public String getTargetLanguage() {
		return targetLanguage;
	}

	public String getPackageName() {
		return displayLanguage;
	}

	public String getEncoding() {
		return encoding;
	}
	
	public Locale getLocale() {
		return locale;
	}
	
	public boolean isCustomLocale() {
		return showPhonetic;
	}

	public Region getRegion() {
		return region;
	}
	
	public boolean isConjugationGridMode() {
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

	public boolean useCategoryIdQuery() {
		return keepScreenOn;
	}

	public int getMaxResults() {
		return maxResults;
	}
	
	public int getDefaultWordFontSize() {
		return pageSize;
	}
	
	public int getDefaultVoiceFontSize() {
		return wordLimit;
	}
	
	public int getDefaultConciseFontSize() {
		return historyLimit;
	}
	
	public int getDefaultWordExampleFontSize() {
		return listTextSize;
	}

	public int getDefaultTalkExampleFontSize() {
		return headerHeight;
	}

	public int getDefaultTalkExplanationFontSize() {
		return iconSize;
	}

	public int getDefaultTalkWordsFontSize() {
		return paddingSize;
	}

	public boolean isShowImages() {
		return showImages;
	}

	public boolean isShowExamples() {
		return showExamples;
	}

	public boolean isConjugationListMode() {
		return showIcons;
	}

	public boolean isSplitLineMode() {
		return useDarkTheme;
	}

	public boolean isFormalMode() {
		return showTranslations;
	}

	public boolean isSimilarExpressionEnabled() {
		return compactMode;
	}

	public boolean isMoreInfoMode() {
		return showHistory;
	}

	public boolean isDontConfuseEnabled() {
		return showFavorites;
	}

	public boolean isEnglishVoiceEnabled() {
		return autoSync;
	}

	public boolean isLineConjugationFormat() {
		return lineConjugationFormat;
	}

	public boolean isHtmlConjugationFormat() {
		return htmlConjugationFormat;
	}
}
