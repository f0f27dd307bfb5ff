/*
 * Drives the quiz screen's action bar. bindViews hides the word-list button, shows the wrong-list
 * button and wires the category, wrong-list and repeat buttons. Choices in the category dialog
 * save a category to CategorySettings and ask the owning QuizFragment to load an item.
 * showCategoryTitle writes an "(index/count)" label into the header. attachFragment must run
 * before bindViews, because every handler reaches the presenter and loaders through quizFragment.
 */
package alib.wordcommon.quiz;

import alib.wordcommon.AppNavigator;
import alib.wordcommon.CategorySettings;
import alib.wordcommon.AbstractActionBar;
import alib.wordcommon.R;
import alib.wordcommon.WordCategoryPresenter;
import alib.wordcommon.category.CategoryDialog;
import alib.wordcommon.db.StudyRepository;
import alib.wordcommon.model.Category;
import alib.wordcommon.model.CategoryItem;
import alib.wordcommon.repeat.RepeatManager;
import alib.wordcommon.storage.CategoryItemStore;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import java.util.Locale;
import java.util.Set;

import lib.page.core.app.BaseApplication;

import org.json.JSONArray;

public class QuizPage extends AbstractActionBar {
    /**
     * Assigned by ContextQuizPage's constructor; showCategoryDialog uses it without a null check.
     */
    CategoryDialog categoryDialog;
    private QuizFragment quizFragment;

    public QuizPage() {
        super();
    }

    //region Initialization
    public void attachFragment(Fragment baseFragment) {
        setFragment(baseFragment);
        // setFragment stores the fragment in the inherited field. Passing anything other than a
        // QuizFragment throws ClassCastException here.
        quizFragment = (QuizFragment) fragment;
    }

    @Override
    public void bindViews() {
        super.bindViews();
        showQuizViews();
        setClickListeners();
    }

    public void updateRepeatButton() {
        // Outside category mode the button is hidden and repeat is also switched off, so repeat
        // does not stay on with no visible control. The count is refreshed in both cases.
        if (quizFragment.isCategoryMode()) {
            quizFragment.quizPage.setRepeatVisible(true);
        } else {
            quizFragment.quizPage.setRepeatVisible(false);
            RepeatManager.getInstance().setRepeatOn(false);
        }

        quizFragment.quizPage.updateRepeatCount();
    }

    private void showQuizViews() {
        wordListButton.setVisibility(View.GONE);

        wrongListButton.setVisibility(View.VISIBLE);
    }
    //endregion

    //region Event handlers
    @Override
    protected void setClickListeners() {
        super.setClickListeners();

        categoryButtonLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(final android.view.View view) {
                // If repeat is on but not active, the user must confirm turning it off, and the
                // dialog opens only from that callback. Otherwise it opens at once.
                if (RepeatManager.getInstance().isRepeatOn() && !RepeatManager.isRepeatActive()) {
                    RepeatManager.showRepeatOffDialog(new RepeatManager.RepeatOffCallback() {
                        @Override
                        public void onTurnOff() {
                            showCategoryDialog(view);
                        }
                    });
                } else {
                    showCategoryDialog(view);
                }
            }
        });

        wrongListButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEditor(v);
            }
        });

        repeatButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RepeatManager.showSettingDialog(new RepeatManager.RepeatSettingCallback() {
                    @Override
                    public void onGoNextSet() {
                        quizFragment.itemPresenter.reloadCurrent();
                    }

                    @Override
                    public void onRepeatCountChanged() {
                        // The item is reloaded only when advanceCategory reports a change.
                        if (RepeatManager.getInstance().advanceCategory()) {
                            quizFragment.loadItem(WordCategoryPresenter.Direction.CURRENT);
                        }
                    }

                    @Override
                    public void onSettingConfirmed() {
                        quizFragment.quizPage.updateRepeatCount();
                    }
                });
            }
        });
    }

    //endregion
    void showCategoryDialog(View view) {
        CategoryDialog.LearnLevelSelectListener levelListener = new CategoryDialog.LearnLevelSelectListener() {
            @Override
            public void onLearnLevelSelected(int level) {
                // The dialog's level is stored plus one; for example level 0 saves category 1. The
                // index is reset to 0 so the list starts at its first item, and repeat is switched
                // off afterwards.
                CategorySettings.saveCategory(level + 1);
                CategorySettings.saveItemIndex(0L);
                quizFragment.loadFromLevelList(WordCategoryPresenter.Direction.CURRENT);

                RepeatManager.getInstance().setRepeatOn(false);
            }
        };

        categoryDialog.setLearnLevelListener(levelListener);

        CategoryDialog.CategorySelectListener categoryListener  = new CategoryDialog.CategorySelectListener() {
            @Override
            public void onCategoriesSelected(Set<Category> selectedCategories) {
                // A different set replaces the store's selection. The same set leaves the store as
                // it is and only marks repeat inactive.
                if (!getItemStore().getCategorySet().equals(selectedCategories)) {
                    getItemStore().selectCategories(selectedCategories);
                } else {
                    RepeatManager.setRepeatActive(false);
                }

                // Category selection always switches to category 5, which showCurrentQuestion
                // routes through loadFromStore.
                CategorySettings.saveCategory(5);
                quizFragment.loadFromStore(WordCategoryPresenter.Direction.CURRENT);
            }
        };

        categoryDialog.setCategoryListener(categoryListener);

        categoryDialog.show();
    }

    private void openEditor(View view) {
        Bundle bundle = new Bundle();
        bundle.putInt("edit_type", 20);

        AppNavigator.openEditedList(quizFragment.getActivity(), bundle);
    }

    void showCategoryTitle(CategoryItem item) {
        final int category = CategorySettings.getCurrentCategory();

        // For category 5, the position comes from the store's mode: PLANNED uses
        // position_in_category, any other mode the alphabetical position. Categories with ids 1
        // and 2 take their counts from the current bookmark and wrong lists. For example, index 3
        // of 12 items shows "(3/12)".
        if (category == 5) {
            Category cat = item.category;
            int index;
            if (getItemStore().getMode() == CategoryItemStore.Mode.PLANNED) {
                index = item.position_in_category;
            } else {
                index = item.position_abc_in_category;
            }

            if (cat.id == 1) cat.item_count = getItemStore().getBookmarkItems().length();
            if (cat.id == 2) cat.item_count = getItemStore().getWrongItems().length();

            // Locale.US keeps the digits ASCII whatever the device locale.
            setCategory(cat.title, String.format(Locale.US, "(%d/%d)", index, cat.item_count));
        } else {
            String title = null;
            int level = -1;

            Resources mResources = BaseApplication.getAppContext().getResources();
            // Categories 1 to 4 map to levels 4, 1, 2 and 3 respectively. Any other value leaves
            // level at -1, and the method returns without touching the header.
            if (category == 1) {
                title = mResources.getString(R.string.dialog_category_toplevel_unknown_uncertain_title);
                level = 4;
            } else if (category == 2) {
                title = mResources.getString(R.string.dialog_category_toplevel_unknown_title);
                level = 1;
            } else if (category == 3) {
                title = mResources.getString(R.string.dialog_category_toplevel_uncertain_title);
                level = 2;
            } else if (category == 4) {
                title = mResources.getString(R.string.dialog_category_toplevel_learned_title);
                level = 3;
            }

            if (level == -1)
                return;

            // Copied into a final local so the anonymous callback can capture it.
            final String finalTitle = title;
            StudyRepository.getInstance().loadLevel(level, new StudyRepository.ResultCallback() {
                @Override
                public void onResult(JSONArray items) {
                    // The saved index starts at 0, so it is shown plus one; for example, saved
                    // index 0 with 20 items shows "(1/20)".
                    String numbers = String.format(Locale.US, "(%d/%d)", CategorySettings.getSavedItemIndex() + 1, items.length());
                    setCategory(finalTitle, numbers);
                }
            });
        }
    }
}
