/*
 * Runs the quiz screen's controls: bookmarking the current item, showing or hiding the action bar,
 * cycling difficulty and switch mode, submitting an answer and the slide-to-close slider. The view
 * fields are filled by the QuizViewBinder subclass and the fragment by attachFragment, and both
 * must be set before initialize inflates the helper layouts, wires the slider and paints the mode
 * icons. A mode change is written to the static QuizSettings and then fragment.itemPresenter
 * redraws the current item. That presenter's showItem then refreshes per-item state through the
 * fragment's questionController (bookmark state, today count, loading and layout visibility).
 * Bookmark and wrong-answer writes are followed by a reload on the content store that getStore
 * caches.
 */
package alib.wordcommon.quiz;

import alib.wordcommon.AppNavigator;
import alib.wordcommon.CategorySettings;
import alib.wordcommon.R;
import alib.wordcommon.ThemeResources;
import alib.wordcommon.WLLayoutBubbleOnSlideOff;
import alib.wordcommon.WLLayoutLoading;
import alib.wordcommon.db.StudyRepository;
import alib.wordcommon.util.DisplayUtils;
import alib.wordcommon.model.CategoryItem;
import alib.wordcommon.model.Item;
import alib.wordcommon.quiz.result.ResultData;
import alib.wordcommon.storage.BookmarkDatabase;
import alib.wordcommon.storage.WrongAnswerDatabase;
import alib.wordcommon.storage.CategoryItemStore;
import lib.page.core.app.BaseApplication;
import lib.page.core.app.PreferenceUtils;
import lib.page.core.app.util.FontUtils;
import lib.page.core.app.util.ToastUtils;
import lib.page.core.util.LogUtils;

import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

public class QuizController {
    /**
     * Set by attachFragment; almost every method here dereferences it, so attachFragment must run
     * before initialize or any click handler.
     */
    QuizFragment fragment;
    /**
     * These view fields are assigned in QuizViewBinder.onViewChanged from layout ids and stay null
     * until then; the handlers below assume they are set.
     */
    LinearLayout bgQuiz;
    WLLayoutLoading loadingLayout;
    WLLayoutBubbleOnSlideOff bubbleSlideOff;
    ImageButton actionbarButton;
    FrameLayout hintLayout;
    ImageView easyIcon;
    ImageView normalIcon;
    ImageView hardIcon;
    Button difficultyButton;
    FrameLayout switchLayout;
    ImageButton switchButton;
    ImageButton bookmarkButton;
    LinearLayout contentContainer;
    ConstraintLayout quizType4x1Layout;
    ConstraintLayout quizType4x1SwitchLayout;
    LinearLayout spellingLayout;
    LinearLayout orderingTalkLayout;
    LinearLayout navigator;
    WLLayoutSliderQuizOff sliderOff;
    LinearLayout submitButton;
    TextView submitText;

    public QuizController() {

    }

    void onBookmarkClicked(View view) {
        DisplayUtils.applyPressEffect(bookmarkButton);

        // Only ADDED and DELETED change the button's selected state and show a toast; any other
        // result leaves the button as it was, but the bookmark list is still reloaded afterwards.
        AppNavigator.toggleItemBookmark(fragment.getActivity(), fragment.getSelectedCategory().item, new AppNavigator.ToggleCallback() {
            @Override
            public void onResult(boolean success, AppNavigator.ToggleResult result) {
                if (result == AppNavigator.ToggleResult.ADDED) {
                    bookmarkButton.setSelected(true);
                    ToastUtils.show(R.string.bookmark_saved,Toast.LENGTH_SHORT);
                } else if ( result == AppNavigator.ToggleResult.DELETED ) {
                    bookmarkButton.setSelected(false);
                    ToastUtils.show(R.string.bookmark_delete,Toast.LENGTH_SHORT);
                }

                //위 경향 처리 후 관련사항 업데이트 하기
                getStore().loadBookmarkItems();
            }
        });
    }

    void onActionbarToggleClicked(View view) {
        // The default true means an unset preference counts as shown; the stored flag is flipped
        // before it is applied, e.g. stored true becomes false, the button turns selected and the
        // page functions are hidden.
        boolean shown = PreferenceUtils.getBoolean(CategorySettings.showActionbarKey, true);
        PreferenceUtils.putBoolean(CategorySettings.showActionbarKey, !shown);

        setActionbarShown(!shown);
    }

    public void setActionbarShown(boolean shown) {
        // The button shows as selected when the action bar is hidden, so its state is the inverse of the flag.
        actionbarButton.setSelected(!shown); //선택표시 버튼  반전
        fragment.quizPage.setFunctionsVisible(shown);
    }

    void onDifficultyClicked() {
        // Cycles EASY to NORMAL to HARD and back to EASY; a NON value matches no branch and is
        // stored back unchanged.
        QuizSettings.Difficulty nextMode = QuizSettings.getDifficulty();
        if (nextMode == QuizSettings.Difficulty.EASY) {
            nextMode = QuizSettings.Difficulty.NORMAL;
        } else if (nextMode ==QuizSettings.Difficulty.NORMAL) {
            nextMode = QuizSettings.Difficulty.HARD;
        } else if (nextMode ==QuizSettings.Difficulty.HARD) {
            nextMode = QuizSettings.Difficulty.EASY;
        }

        QuizSettings.setDifficulty(nextMode);
        updateDifficultyIcons(nextMode);

        // Passing true makes the type controllers force the spelling quiz for words or the
        // ordering quiz for talk items instead of the quiz picked from the switch mode.
        fragment.itemPresenter.showItem(fragment.getSelectedCategory(), true);
    }

    void onSwitchClicked() {
        animateSwitchButton();
    }

    private void animateSwitchButton() {
        // The mode advances only when this rotation ends, not when the button is tapped.
        Animation rotateAnimation = AnimationUtils.loadAnimation(BaseApplication.getAppContext(), R.anim.rotate_180);
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Disabling the button during the rotation stops a second tap from starting
                // another animation and advancing the mode twice.
                switchButton.setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                QuizController.this.switchButton.setEnabled(true);
                // The tint must be cleared here because updateSwitchIcon only adds the accent
                // filter for SWITCH and never removes it; going SWITCH to RANDOM gives an untinted
                // random icon only because of this line.
                switchButton.clearColorFilter();

                // Cycles NORMAL to SWITCH to RANDOM and back to NORMAL; NON stays NON.
                QuizSettings.SwitchMode nextMode = QuizSettings.getSwitchMode();
                if (nextMode == QuizSettings.SwitchMode.NORMAL) {
                    nextMode = QuizSettings.SwitchMode.SWITCH;
                } else if (nextMode ==QuizSettings.SwitchMode.SWITCH) {
                    nextMode = QuizSettings.SwitchMode.RANDOM;
                } else if (nextMode ==QuizSettings.SwitchMode.RANDOM) {
                    nextMode = QuizSettings.SwitchMode.NORMAL;
                }

                QuizSettings.setSwitchMode(nextMode);
                updateSwitchIcon(nextMode);

                // Redraws without forcing a type, so the new switch mode decides the quiz; in
                // RANDOM mode a fresh random type is picked on each redraw.
                fragment.itemPresenter.showItem(fragment.getSelectedCategory());
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        switchButton.startAnimation(rotateAnimation);
    }

    void submitAnswer() {
        QuizSettings.QuizType quizType = QuizSettings.getQuizType();

        String answer = fragment.getAnswerText();
        String myAnswer = fragment.getQuestionText();
        List<CategoryItem> resultItems = fragment.getCategoryItems();

        ResultData resultData = new ResultData(quizType, fragment.getSelectedCategory(), answer, myAnswer, resultItems);
        // The result screen is opened first and the wrong answer is saved afterwards on the same
        // thread, so its toast and store reload follow the navigation call.
        AppNavigator.openQuizResult(fragment, resultData);

        //오탑 저장
        saveWrongAnswer(answer, myAnswer);
    }

    public void attachFragment(Fragment fragment) {
        // The cast throws ClassCastException if the fragment is not a QuizFragment.
        this.fragment = (QuizFragment) fragment;
    }

    public void initialize() {
        // The loading and bubble layouts are inflated before the slider is wired, because the
        // slider's callback toggles the bubble's visibility.
        prepareLayouts();
        setupSlider();

        // The getters load difficulty and switch mode from the repository on first use, so the
        // icons start from the stored settings.
        updateDifficultyIcons(QuizSettings.getDifficulty());
        updateSwitchIcon(QuizSettings.getSwitchMode());
    }

    void setupSlider() {
        sliderOff.setup(fragment.getActivity(), new WLLayoutSliderQuizOff.SlideListener() {
            @Override
            public void onSlideUnlocked() {
                // Drops the cached random theme before closing the activity, the same two steps
                // nextQuestion ends with.
                ThemeResources.cachedRandomTheme = null;
                fragment.getActivity().finish();
            }

            @Override
            public void onSlideChanged(boolean fingerUnlocked) {
                // The bubble is visible only while the slide reports the finger as unlocked and is
                // hidden otherwise.
                bubbleSlideOff.setVisibility(fingerUnlocked ? View.VISIBLE : View.GONE);
            }
        });
    }

    //퀴즈에서의 다음단어
    void nextQuestion() {
        // When the current category is 5, the store moves its own position and is refreshed only
        // if moveNextIfAvailable returns non-null; for any other category the saved item index
        // goes up by one, e.g. 7 becomes 8.
        if (CategorySettings.getCurrentCategory() == 5) {
            if (getStore().moveNextIfAvailable() != null) {
                getStore().refresh();

            }
        } else {
            CategorySettings.saveItemIndex(CategorySettings.getSavedItemIndex() + 1);
        }

        ThemeResources.cachedRandomTheme = null;
        fragment.getActivity().finish();
    }

    private void saveWrongAnswer(String question, String myAnswer) {
        // Only a mismatch between the two texts is stored; a match saves nothing and reloads
        // nothing.
        if (!isCorrect(question, myAnswer)) {
            Item item = fragment.getSelectedCategory().item;

            WrongAnswerDatabase bookmarkDatabase = WrongAnswerDatabase.getInstance();
            try {
                // The item's key is stored if it has non-whitespace characters, otherwise its
                // display text; e.g. a key of "  " stores the display text, in the database's
                // favourite folder.
                bookmarkDatabase.addBookmark(bookmarkDatabase.getFavoriteFolderId(), item.key.trim().length() > 0?item.key:item.display, item.id, item.item_type);
                // The toast shows only when the add call returned without throwing.
                ToastUtils.show(R.string.wrong_saved,Toast.LENGTH_SHORT);
            } catch (Exception e) {
                // A failure is logged and swallowed, so submitting never fails because of this
                // save.
                LogUtils.logError("saveWrongAnswer=>"+e.getLocalizedMessage());
            } finally {
                // The wrong-item list is reloaded whether the add succeeded or failed.
                getStore().loadWrongItems();
            }
        }
    }

    private boolean isCorrect(String question, String myAnswer) {
        // TextUtils.equals treats two nulls as equal and one null as different; the check is
        // exact, case-sensitive and untrimmed, so "Apple" against "apple" counts as wrong.
        return TextUtils.equals(question, myAnswer);
    }

    void updateBookmarkState(CategoryItem categoryItem) {
        int categoryId = categoryItem.category.id;
        // The button is hidden only in category id 1 when the item is BookmarkDatabase's
        // favoriteItemId; its selected state is still updated while hidden.
        boolean isFavorite = (categoryId == 1) && (categoryItem.item.id == BookmarkDatabase.getInstance().favoriteItemId);
        bookmarkButton.setVisibility(isFavorite ? View.GONE : View.VISIBLE);
        bookmarkButton.setSelected(AppNavigator.isItemSaved(fragment.getActivity(), categoryItem.item.id));
    }

    void updateTodayCount() {
        String todayCount = StudyRepository.getInstance().getTodayCount();
        bubbleSlideOff.bubbleViews.todayCountText.setText(todayCount);
    }

    void setLoadingVisible(boolean visible) {
        loadingLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    void updateQuizTypeVisibility() {
        QuizSettings.QuizType quizType = QuizSettings.getQuizType();
        // All four layouts are hidden first and then at most one is shown; RANDOM or NON matches
        // no branch and leaves all four hidden.
        quizType4x1Layout.setVisibility(View.GONE);
        quizType4x1SwitchLayout.setVisibility(View.GONE);
        spellingLayout.setVisibility(View.GONE);
        orderingTalkLayout.setVisibility(View.GONE);

        if (quizType == QuizSettings.QuizType.x1CHOICE) {
            quizType4x1Layout.setVisibility(View.VISIBLE);
        } else if (quizType == QuizSettings.QuizType.x1CHOICE_SWITCH) {
            quizType4x1SwitchLayout.setVisibility(View.VISIBLE);
        } else if (quizType == QuizSettings.QuizType.SPELLING) {
            spellingLayout.setVisibility(View.VISIBLE);
        } else if (quizType == QuizSettings.QuizType.ORDERING_TALK) {
            orderingTalkLayout.setVisibility(View.VISIBLE);
        }

        updateHintVisibility();
        updateSwitchVisibility();
    }

    private void updateHintVisibility() {
        QuizSettings.QuizType quizType = QuizSettings.getQuizType();
        // hintLayout is the container bound to layout_button_difficulty, so the difficulty
        // controls appear only for spelling and ordering-talk quizzes.
        if ( (quizType == QuizSettings.QuizType.ORDERING_TALK) || (quizType == QuizSettings.QuizType.SPELLING)) {
            hintLayout.setVisibility(View.VISIBLE);
        } else {
            hintLayout.setVisibility(View.GONE);
        }
    }

    private void updateDifficultyIcons(QuizSettings.Difficulty nextMode) {
        // All three tints are cleared so only the selected icon keeps the accent; NON leaves all
        // three plain.
        easyIcon.clearColorFilter();
        normalIcon.clearColorFilter();
        hardIcon.clearColorFilter();

        if (nextMode == QuizSettings.Difficulty.EASY) {
            easyIcon.setColorFilter(ThemeResources.getAccentColor());
        } else if (nextMode ==QuizSettings.Difficulty.NORMAL) {
            normalIcon.setColorFilter(ThemeResources.getAccentColor());
        } else if (nextMode ==QuizSettings.Difficulty.HARD) {
            hardIcon.setColorFilter(ThemeResources.getAccentColor());
        }
    }

    private void updateSwitchVisibility() {
        QuizSettings.QuizType quizType = QuizSettings.getQuizType();
        // The switch control is offered only for the two multiple-choice types.
        if ( (quizType == QuizSettings.QuizType.x1CHOICE) || (quizType == QuizSettings.QuizType.x1CHOICE_SWITCH) ) {
            switchLayout.setVisibility(View.VISIBLE);
        } else {
            switchLayout.setVisibility(View.GONE);
        }
    }

    private void updateSwitchIcon(QuizSettings.SwitchMode nextMode) {
        // NORMAL and SWITCH use the same drawable and differ only by the accent tint set for
        // SWITCH.
        if (nextMode == QuizSettings.SwitchMode.NORMAL) {
            switchButton.setImageResource(R.drawable.switching_icon);
        } else if (nextMode ==QuizSettings.SwitchMode.SWITCH) {
            switchButton.setImageResource(R.drawable.switching_icon);
            switchButton.setColorFilter(ThemeResources.getAccentColor());
        } else if (nextMode ==QuizSettings.SwitchMode.RANDOM) {
            switchButton.setImageResource(R.drawable.random_icon);
        }
    }

    void applyTheme() {
        loadingLayout.applyTheme();
        bubbleSlideOff.applyTheme();

        bookmarkButton.setImageResource(ThemeResources.getBookmarkClipDrawable());

        sliderOff.updateStyle();
        submitButton.setBackgroundResource(ThemeResources.getMainBottomDoneDrawable());

        FontUtils.applyFont(submitText, "font/Quicksand-Bold.ttf");

        navigator.setBackgroundColor(ThemeResources.getContentBackgroundColor());
        bgQuiz.setBackgroundColor(ThemeResources.getActionBarColor());
        contentContainer.setBackgroundResource(ThemeResources.getDetailBackgroundDrawable());
    }

    private void prepareLayouts() {
        loadingLayout.inflateLayout(fragment.getActivity());
        bubbleSlideOff.inflateLayout(fragment.getActivity());
    }

    private CategoryItemStore store;
    public CategoryItemStore getStore() {
        // The store is fetched from AppNavigator on the first call and the same instance is
        // returned afterwards, even if AppNavigator later hands out another.
        if (store == null) {
            store = AppNavigator.getContentStore();
        }

        return store;
    }
}
