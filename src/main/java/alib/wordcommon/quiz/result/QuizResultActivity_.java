package alib.wordcommon.quiz.result;

import alib.wordcommon.R;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import org.a.a.a.a_2;
import org.a.a.a.b_2;
import org.a.a.a.c_2;

/**
 * Builds the result screen's helper objects before super.onCreate and resolves views whenever a
 * content view is set.
 */
public final class QuizResultActivity_ extends ResultActivity implements a_2, b_2 {
  private final c_2 injectionHelper = new c_2();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The helper is made current while initViews runs so created objects register with it; the
    // previous one is restored afterward.
    c_2 previous = c_2.a(injectionHelper);
    // invoke inject
    initViews(savedInstanceState);
    super.onCreate(savedInstanceState);
    c_2.a(previous);
    // Content is set after super.onCreate; each setContentView override then lets the helper
    // resolve views through this activity's findViewById.
    setContentView(R.layout.activity_quiz_result);
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T extends View> T a(int viewId) {
    return (T) findViewById(viewId);
  }

  private void initViews(Bundle savedInstanceState) {
    topView = ResultScreenBinder.create((Context) this);
    levelView = ResultLevelViewImpl.create((Context) this);
    resultView = ResultViewImpl.create((Context) this);
    c_2.a((b_2) this);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    injectionHelper.a((a_2) this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    injectionHelper.a((a_2) this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    injectionHelper.a((a_2) this);
  }

  @Override
  public void a(a_2 finder) {
    // Called once views are available, so the tracker can rely on them.
    initTracker();
  }
}
