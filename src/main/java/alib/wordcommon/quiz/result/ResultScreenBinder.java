package alib.wordcommon.quiz.result;

import alib.wordcommon.R;
import alib.wordcommon.WLLayoutBubbleOnSlideOff;
import alib.wordcommon.quiz.WLLayoutSliderQuizOff;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.a.a.a.a_2;
import org.a.a.a.b_2;
import org.a.a.a.c_2;

/**
 * Finds the result screen views by id and wires Next, View result and Replay to the controller's
 * handlers.
 */
public final class ResultScreenBinder extends ResultScreenController implements b_2 {
  private Context context;

  private ResultScreenBinder(Context context) {
    this.context = context;
    // Injection runs in the constructor, so fields are set before setScreen or show are called.
    inject();
  }
  
  /**
   * Creates a new instance of the ResultScreenController binder.
   */
  public static ResultScreenBinder create(Context context) {
    return new ResultScreenBinder(context);
  }
  
  private void inject() {
    c_2.a(this);
  }

  @Override
  public void a(a_2 finder) {
    // invoke inject for fields
    navigatorContainer = (LinearLayout) finder.a( R.id.container_navigator );
    resultContainer = (LinearLayout) finder.a( R.id.layout_o );
    slider = (WLLayoutSliderQuizOff) finder.a( R.id.layout_slider_quiz_result );
    nextButton = (LinearLayout) finder.a( R.id.button_next );
    nextLabel = (TextView) finder.a( R.id.textview_button_next );
    nextIcon = (ImageView) finder.a( R.id.imageview_button_next );
    guideLayout = (LinearLayout) finder.a( R.id.layout_x_guide );
    guideText1 = (TextView) finder.a( R.id.textview_image_1text );
    guideIcon1 = (ImageView) finder.a( R.id.imageview_guide1 );
    guideText2 = (TextView) finder.a( R.id.textview_guide2 );
    guideIcon2 = (ImageView) finder.a( R.id.imageview_guide2 );
    resultLayout = (LinearLayout) finder.a( R.id.layout_x );
    replayButton = (LinearLayout) finder.a( R.id.button_replay );
    replayIcon = (ImageView) finder.a( R.id.imageview_button_replay );
    replayLabel = (TextView) finder.a( R.id.textview_button_replay );
    viewResultButton = (LinearLayout) finder.a( R.id.button_view_result );
    answerIcon = (ImageView) finder.a( R.id.imageview_button_answer );
    answerLabel = (TextView) finder.a( R.id.textview_button_answer );
    bubble = (WLLayoutBubbleOnSlideOff) finder.a( R.id.layout_bubble_slide_off );

    // Listeners are attached only to views that were found.
    if (nextButton != null) {
      nextButton.setOnClickListener( new View.OnClickListener() {
        public void onClick(View view) {
          onNextClick( view );
        }
      } );
    }
    if (viewResultButton != null) {
      viewResultButton.setOnClickListener( new View.OnClickListener() {
        public void onClick(View view) {
          onViewResultClick( view );
        }
      } );
    }
    if (replayButton != null) {
      replayButton.setOnClickListener( new View.OnClickListener() {
        public void onClick(View view) {
          onReplayClick();
        }
      } );
    }
  }

}
