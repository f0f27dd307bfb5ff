/*
 * Activity subclass of SettingsActivity that wires its views and dependencies through an
 * OnViewChangedNotifier. onCreate swaps in this instance's notifier while injectDependencies
 * registers the activity and creates the AppVersionChecker. It then runs the parent onCreate,
 * restores the previous notifier and sets the layout. Each setContentView variant fires the
 * notifier, which calls onViewChanged to look up the views, attach the close handler and refresh
 * the theme.
 */
package alib.wordcommon.setting;

import alib.wordcommon.R;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingActivity_
  extends SettingsActivity
  implements HasViews, OnViewChangedListener
{

  private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Registration in injectDependencies goes to whichever notifier is current, so it must happen
    // between the two replaceNotifier calls to land on this instance's notifier.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
    injectDependencies(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // setContentView is called after the notifier is restored; the override below then calls
    // onViewChangedNotifier directly to bind views.
    setContentView(R.layout.activity_setting);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // The cast is unchecked; a view of the wrong type fails with ClassCastException only where the
    // result is assigned.
    return ((T)findViewById(id));
  }

  private void injectDependencies(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    checker = new AppVersionChecker();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    onViewChangedNotifier.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    onViewChangedNotifier.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    onViewChangedNotifier.notifyViewChanged(this);
  }

  @Override
  public void onViewChanged(HasViews view) {
    contentLayout = view.internalFindViewById(R.id.setting_root);
    backButton = view.internalFindViewById(R.id.button_close);
    topArea = view.internalFindViewById(R.id.layout_setting_top);
    // A layout without R.id.button_close leaves the close action unset, but the theme is still
    // refreshed.
    if (backButton!= null) {
      backButton.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          SettingActivity_.this.finishWithResult();
        }

      }
      )
      ;
    }
    refreshTheme();
  }

  @Override
  void checkLatestVersion() {
    // Runs the parent's version check off the calling thread; any Throwable is passed to the
    // default uncaught-exception handler rather than being dropped.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


      @Override
      public void execute() {
        try {
          SettingActivity_.super.checkLatestVersion();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    }
    );
  }

}
