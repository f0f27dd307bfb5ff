/*
 * Paging logic for the learning fragment: showItem updates the fragment's state and title for a
 * new item, binds it to the word or talk view by type, then refreshes the repeat button, loading
 * state, cover height, scroll position and level buttons. attachFragment must run first because it
 * sets learningFragment and the data source. On an error the screen skips to the next item.
 */
package alib.wordcommon.learning;

import alib.wordcommon.AppNavigator;
import alib.wordcommon.WordCategoryPresenter;
import alib.wordcommon.model.CategoryItem;
import alib.wordcommon.setting.SettingPrefs;
import alib.wordcommon.storage.PreferenceStore;

import android.support.v4.app.Fragment;

/**
 * 単語ページのページめくり処理
 */
public class WordLearningController extends WordCategoryPresenter {

    @Override
    public void attachFragment(Fragment fragment) {
        // The parent sets this.fragment, which is then cast; a fragment that is not a
        // LearningFragment throws ClassCastException.
        super.attachFragment(fragment);
        learningFragment = (LearningFragment) this.fragment;
        dataSource = AppNavigator.getContentStore();
    }

    @Override
    public void showItem(CategoryItem categoryItem) {
        PreferenceStore.setSendMessage(false);
        SettingPrefs.incrementConjugationAbbreviation();
        // Throws for a null item before any view is touched, though the two preference updates
        // above have already run.
        net.calnovan.text.Preconditions.checkNotNull(categoryItem);
        currentItem = categoryItem;
        learningFragment.setCurrentItem(currentItem);
        learningFragment.presenter.updateCategoryTitle(currentItem);

        // The mode is loaded before binding so the mode's layout is in place when the content is
        // filled.
        learningFragment.loadMode();

        // Types other than WORD and TALK bind no content but still run the updates below.
        switch (categoryItem.item.getType()) {
            case WORD:
                learningFragment.wordView.bindItem(currentItem);
                break;
            case TALK:
                learningFragment.talkView.showTalkContent(currentItem);
                break;
        }

        // Runs for every item so the repeat button, the cover height and the scroll position follow
        // the new content.
        learningFragment.presenter.updateRepeatButton();
        learningFragment.cardManager.showLoaded();
        learningFragment.cardManager.adjustCoverHeight(currentItem);
        learningFragment.cardManager.scrollToTop();
        learningFragment.levelController.setItem(currentItem);
    }

    @Override
    protected void showError() {
        // An error moves to the next item via the screen, which also counts the current item if
        // one is shown.
        learningFragment.cardManager.showNext();
    }


    private LearningFragment learningFragment;
}
