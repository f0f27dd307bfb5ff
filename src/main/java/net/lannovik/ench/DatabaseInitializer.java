/*
 * One-time database migration step that runs before the main screen shows an item.
 */
package net.lannovik.ench;

import lib.page.core.app.PreferenceUtils;

public class DatabaseInitializer {
	
	private DatabaseInitCallback listener;
	
	public void setListener( DatabaseInitCallback listener  ) {
		this.listener = listener;
	}

	public void runInitialization(BaseMainActivity.OnReadyListener callback) {
		try {
			CategoryProvider provider = (CategoryProvider)AppBootstrap.getContentStore();
			int currentVersion = PreferenceUtils.getInt("db_init", 0);
			// The step is skipped only when the stored marker equals 13. A successful migration
			// sets it to 13, so the step runs once.
			if (13 != currentVersion) {
				provider.migrateDeleteFlag();
				PreferenceUtils.putInt("db_init", 13);
			}

		} catch( Exception ae){
			ae.printStackTrace();
		} finally {
			// The callback runs in finally, so the screen still loads when the migration throws.
			callback.onReady();
		}
	}
	public interface DatabaseInitCallback {
	}
}
