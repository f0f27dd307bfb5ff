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
        super.attachFragment(fragment);
        // Kept as a typed copy so the LearningFragment members can be used without repeated casts.
        fragment2 = (LearningFragment) this.fragment;
        dataSource = AppNavigator.getContentStore();
    }

    /**
     * Order matters: the current item is set on the fragment before mode, content and card
     * managers read it.
     */
    @Override
    public void showItem(CategoryItem categoryItem) {
        PreferenceStore.setSendMessage(false);
        SettingPrefs.incrementConjugationAbbreviation();
        net.calnovan.text.Preconditions.checkNotNull(categoryItem);
        currentItem = categoryItem;
        fragment2.setCurrentItem(currentItem);
        fragment2.presenter.updateCategoryTitle(currentItem);

        fragment2.loadMode();

        // Only WORD and TALK are rendered; other types fill neither content area.
        switch (categoryItem.item.getType()) {
            case WORD:
                fragment2.statsManager.bindItem(currentItem);
                break;
            case TALK:
                fragment2.reviewManager.showTalkContent(currentItem);
                break;
        }

        // Runs for every item so the repeat button, the cover height and the scroll position follow
        // the new content.
        fragment2.presenter.toggleStudyMode();
        fragment2.cardManager.showLoaded();
        fragment2.cardManager.onCategoryChanged(currentItem);
        fragment2.cardManager.scrollToTop();
        fragment2.dataManager.setItem(currentItem);
    }

    @Override
    protected void showError() {
        // On a load error the screen skips ahead to the next item.
        fragment2.cardManager.showNext();
    }


    private LearningFragment fragment2;
}
