/*
 * Hosts the quiz result screen and wires its helper objects to the layout. onCreate installs this
 * activity's own notifier and creates the screen controller, level view and result view, which
 * register on it. It then runs the parent onCreate and restores the previous notifier.
 * setContentView then notifies every registered listener, so the helpers find their views and
 * afterViews runs once the views exist.
 */
package alib.wordcommon.quiz.result;

import alib.wordcommon.R;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class QuizResultActivity_ extends ResultActivity implements HasViews, OnViewChangedListener {
  private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Must come before initViews, so the helpers' constructors register with injectionHelper
    // instead of with an outer notifier.
    OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(injectionHelper);
    // invoke inject
    initViews(savedInstanceState);
    // The parent onCreate runs while this activity's notifier is still installed.
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previous);
    // Runs after the previous notifier is restored. injectionHelper keeps its listeners, so
    // notifyViewChanged still reaches them.
    setContentView(R.layout.activity_quiz_result);
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T extends View> T internalFindViewById(int viewId) {
    // An unchecked cast: asking for the wrong view type throws ClassCastException in the caller.
    return (T) findViewById(viewId);
  }

  private void initViews(Bundle savedInstanceState) {
    screenController = ResultScreenBinder.create(this);
    levelView = ResultLevelViewImpl.create(this);
    resultView = ResultViewImpl.create(this);
    // The activity registers itself so its onViewChanged can call afterViews when the content view
    // is set.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Every setContentView variant notifies, so setting the content again reruns view lookup and
    // afterViews.
    injectionHelper.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    injectionHelper.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    injectionHelper.notifyViewChanged(this);
  }

  @Override
  public void onViewChanged(HasViews finder) {
    // Called once views are available, so afterViews can rely on them.
    afterViews();
  }
}
