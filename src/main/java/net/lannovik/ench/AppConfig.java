package net.lannovik.ench;

import alib.wordcommon.storage.AppSettings;

import java.util.Locale;

/**
 * App-specific default settings applied by AppSettings.
 */
public class AppConfig extends AppSettings {

    @Override
    protected void init() {
        sourceLanguage  = "ench_20190415.db";
        textSize = 6;
        targetLanguage = "ench_";
        displayLanguage = "wordbitench";
        encoding = "ench";
        locale = Locale.CHINA;
        showImages = true;
        showExamples = true;
        keepScreenOn = true;
        autoSync = true;
        showHistory = true;
    }
}
