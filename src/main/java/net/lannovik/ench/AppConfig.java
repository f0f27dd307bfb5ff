/*
 * App-specific settings: the database file, version and name prefix, the locale, and feature
 * switches.
 */
package net.lannovik.ench;

import alib.wordcommon.storage.AppSettings;

import java.util.Locale;

public class AppConfig extends AppSettings {

    @Override
    protected void init() {
        dbName  = "ench_20190415.db";
        dbVersion = 6;
        // On a version change, Application.clearOldDatabases deletes every file whose path
        // contains this prefix.
        dbNamePrefix = "ench_";
        packageName = "wordbitench";
        encoding = "ench";
        locale = Locale.CHINA;
        showImages = true;
        showExamples = true;
        categoryIdQuery = true;
        englishVoiceEnabled = true;
        moreInfoMode = true;
    }
}
