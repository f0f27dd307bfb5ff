/*
 * Connects ChoiceQuizSwitch to its switch layout. The constructor registers with the
 * OnViewChangedNotifier that is current at that moment. When the host reports that views exist,
 * onViewChanged looks up the views with the _switch suffix and fills the quiz fields. It also
 * wires the hint button and the four option views to the quiz's click handlers. bindFragment must
 * come after this notification, or the base class receives null views.
 */
package alib.wordcommon.quiz.choice;

import alib.wordcommon.R;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChoiceQuizSwitchBinder extends ChoiceQuizSwitch implements OnViewChangedListener {
  private Context context;

  /**
   * Private, so create is the only entry point and every instance registers for view
   * notifications.
   */
  private ChoiceQuizSwitchBinder(Context context) {
    this.context = context;
    inject();
  }
  
  /**
   * Creates a new instance of the ChoiceQuizSwitch binder.
   */
  public static ChoiceQuizSwitchBinder create(Context context) {
    return new ChoiceQuizSwitchBinder(context);
  }
  
  /**
   * Registration goes to the notifier installed when the constructor runs, so creation timing
   * decides which host will notify this binder.
   */
  private void inject() {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onViewChanged(HasViews finder) {
    // invoke inject for fields
    difficultyButtonLayout = (FrameLayout) finder.internalFindViewById( R.id.layout_button_difficulty );
    // The _switch IDs keep this binder apart from the plain layout's views. An ID missing from the
    // layout leaves its field null.
    mainWord = (TextView) finder.internalFindViewById( R.id.text_main_word_4x1_switch );
    hintImageButton = (ImageButton) finder.internalFindViewById( R.id.button_hint_4x1_switch );
    example1 = (TextView) finder.internalFindViewById( R.id.text_example1_4x1_switch );
    example2 = (TextView) finder.internalFindViewById( R.id.text_example2_4x1_switch );
    example3 = (TextView) finder.internalFindViewById( R.id.text_example3_4x1_switch );
    example4 = (TextView) finder.internalFindViewById( R.id.text_example4_4x1_switch );

    // A view the layout lacks gets no listener and causes no error.
    if (hintImageButton != null) {
      hintImageButton.setOnClickListener(new View.OnClickListener() {
        public void onClick(View view) {
          onHintClick(view);
        };
      });
    }
    // All four option listeners end in selectView, so each tap leaves only the tapped view
    // selected.
    if (example1 != null) {
      example1.setOnClickListener(new View.OnClickListener() {
        public void onClick(View view) {
          onExample1Click(view);
        };
      });
    }
    if (example2 != null) {
      example2.setOnClickListener(new View.OnClickListener() {
        public void onClick(View view) {
          onExample2Click(view);
        };
      });
    }
    if (example3 != null) {
      example3.setOnClickListener(new View.OnClickListener() {
        public void onClick(View view) {
          onExample3Click(view);
        };
      });
    }
    if (example4 != null) {
      example4.setOnClickListener(new View.OnClickListener() {
        public void onClick(View view) {
          onExample4Click(view);
        };
      });
    }
  }

}
