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
        net.a.a.a.c_2.a(this.currentItem);

        fragment3.setSelectedCategory(this.currentItem);
        switch (this.currentItem.item.getType()) {
            case WORD:
                fragment3.dataSource.showItem(this.currentItem, allQuestion);
                break;
            case TALK:
                fragment3.orderingController.showItem(this.currentItem, allQuestion);
                break;

        }

        fragment3.quizPage.updateBookmarkState(this.currentItem);
        // Called only for its side effect of creating the store if it is not yet cached.
        fragment3.quizPage.getManager();

        //퀴즈에서의 북마크 관련 (showItem 에서 북마크 표시)
        fragment3.questionController.updateBookmarkState(this.currentItem);
        fragment3.questionController.updateTitle();

        fragment3.questionController.setLoadingVisible(false);

        fragment3.questionController.updateQuizTypeVisibility();
    }

    /**
     * An error is handled like a submitted answer, so the result screen opens and a mismatch is
     * saved as wrong.
     */
    @Override
    protected void showError() {
        fragment3.quizPage.submitAnswer();
    }
}
