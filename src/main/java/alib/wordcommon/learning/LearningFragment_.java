/*
 * This is the concrete learning fragment that newInstance returns. It builds every collaborator
 * from the host activity and assigns them before the parent onCreate registers the fragment with
 * them. It keeps the inflated root view for id lookups. Once a view exists, it reloads the screen
 * data through its own view-changed notifier.
 */
package alib.wordcommon.learning;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LearningFragment_
    extends LearningFragment
    implements HasViews, OnViewChangedListener
{


    private View contentView_;
    private final OnViewChangedNotifier annotationState = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes the registerOnViewChangedListener call in injectDependencies attach this
        // fragment to annotationState. The previous notifier is restored afterwards.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(this.annotationState);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previous);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView has run and after onDestroyView has cleared the view.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
    }

    private void injectDependencies(Bundle savedInstanceState) {
        launchCounter = AsyncLearningLaunchCounter.create(getActivity());
        itemController = WordLearningControllerImpl.create(getActivity());
        presenter = LearningPresenterImpl.create(getActivity());
        levelController = LearningLevelControllerImpl.create(getActivity());
        cardManager = LearningScreenBinder.create(getActivity());
        wordView = LearningViewImpl.create(getActivity());
        talkView = TalkContentViewImpl.create(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This notifies the listener registered during onCreate, which is this fragment. As a
        // result onViewChanged runs reloadData each time a view is created.
        annotationState.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        reloadData();
    }
}
