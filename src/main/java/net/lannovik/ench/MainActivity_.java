/*
 * Concrete main activity that binds views for BaseMainActivity and runs its database step in the
 * background. During onCreate it makes its own notifier current, registers itself, creates the
 * database initializer and runs the base onCreate, then restores the earlier notifier. After that,
 * every setContentView overload fires onViewChanged, which looks up the layout views and calls
 * afterViews.
 */
package net.lannovik.ench;

import alib.wordcommon.search.ScrimInsetsFrameLayout;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MainActivity_ extends BaseMainActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration goes to whichever notifier is current, so this one is swapped in first and
        // the previous one is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewNotifier);
        // Runs before super.onCreate, so the listener and databaseInitializer exist by the time
        // afterViews is reached.
        initDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // setContentView runs after super.onCreate. It triggers onViewChanged, which then calls
        // afterViews, so every field must be ready by then.
        setContentView(R.layout.activity_main);
    }

    private void initDependencies(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        databaseInitializer = ContextDatabaseInitializer.create(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams lp) {
        super.setContentView(view, lp);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These fields must be set before afterViews, because applyTheme and the drawer setup use
        // them.
        contentLayout = (LinearLayout) hasViews.internalFindViewById(R.id.bg_main);
        drawerLayout = (DrawerLayout) hasViews.internalFindViewById(R.id.layout_drawer_layout);
        drawerInset = (ScrimInsetsFrameLayout) hasViews.internalFindViewById(R.id.drawer_inset);
        afterViews();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    void awaitDatabase() {
        // Runs the base database step on a background thread, which is why its onReady must post
        // the reload to the UI thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    // MainActivity_.super selects the BaseMainActivity version, so the call
                    // doesn't loop back into this override.
                    MainActivity_.super.awaitDatabase();
                } catch (Throwable e) {
                    // Errors are handed to the default handler, since nothing on the background
                    // thread would otherwise report them.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
