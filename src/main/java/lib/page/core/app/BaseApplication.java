/*
 * Stores the application context in a static field during onCreate; getAppContext returns null
 * until that has run.
 */
package lib.page.core.app;

import android.app.Application;
import android.content.Context;

public abstract class BaseApplication extends Application {

	protected static Context appContext;

	@Override
	public void onCreate() {
		super.onCreate();
		initContext();
	}

	private void initContext() {
		appContext = getApplicationContext();
	}

	public static Context getAppContext() {
		return appContext;
	}

}
