/*
 * Drives the result screen shown after a quiz answer. show fills texts and fonts, attaches the
 * slider listener, and picks the first visible panel from the stored result code. The next button,
 * replay button and slider unlock end the activity with result codes 1002, 1001 and 1003. Replay
 * also returns the asked item. The global replaying flag in QuizSettings decides whether Next adds
 * to today's count. setScreen must be called before show or any button tap, because every path
 * reads screen.
 */
package alib.wordcommon.quiz.result;

import alib.wordcommon.R;
import alib.wordcommon.ThemeResources;
import alib.wordcommon.WLLayoutBubbleOnSlideOff;
import alib.wordcommon.db.StudyRepository;
import alib.wordcommon.quiz.QuizSettings;
import alib.wordcommon.quiz.WLLayoutSliderQuizOff;
import alib.wordcommon.storage.PreferenceStore;

import android.content.Intent;
import android.content.res.Resources;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lib.page.core.app.BaseApplication;
import lib.page.core.app.util.FontUtils;

public class ResultScreenController {
	/**
	 * Must be set through setScreen before show or any click handler runs, or those calls throw
	 * NullPointerException.
	 */
	ResultActivity screen;

	LinearLayout navigatorContainer;
	
	LinearLayout resultContainer;
	
	WLLayoutSliderQuizOff slider;
	
	LinearLayout nextButton;
	
	TextView nextLabel;
	
	ImageView nextIcon;
	

	LinearLayout guideLayout;
	
	TextView guideText1;
	
	ImageView guideIcon1;
	
	TextView guideText2;
	
	ImageView guideIcon2;
	
	LinearLayout resultLayout;
	
	LinearLayout replayButton;
	
	ImageView replayIcon;
	
	TextView replayLabel;

	LinearLayout viewResultButton;
	
	ImageView answerIcon;
	
	TextView answerLabel;
	
	WLLayoutBubbleOnSlideOff bubble;
	
	public void setScreen(ResultActivity screen) {
		this.screen = screen;
	}

	public void show() {
		// populateTexts inflates the bubble before anything reads bubbleViews. resetLayout needs
		// screen.getResult() to pick the panel.
		populateTexts();
		bindSlider();
		resetLayout();
	}

	/**
	 * The day's count is incremented only when the question is not being replayed.
	 */
	void onNextClick(View v) {
		// Within this class the replaying flag is cleared only by onViewResultClick. Replay
		// followed by Next, without viewing the result, adds nothing to the count.
		if(!QuizSettings.isReplaying()){
			StudyRepository.getInstance().incrementTodayCount();
		}
		// Result code 1002 with an empty Intent tells the caller to move on.
		screen.setResult(1002, new Intent());
		screen.finish();
	}
	
	void onViewResultClick(View v) {
		// Viewing the answer ends the replay, so a following Next increments the day's count.
		QuizSettings.setReplaying(false);
		// Shows the result container whether the answer was right or wrong.
		screen.showCombo();
		setResultVisibility(true);
	}
	
	void onReplayClick() {
		// Sets the flag before finishing, so a later Next skips the count unless the result is
		// viewed first.
		QuizSettings.setReplaying(true);
		Intent intent = new Intent();
		// Sends the asked item back under the "result" extra with code 1001.
		intent.putExtra("result", screen.getResult().getCategoryItem());
		screen.setResult(1001, intent);
		screen.finish();
	}

	private void bindSlider() {
		slider.setup(screen,new WLLayoutSliderQuizOff.SlideListener() {
			@Override
			public void onSlideUnlocked() {
				// Code 1003 is sent without an Intent.
				screen.setResult(1003);
				screen.finish();
			}
			@Override
			public void onSlideChanged(boolean isSlideOn) {
				// The bubble is shown only while the slide is on.
				bubble.setVisibility(isSlideOn?View.VISIBLE:View.GONE);
			}
		});
	}

	private void resetLayout() {
		setResultVisibility(false);
	}

	private void setResultVisibility(boolean visibleChoices) {
		// All three panels are hidden first, then one is shown. With false and code 0 (wrong),
		// resultLayout appears, plus the guide if help is enabled. With code 1, resultContainer
		// appears.
		guideLayout.setVisibility(View.GONE);
		resultLayout.setVisibility(View.GONE);
		resultContainer.setVisibility(View.GONE);
		
		if ( visibleChoices ) {
			resultContainer.setVisibility(View.VISIBLE);
		} else if ( screen.getResult().getResultCode() == 0 ) {
			resultLayout.setVisibility(View.VISIBLE);
			if(PreferenceStore.shouldShowPreferenceHelp()){
				guideLayout.setVisibility(View.VISIBLE);
			}
		} else {
			resultContainer.setVisibility(View.VISIBLE);
		}
	}


	void applyTheme(){
		slider.updateStyle();
		bubble.applyTheme();
		replayButton.setBackgroundResource(ThemeResources.getMainBottomDoneDrawable());
		viewResultButton.setBackgroundResource(ThemeResources.getMainBottomDoneDrawable());
		nextButton.setBackgroundResource(ThemeResources.getMainBottomDoneDrawable());
		guideText1.setTextColor(ThemeResources.getTextColorStateList());
		guideText2.setTextColor(ThemeResources.getTextColorStateList());
		resultContainer.setBackgroundColor(ThemeResources.getContentBackgroundColor());
		resultLayout.setBackgroundColor(ThemeResources.getContentBackgroundColor());
	}

	void populateTexts(){
		// Strings are loaded from the application context, not from the screen.
		Resources res = BaseApplication.getAppContext().getResources();
		String guide1 = res.getString(R.string.quiz_result_screen_guide_on_button_retry);
		String guide2 = res.getString(R.string.quiz_result_screen_guide_on_button_answer);
		
		// Html.fromHtml turns markup in the guide strings into styled text.
		guideText1.setText(Html.fromHtml(guide1));
		guideText2.setText(Html.fromHtml(guide2));
		
		FontUtils.applyFont(nextLabel, "font/Quicksand-Bold.ttf");
		FontUtils.applyFont(replayLabel, "font/Quicksand-Bold.ttf");
		FontUtils.applyFont(answerLabel, "font/Quicksand-Bold.ttf");
		
		// The bubble's views exist only after inflateLayout, so this must come before the count is
		// set.
		bubble.inflateLayout(screen);
		bubble.bubbleViews.todayCountText.setText(StudyRepository.getInstance().getTodayCount());
	}
}
