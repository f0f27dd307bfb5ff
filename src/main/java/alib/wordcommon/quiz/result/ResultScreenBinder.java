/*
 * Connects ResultScreenController to the result layout. The constructor registers with the
 * OnViewChangedNotifier that is installed at that moment. QuizResultActivity_ creates this binder
 * while its own notifier is installed, so the activity's setContentView triggers onViewChanged.
 * That callback looks up all the navigation, guide, result and bubble views and assigns them to
 * the controller's fields. It then attaches click listeners for the next, view-result and replay
 * buttons. Every field is null until that notification, so the controller's show and applyTheme
 * must run afterwards.
 */
package alib.wordcommon.quiz.result;

import alib.wordcommon.R;
import alib.wordcommon.WLLayoutBubbleOnSlideOff;
import alib.wordcommon.quiz.WLLayoutSliderQuizOff;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ResultScreenBinder extends ResultScreenController implements OnViewChangedListener {
  private Context context;

  /**
   * Private, so create is the only entry point and registration cannot be skipped.
   */
  private ResultScreenBinder(Context context) {
    this.context = context;
    inject();
  }
  
  /**
   * Creates a new instance of the ResultScreenController binder.
   */
  public static ResultScreenBinder create(Context context) {
    return new ResultScreenBinder(context);
  }
  
  /**
   * Registers with whichever notifier is current. Creating the binder outside the activity's
   * notifier window would leave it without view notifications.
   */
  private void inject() {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onViewChanged(HasViews finder) {
    // invoke inject for fields
    navigatorContainer = (LinearLayout) finder.internalFindViewById( R.id.container_navigator );
    // Each lookup leaves its field null when the current layout lacks that ID, and later use of
    // that field would fail.
    resultContainer = (LinearLayout) finder.internalFindViewById( R.id.layout_o );
    // The slider and bubble use custom layout types. The cast throws if the layout declares a
    // different class under the same ID.
    slider = (WLLayoutSliderQuizOff) finder.internalFindViewById( R.id.layout_slider_quiz_result );
    nextButton = (LinearLayout) finder.internalFindViewById( R.id.button_next );
    nextLabel = (TextView) finder.internalFindViewById( R.id.textview_button_next );
    nextIcon = (ImageView) finder.internalFindViewById( R.id.imageview_button_next );
    guideLayout = (LinearLayout) finder.internalFindViewById( R.id.layout_x_guide );
    guideText1 = (TextView) finder.internalFindViewById( R.id.textview_image_1text );
    guideIcon1 = (ImageView) finder.internalFindViewById( R.id.imageview_guide1 );
    guideText2 = (TextView) finder.internalFindViewById( R.id.textview_guide2 );
    guideIcon2 = (ImageView) finder.internalFindViewById( R.id.imageview_guide2 );
    resultLayout = (LinearLayout) finder.internalFindViewById( R.id.layout_x );
    replayButton = (LinearLayout) finder.internalFindViewById( R.id.button_replay );
    replayIcon = (ImageView) finder.internalFindViewById( R.id.imageview_button_replay );
    replayLabel = (TextView) finder.internalFindViewById( R.id.textview_button_replay );
    viewResultButton = (LinearLayout) finder.internalFindViewById( R.id.button_view_result );
    answerIcon = (ImageView) finder.internalFindViewById( R.id.imageview_button_answer );
    answerLabel = (TextView) finder.internalFindViewById( R.id.textview_button_answer );
    bubble = (WLLayoutBubbleOnSlideOff) finder.internalFindViewById( R.id.layout_bubble_slide_off );

    // Listeners are attached only to views that were found, so a missing button is silently left
    // without a handler.
    if (nextButton != null) {
      nextButton.setOnClickListener( new View.OnClickListener() {
        public void onClick(View view) {
          onNextClick( view );
        }
      } );
    }
    // The view-result button goes to onViewResultClick, which shows the result container.
    if (viewResultButton != null) {
      viewResultButton.setOnClickListener( new View.OnClickListener() {
        public void onClick(View view) {
          onViewResultClick( view );
        }
      } );
    }
    // Replay ignores the tapped view and calls the no-argument handler.
    if (replayButton != null) {
      replayButton.setOnClickListener( new View.OnClickListener() {
        public void onClick(View view) {
          onReplayClick();
        }
      } );
    }
  }

}
