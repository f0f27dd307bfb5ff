package alib.wordcommon.quiz;

import alib.wordcommon.AppNavigator;
import alib.wordcommon.WordCategoryPresenter;
import alib.wordcommon.model.CategoryItem;

import android.support.v4.app.Fragment;

/**
 * 한 카테고리 아이템 전담 페이지 프리젠터
 */
public class QuizItemPresenter extends WordCategoryPresenter {
    private QuizFragment fragment3;

    public QuizItemPresenter() {

    }

    @Override
    public void attachFragment(Fragment fragment) {
        super.attachFragment(fragment);

        fragment3 = (QuizFragment) this.fragment;
        // Replaces the parent's data source once the fragment is attached.
        dataSource = AppNavigator.getContentStore();
    }

    @Override
    public void showItem(CategoryItem converted) {
        showItem(converted, false);
    }

    /**
     * Item types other than WORD and TALK are not dispatched, but the bookmark, title and
     * visibility updates below still run.
     */
    public void showItem(CategoryItem converted, boolean allQuestion) {
        this.currentItem = converted;
        net.calnovan.text.Preconditions.checkNotNull(this.currentItem);

        fragment3.setSelectedCategory(this.currentItem);
        switch (this.currentItem.item.getType()) {
            case WORD:
                fragment3.dataSource.showItem(this.currentItem, allQuestion);
                break;
            case TALK:
                fragment3.orderingController.showItem(this.currentItem, allQuestion);
                break;

        }

        fragment3.quizPage.showCategoryTitle(this.currentItem);
        // Shows or hides the repeat button for the category mode and redraws its count.
        fragment3.quizPage.submitAnswer();

        //퀴즈에서의 북마크 관련 (showItem 에서 북마크 표시)
        fragment3.questionController.updateBookmarkState(this.currentItem);
        fragment3.questionController.updateTitle();

        fragment3.questionController.setLoadingVisible(false);

        fragment3.questionController.updateQuizTypeVisibility();
    }

    /**
     * An error only refreshes the header's repeat button and count; no result screen opens.
     */
    @Override
    protected void showError() {
        fragment3.quizPage.submitAnswer();
    }
}
