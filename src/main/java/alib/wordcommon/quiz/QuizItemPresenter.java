package alib.wordcommon.quiz;

import alib.wordcommon.AppNavigator;
import alib.wordcommon.WordCategoryPresenter;
import alib.wordcommon.model.CategoryItem;

import android.support.v4.app.Fragment;

/**
 * 한 카테고리 아이템 전담 페이지 프리젠터
 */
public class QuizItemPresenter extends WordCategoryPresenter {
    private QuizFragment quizFragment;

    public QuizItemPresenter() {

    }

    @Override
    public void attachFragment(Fragment fragment) {
        super.attachFragment(fragment);

        quizFragment = (QuizFragment) this.fragment;
        // Replaces the parent's data source once the fragment is attached.
        dataSource = AppNavigator.getContentStore();
    }

    @Override
    public void showItem(CategoryItem item) {
        showItem(item, false);
    }

    /**
     * Item types other than WORD and TALK are not dispatched, but the bookmark, title and
     * visibility updates below still run.
     */
    public void showItem(CategoryItem item, boolean allQuestion) {
        this.currentItem = item;
        net.calnovan.text.Preconditions.checkNotNull(this.currentItem);

        quizFragment.setSelectedCategory(this.currentItem);
        switch (this.currentItem.item.getType()) {
            case WORD:
                quizFragment.typeController.showItem(this.currentItem, allQuestion);
                break;
            case TALK:
                quizFragment.orderingController.showItem(this.currentItem, allQuestion);
                break;

        }

        quizFragment.quizPage.showCategoryTitle(this.currentItem);
        // Shows or hides the repeat button for the category mode and redraws its count.
        quizFragment.quizPage.updateRepeatButton();

        //퀴즈에서의 북마크 관련 (showItem 에서 북마크 표시)
        quizFragment.questionController.updateBookmarkState(this.currentItem);
        quizFragment.questionController.updateTodayCount();

        quizFragment.questionController.setLoadingVisible(false);

        quizFragment.questionController.updateQuizTypeVisibility();
    }

    /**
     * An error only refreshes the header's repeat button and count; no result screen opens.
     */
    @Override
    protected void showError() {
        quizFragment.quizPage.updateRepeatButton();
    }
}
