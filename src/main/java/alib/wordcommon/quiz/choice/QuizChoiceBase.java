/*
 * Holds the state and flow shared by the four-option quizzes. startQuestion clears the lists and
 * view states, then lets a subclass set the prompt and fill choiceTexts, wrongChoices and
 * choiceItems before showChoices writes them to the four views. The chosen option is stored only
 * as a view's selected state, and getSelectedAnswer reads it back as text. revealHint strikes out
 * distractors in wrongChoices order, at most three times per question. Subclasses must set the six
 * view fields, and difficultyButtonLayout must be bound, before bindFragment.
 */
package alib.wordcommon.quiz.choice;

import alib.wordcommon.AppNavigator;
import alib.wordcommon.QuizDataSource;
import alib.wordcommon.ThemeResources;
import alib.wordcommon.model.CategoryItem;
import alib.wordcommon.quiz.QuizFragment;
import alib.wordcommon.storage.CategoryItemStore;

import android.graphics.Paint;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class QuizChoiceBase {
	/**
	 * Fixed at 4 to match the four option views that showChoices fills.
	 */
	protected final int choiceCount = 4;
	protected String answerText = "";
	
	protected QuizFragment quizFragment;
	
	/**
	 * Holds the answer plus the distractors in shuffled order; index 0 to 3 maps to option1View to
	 * option4View.
	 */
	protected List<String> choiceTexts = new ArrayList<>();
	/**
	 * The wrong options (distractors); revealHint strikes them out in
	 * this list's order.
	 */
	protected List<String> wrongChoices = new ArrayList<>();
	/**
	 * In the subclasses shown, this holds only the distractor items, not the main item.
	 * getChoiceItems returns this same list.
	 */
	protected List<CategoryItem> choiceItems = new ArrayList<>();
	
	protected TextView mainWordView;
	protected ImageButton hintButton;
	protected TextView option1View;
	protected TextView option2View;
	protected TextView option3View;
	protected TextView option4View;
	protected FrameLayout difficultyButtonLayout;

    /**
     * lazy store value for getStore()
     */
    private CategoryItemStore store;
	
	/**
	 * Counts the hints used in the current question and also serves as the next index into
	 * wrongChoices.
	 */
	protected int hintCount = 0;
	
	/**
	 * 페이지가 로드되어 레이아웃의 텍스트뷰와 연결할때 프래그먼트를 묶어준다.
	 * @param fragment - QuizFragment 
	 */
	public void bindFragment(Fragment fragment){
		// The fragment must be a QuizFragment, or the cast throws ClassCastException.
		// difficultyButtonLayout must already be injected.
		quizFragment = (QuizFragment) fragment ;
		difficultyButtonLayout.setVisibility(View.GONE);
	}
	
	/**
	 * 선택된 답을 반환한다.
	 * @return 선택된 답
	 */
	public String getSelectedAnswer(){
		String answer = "";
		
	    // A later selected view would override an earlier one, but selectView keeps at most one
	    // selected. With nothing selected, the result is "".
	    answer = option1View.isSelected() ? option1View.getText().toString() : "";
		
		answer = option2View.isSelected() ? option2View.getText().toString() : answer;
		
		answer = option3View.isSelected() ? option3View.getText().toString() : answer;
		
		answer = option4View.isSelected() ? option4View.getText().toString() : answer;
		
		return answer.trim();
	}
	
	/**
	 * 정답을 반환한다.
	 * @return 정답
	 */
	public String getAnswerText(){
		// Trimmed like getSelectedAnswer, so both sides compare without surrounding whitespace.
		return answerText.trim();
	}
	
	/**
	 * 초기화를 한다. 텍스트뷰들을 비우고, 메인워드를 설정한다. 선택지를 화면에 보여준다.
	 */
	public void startQuestion(CategoryItem item){
		// The reset has to come first, because loadChoices appends to the lists. The subclasses
		// read the question from quizFragment.getSelectedCategory() rather than from item.
		resetState();
		setupMainWord();
		loadChoices();
	}

    public List<CategoryItem> getChoiceItems() {
        return choiceItems;
    }

    /**
	 * 텍스트뷰에 리스트에 있는 텍스트를 채운다.
	 */
	protected void showChoices() {
		// Needs at least four entries in choiceTexts, or get throws IndexOutOfBoundsException.
		option1View.setText(choiceTexts.get(0));
	    option2View.setText(choiceTexts.get(1));
	    option3View.setText(choiceTexts.get(2));
	    option4View.setText(choiceTexts.get(3));
	}
	
	protected abstract void setupMainWord();
    protected abstract void loadChoices();
	
	protected void resetState() {
		hintCount = 0;
		answerText = "";
		choiceTexts.clear();
		wrongChoices.clear();
		choiceItems.clear();
		resetViews();
	}
	
	protected void resetViews() {
		option1View.setSelected(false);
		option2View.setSelected(false);
		option3View.setSelected(false);
		option4View.setSelected(false);
		option1View.setEnabled(true);
		option2View.setEnabled(true);
		option3View.setEnabled(true);
		option4View.setEnabled(true);
		// Setting the flags to 0 clears the strike-through added by revealHint, along with any
		// other paint flags.
		option1View.setPaintFlags(0);
		option2View.setPaintFlags(0);
		option3View.setPaintFlags(0);
		option4View.setPaintFlags(0);
	}

	/**
	 * 힌트마다 정답이 아닌 보기 하나에 취소선을 긋고 비활성화한다. 최대 3회.
	 */
	protected void revealHint() {
		// At most three hints, one for each distractor. A fourth call does nothing and is not
		// reported to QuizDataSource.
		if (hintCount < 3){
			QuizDataSource.onHintUsed(quizFragment);
			// For example, the first hint (hintCount 0) strikes the view whose text equals
			// wrongChoices[0] after the shuffle.
			String choiceToEliminate = wrongChoices.get(hintCount);
	        TextView v = null;

	        // Matching is by displayed text, checked from option1View to option4View, so duplicate
	        // texts hit the first match. If no view matches, the hint is still counted.
	        if ( TextUtils.equals(option1View.getText(), choiceToEliminate) ) {
	        	v = option1View;
	        } else if ( TextUtils.equals(option2View.getText(), choiceToEliminate)) {
	        	v = option2View;
	        } else if ( TextUtils.equals(option3View.getText(), choiceToEliminate) ) {
	        	v = option3View;
	        } else if ( TextUtils.equals(option4View.getText(), choiceToEliminate) ) {
	        	v = option4View;
	        }
	        
	        if (v != null) {
	        	// OR keeps the flags already set and adds the strike-through.
	        	v.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | v.getPaintFlags());
	        	v.setEnabled(false);
	        }
	        // The increment sits inside the limit check, so hintCount never goes above 3.
	        hintCount++;
		}
	}

	/**
	 * 보기를 선택한다. 하나의 답만을 선택할 수 있다.
	 * @param v - 선택된 뷰
	 */
	protected void selectView(View v) {
		// Clearing all four before selecting the tapped view keeps exactly one option selected.
		option1View.setSelected(false);
		option2View.setSelected(false);
		option3View.setSelected(false);
		option4View.setSelected(false);
		v.setSelected(true);
	}
	
	public void applyTheme(){
		// Needs every view field bound. The colors and drawables come from ThemeResources at the
		// time of the call.
		mainWordView.setTextColor(ThemeResources.getMainWordColor());
		hintButton.setImageResource(ThemeResources.getHintIconDrawable());
		option1View.setTextColor(ThemeResources.getTextColorStateList());
		option1View.setBackgroundResource(ThemeResources.getQuizExampleDrawable());
		option2View.setTextColor(ThemeResources.getTextColorStateList());
		option2View.setBackgroundResource(ThemeResources.getQuizExampleDrawable());
		option3View.setTextColor(ThemeResources.getTextColorStateList());
		option3View.setBackgroundResource(ThemeResources.getQuizExampleDrawable());
		option4View.setTextColor(ThemeResources.getTextColorStateList());
		option4View.setBackgroundResource(ThemeResources.getQuizExampleDrawable());
	}

    public CategoryItemStore getStore() {
        // The store is fetched on first use and cached. If AppNavigator returns null, the next
        // call tries again.
        if(store == null) {
            store = AppNavigator.getContentStore();
        }
        return store;
    }
}
