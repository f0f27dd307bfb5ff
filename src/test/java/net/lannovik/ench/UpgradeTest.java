/*
 * Checks two start-up jobs on the real files and preferences Robolectric gives the test
 * application. Application.onCreate deletes the ench_ databases but keeps user.db when the stored
 * version code differs from the running one. DatabaseInitializer runs its delete-flag migration
 * only while the db_init preference is below 13.
 */
package net.lannovik.ench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import alib.wordcommon.db.StudyRepository;
import alib.wordcommon.model.CategoryItem;
import alib.wordcommon.model.Item;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

import lib.page.core.app.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Application.checkVersion and DatabaseInitializer: what a new version and the first start do. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

    @Test
    public void aNewVersionCodeClearsTheCopiedDatabases() throws Exception {
        Application app = (Application) RuntimeEnvironment.getApplication();
        File folder = new File(app.getApplicationInfo().dataDir, "databases");
        folder.mkdirs();
        File copied = new File(folder, "ench_20190415.db");
        File older = new File(folder, "ench_20180101.db");
        File user = new File(folder, "user.db");
        assertTrue(copied.createNewFile() && older.createNewFile() && user.createNewFile());
        SharedPreferences version = app.getSharedPreferences("VERSION", Context.MODE_PRIVATE);
        // Robolectric has already run onCreate once before the test, which stored the running code
        // 1, so the first onCreate below deletes nothing.
        assertEquals(1, version.getInt("last_version_code", 0));

        app.onCreate();
        assertTrue(copied.exists() && older.exists());
        // Resetting the stored code to 0 makes the next onCreate see a change from 0 to 1: both
        // ench_ files go, user.db stays, and 1 is stored again.
        version.edit().putInt("last_version_code", 0).commit();
        app.onCreate();
        assertFalse(copied.exists());
        assertFalse(older.exists());
        assertTrue(user.exists());
        assertEquals(1, version.getInt("last_version_code", 0));
    }

    @Test
    public void theDeleteFlagMigrationRunsOnce() {
        // db_init 0 makes the migration due; after a run it holds 13.
        PreferenceUtils.putInt("db_init", 0);
        CategoryItem learned = new CategoryItem();
        learned.item = new Item();
        learned.item.id = 101;
        learned.item.key = "borrow";
        // Item 101 gets study level 3 before every item is flagged deleted; the migration then
        // sets its delete_flag back to 0.
        StudyRepository.getInstance().setLevel(3, learned);
        SQLiteDatabase content = AppBootstrap.getContentStore().getReadableDb();
        content.execSQL("UPDATE items SET delete_flag=1");

        new DatabaseInitializer().runInitialization(() -> { });
        assertEquals(0, deleteFlag(content, 101));
        assertEquals(13, PreferenceUtils.getInt("db_init", 0));
        // With db_init now 13, a second run leaves the new flag at 1, so the migration is not
        // repeated.
        content.execSQL("UPDATE items SET delete_flag=1");
        new DatabaseInitializer().runInitialization(() -> { });
        assertEquals(1, deleteFlag(content, 101));
    }

    /**
     * Reads delete_flag of one item; moveToFirst's result is not checked, so an id without a row
     * fails at getInt.
     */
    private static int deleteFlag(SQLiteDatabase content, int id) {
        try (Cursor cursor = content.rawQuery("SELECT delete_flag FROM items WHERE id=?", new String[] {String.valueOf(id)})) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }
}
