package alib.wordcommon.quiz;

import android.view.View;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Supplies the collaborators and view lookup, and reloads the quiz once the view exists.
 */
public final class QuizFragment_
  extends QuizFragment
  implements HasViews, OnViewChangedListener
{
  private View rootView2;
  private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

  private void injectFields(android.os.Bundle savedInstanceState) {
    quizLoader = QuizSessionThreaded.create(getActivity());
    pageController = QuizItemPresenterImpl.create2(getActivity());
    quizPage = ContextQuizPage.create(getActivity());
    questionController = QuizViewBinder.create(getActivity());
    dataSource = QuizTypeControllerImpl.create(getActivity());
    orderingController = TalkQuizControllerImpl.create(getActivity());

    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onCreate(android.os.Bundle savedInstanceState) {
    // The local notifier is installed only while fields are injected and super.onCreate runs, then
    // the previous one is restored, so the listener registers with this instance.
    OnViewChangedNotifier previousViewInjector = OnViewChangedNotifier.replaceNotifier(viewInjector);
    // Must come before super.onCreate, which hands this fragment to the fields assigned here.
    injectFields(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousViewInjector);
  }

  @Override
  public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
    this.rootView2 = super.onCreateView(inflater, container, savedInstanceState);
    return this.rootView2;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    this.rootView2 = null;
  }

  @Override
  public void onViewCreated(android.view.View view, android.os.Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Notifying here triggers onViewChanged and reloadQuiz, so views are set up only after
    // inflation.
    viewInjector.notifyViewChanged(this);
  }

  @Override
  public <T extends android.view.View> T internalFindViewById(int id) {
    // Returns null after onDestroyView clears the root view.
    return (rootView2 == null ? null : ((T) rootView2.findViewById(id)));
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    super.reloadQuiz();
  }
}
