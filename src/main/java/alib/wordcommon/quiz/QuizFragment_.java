/*
 * Builds and injects the quiz fragment's collaborators and wires view-ready handling. onCreate
 * swaps in this fragment's OnViewChangedNotifier, creates all six collaborators from the activity
 * and registers itself as a listener, then runs the base onCreate and restores the previous
 * notifier. Once the base view is created, the notifier calls onViewChanged, which runs
 * reloadQuiz, so the quiz is bound only after its layout exists.
 */
package alib.wordcommon.quiz;

import android.view.View;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class QuizFragment_
  extends QuizFragment
  implements HasViews, OnViewChangedListener
{
  private View contentView;
  private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

  /**
   * Runs before super.onCreate so that attachCollaborators in the base class finds every field
   * set.
   */
  private void injectFields(android.os.Bundle savedInstanceState) {
    quizLoader = QuizSessionThreaded.create(getActivity());
    itemPresenter = QuizItemPresenterImpl.create(getActivity());
    quizPage = ContextQuizPage.create(getActivity());
    questionController = QuizViewBinder.create(getActivity());
    typeController = QuizTypeControllerImpl.create(getActivity());
    orderingController = TalkQuizControllerImpl.create(getActivity());

    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onCreate(android.os.Bundle savedInstanceState) {
    OnViewChangedNotifier previousViewInjector = OnViewChangedNotifier.replaceNotifier(viewInjector);
    injectFields(savedInstanceState);
    super.onCreate(savedInstanceState);
    // The previous notifier is restored so registrations made here stay tied to this fragment's
    // notifier.
    OnViewChangedNotifier.replaceNotifier(previousViewInjector);
  }

  @Override
  public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
    this.contentView = super.onCreateView(inflater, container, savedInstanceState);
    return this.contentView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Cleared so internalFindViewById returns null once the view is gone.
    this.contentView = null;
  }

  @Override
  public void onViewCreated(android.view.View view, android.os.Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    viewInjector.notifyViewChanged(this);
  }

  @Override
  public <T extends android.view.View> T internalFindViewById(int id) {
    return (contentView == null ? null : ((T) contentView.findViewById(id)));
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Fired from onViewCreated through the notifier, after the layout is inflated.
    super.reloadQuiz();
  }
}
