/*
 * Holds one app's configuration: database name and version, locale, voice region, theme resource
 * ids, default font sizes and display feature flags. A concrete subclass assigns its values in
 * init(), which the constructor calls, and every other method is a read-only getter.
 * getThemeValues is the only getter that does more than return a field: it turns the stored array
 * resource id into strings through the application context on each call.
 */
package alib.wordcommon.storage;

import alib.wordcommon.R;
import alib.wordcommon.tts.VoiceRegion.Region;

import java.util.Locale;

import lib.page.core.app.BaseApplication;

public abstract class AppSettings {
	protected Locale locale;
	protected String dbName;
	protected int dbVersion;
	protected String dbNamePrefix;
	protected String packageName;
	protected String encoding;
	
	protected boolean customLocale = false;
	
	/**
	 * Stays US unless the subclass's init() assigns another region.
	 */
	protected Region region = Region.US;
	
	protected boolean conjugationGridMode = false;
	
	/**
	 * Both fields hold Android resource ids, not the values; themeValues must name a string-array
	 * resource because getThemeValues resolves it with getStringArray.
	 */
	protected int themeStyle = R.style.AppTheme_Main_blue;
	
	protected int themeValues = R.array.setting_main_theme_values;
	
	/**
	 * Default font sizes of the word and talk screens; subclasses may change them in init().
	 */
	protected int defaultWordFontSize = 42;
	
	/* 숫자를 반드시 확인하고 수정합니다 */
	protected int defaultVoiceFontSize = 15;
	protected int defaultConciseFontSize = 20;
	
	protected int defaultWordExampleFontSize = 16;
	protected int defaultTalkExampleFontSize = 29;
	protected int defaultTalkExplanationFontSize = 24;
	protected int defaultTalkWordsFontSize = 15;
	protected int shareTextColor = R.color.share_text;
	
	protected boolean showImages = false;
	protected boolean showExamples = false;
	protected boolean categoryIdQuery = false;
	/**
	 * Default cap of 100 unless init() changes it.
	 */
	protected int maxResults = 100;
	protected boolean conjugationListMode = false;
	protected boolean englishVoiceEnabled = false;
	protected boolean splitLineMode = false;
	protected boolean formalMode = false;
	protected boolean similarExpressionEnabled = false;
	protected boolean moreInfoMode = false;
	protected boolean dontConfuseEnabled = false;
	protected boolean lineConjugationFormat = false;
	protected boolean htmlConjugationFormat = false;
	
	/**
	 * The field initializers of this class run before this constructor body, so init() sees the
	 * defaults above and may overwrite them. Field initializers declared in the subclass itself
	 * run only after init() returns, so any the subclass has would replace values it set there.
	 */
	public AppSettings() {
		init();
	}
	
	/* Subclasses set their own values here; called from the constructor. */
	protected abstract void init();

	public String getDbName() {
		return dbName;
	}

	public int getDbVersion() {
		return dbVersion;
	}

	public String getDbNamePrefix() {
		return dbNamePrefix;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getEncoding() {
		return encoding;
	}
	
	public Locale getLocale() {
		return locale;
	}
	
	public boolean isCustomLocale() {
		return customLocale;
	}

	public Region getRegion() {
		return region;
	}
	
	public boolean isConjugationGridMode() {
		return conjugationGridMode;
	}

	public int getThemeStyle() {
		return themeStyle;
	}

	/**
	 * Reads resources on every call, so the application context must already exist; an id that is
	 * not a string array makes getStringArray throw Resources.NotFoundException.
	 */
	public String[] getThemeValues() {
		return BaseApplication.getAppContext().getResources().getStringArray(themeValues);
	}

	/**
	 * Returns the categoryIdQuery flag under a use-prefixed name.
	 */
	public boolean useCategoryIdQuery() {
		return categoryIdQuery;
	}

	public int getMaxResults() {
		return maxResults;
	}
	
	public int getDefaultWordFontSize() {
		return defaultWordFontSize;
	}
	
	public int getDefaultVoiceFontSize() {
		return defaultVoiceFontSize;
	}
	
	public int getDefaultConciseFontSize() {
		return defaultConciseFontSize;
	}
	
	public int getDefaultWordExampleFontSize() {
		return defaultWordExampleFontSize;
	}

	public int getDefaultTalkExampleFontSize() {
		return defaultTalkExampleFontSize;
	}

	public int getDefaultTalkExplanationFontSize() {
		return defaultTalkExplanationFontSize;
	}

	public int getDefaultTalkWordsFontSize() {
		return defaultTalkWordsFontSize;
	}

	public boolean isShowImages() {
		return showImages;
	}

	public boolean isShowExamples() {
		return showExamples;
	}

	public boolean isConjugationListMode() {
		return conjugationListMode;
	}

	public boolean isSplitLineMode() {
		return splitLineMode;
	}

	public boolean isFormalMode() {
		return formalMode;
	}

	public boolean isSimilarExpressionEnabled() {
		return similarExpressionEnabled;
	}

	public boolean isMoreInfoMode() {
		return moreInfoMode;
	}

	public boolean isDontConfuseEnabled() {
		return dontConfuseEnabled;
	}

	public boolean isEnglishVoiceEnabled() {
		return englishVoiceEnabled;
	}

	public boolean isLineConjugationFormat() {
		return lineConjugationFormat;
	}

	public boolean isHtmlConjugationFormat() {
		return htmlConjugationFormat;
	}
}
