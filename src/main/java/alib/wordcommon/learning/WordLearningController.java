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
        net.a.a.a.c_2.a(categoryItem);
        currentItem = categoryItem;
        fragment2.setCurrentItem(currentItem);
        fragment2.presenter.onCategoryShown(currentItem);

        fragment2.loadMode();

        // Only WORD and TALK are rendered; other types fill neither content area.
        switch (categoryItem.item.getType()) {
            case WORD:
                fragment2.statsManager.setItem(currentItem);
                break;
            case TALK:
                fragment2.reviewManager.showTalkContent(currentItem);
                break;
        }

        // Runs for every item so the cover height is recalculated for the new content.
        fragment2.presenter.setupBottomSheet();
        fragment2.cardManager.reset();
        fragment2.cardManager.setCard(currentItem);
        fragment2.cardManager.refresh();
        fragment2.dataManager.setCategory(currentItem);
    }

    @Override
    protected void showError() {
        // On a load error the screen skips ahead to the next item.
        fragment2.presenter.showNext();
    }


    private LearningFragment fragment2;
}
