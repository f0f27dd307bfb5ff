/*
 * Drives the learning screen's action bar. It shows the word-list button and opens the
 * level/category picker, the word-list dialog and the repeat settings. It also writes the title
 * with a position counter. Choices are saved through CategorySettings and then passed to the
 * fragment's load methods, while repeat state lives in RepeatManager. attachFragment must run
 * first, because every other method reaches the fragment through the field it sets.
 */
package alib.wordcommon.learning;

import alib.wordcommon.AbstractActionBar;
import alib.wordcommon.CategorySettings;
import alib.wordcommon.R;
import alib.wordcommon.WordCategoryPresenter;
import alib.wordcommon.category.CategoryDialog;
import alib.wordcommon.db.StudyRepository;
import alib.wordcommon.learning.wordlist.WordListDialog;
import alib.wordcommon.model.Category;
import alib.wordcommon.model.CategoryItem;
import alib.wordcommon.repeat.RepeatManager;
import alib.wordcommon.storage.CategoryItemStore;

import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.view.View;

import java.util.Locale;
import java.util.Set;

import lib.page.core.app.BaseApplication;

import org.json.JSONArray;

public class LearningPresenter extends AbstractActionBar {

    CategoryDialog levelDialog;
    WordListDialog wordListDialog;

    private LearningFragment learningFragment;

    public void attachFragment(Fragment fragment) {
        setFragment(fragment);
        // The cast throws ClassCastException if the attached fragment is not a LearningFragment.
        this.learningFragment = (LearningFragment) this.fragment;
    }

    @Override
    public void bindViews() {
        super.bindViews();
        showMainViews();
        setClickListeners();
    }

    public void updateRepeatButton() {
        if (learningFragment.isCategoryMode()) {
            // Outside category mode, repeat is also switched off before the count is redrawn.
            learningFragment.presenter.setRepeatVisible(true);
        } else {
            learningFragment.presenter.setRepeatVisible(false);
            RepeatManager.getInstance().setRepeatOn(false);
        }

        // The repeat count is redrawn in both branches, after visibility and repeat state are
        // settled.
        learningFragment.presenter.updateRepeatCount();
    }

    private void showMainViews() {
        wordListButton.setVisibility(View.VISIBLE);
        wrongListButton.setVisibility(View.GONE);
    }

    @Override
    protected void setClickListeners() {
        super.setClickListeners();

        categoryButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When repeat is on but not active, the picker opens only from onTurnOff. If the
                // dialog never calls it, no picker appears.
                if(RepeatManager.getInstance().isRepeatOn() && !RepeatManager.isRepeatActive()) {
                    RepeatManager.showRepeatOffDialog(new RepeatManager.RepeatOffCallback() {
                        @Override
                        public void onTurnOff() {
                            showLevelPicker(v);
                        }
                    });
                } else {
                    showLevelPicker(v);
                }
            }
        });
        wordListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWordListDialog(v);
            }
        });
        repeatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RepeatManager.showSettingDialog(new RepeatManager.RepeatSettingCallback() {
                    @Override
                    public void onGoNextSet() {
                        learningFragment.itemController.reloadCurrent();
                    }

                    @Override
                    public void onRepeatCountChanged() {
                        // The current item is reloaded only when advanceCategory reports true.
                        if(RepeatManager.getInstance().advanceCategory()) {
                            learningFragment.loadItem(WordCategoryPresenter.Direction.CURRENT);
                        }
                    }

                    @Override
                    public void onSettingConfirmed() {
                        learningFragment.presenter.updateRepeatCount();
                    }
                });

            }
        });
    }

    void showLevelPicker(View v) {

        levelDialog.setLearnLevelListener(new CategoryDialog.LearnLevelSelectListener() {
            @Override
            public void onLearnLevelSelected(int checkedId) {
                // checkedId is zero-based and the saved level is one-based: 0 saves category 1 and
                // 3 saves category 4. The item index is reset so the level starts at its first
                // item.
                int selectIndex = checkedId + 1;
                CategorySettings.saveCategory(selectIndex);
                CategorySettings.saveItemIndex(0L);    // 가장 첫번쩨 문항 저장.

                // 화면 refresh
                learningFragment.loadFromLevelList(WordCategoryPresenter.Direction.CURRENT);

                // Repeat is switched off only after the reload for the new level has been
                // requested.
                RepeatManager.getInstance().setRepeatOn(false);
            }
        });
        levelDialog.setCategoryListener(new CategoryDialog.CategorySelectListener() {
            @Override
            public void onCategoriesSelected(Set<Category> categories) {
                // A different set replaces the store's categories. For the same set the store is
                // left alone and only the repeat-active flag is cleared. Category 5 is saved in
                // both cases before loading from the store.
                if(!getItemStore().getCategorySet().equals(categories)) {
                    getItemStore().selectCategories(categories);
                } else {
                    RepeatManager.setRepeatActive(false);
                }
                CategorySettings.saveCategory(5);
                learningFragment.loadFromStore(WordCategoryPresenter.Direction.CURRENT);
            }
        });

        levelDialog.show();
    }

    void showWordListDialog(View v) {
        wordListDialog.setFragment(learningFragment);
        wordListDialog.show();
    }

    void updateCategoryTitle(CategoryItem item) {
        int category = CategorySettings.getCurrentCategory();
        int categoryType = -1;

        if(category == 5) {
            Category c = item.category;
            // The position comes from the planned order or the alphabetical order, depending on
            // the store's mode.
            int position = getItemStore().getMode() == CategoryItemStore.Mode.PLANNED
                ? item.position_in_category : item.position_abc_in_category;

            // Dynamic Category
            if (c.id == 1) {
                // For dynamic categories 1 and 2, the total is re-read from the store's bookmark
                // and wrong lists on each call and written back into the category object.
                c.item_count = getItemStore().getBookmarkItems().length();
            }
            if (c.id == 2) {
                c.item_count = getItemStore().getWrongItems().length();
            }

            // Locale.US keeps the digits ASCII. Position 3 in a 20-item category shows "(3/20)".
            setCategory(c.title, String.format(Locale.US, "(%d/%d)", position, c.item_count));
        } else {
            String title = null;
            Resources res = BaseApplication.getAppContext().getResources();
            // Levels map to repository types as 2→1, 3→2, 1→4 and 4→3. Any other value, such as 0,
            // returns and leaves the title unchanged.
            if (category == 2) {
                title = res.getString(R.string.dialog_category_toplevel_unknown_title);
                categoryType = 1;
            } else if (category == 3) {
                title = res.getString(R.string.dialog_category_toplevel_uncertain_title);
                categoryType = 2;
            } else if (category == 1) {
                title = res.getString(R.string.dialog_category_toplevel_unknown_uncertain_title);
                categoryType = 4;
            } else if (category == 4) {
                title = res.getString(R.string.dialog_category_toplevel_learned_title);
                categoryType = 3;
            } else {
                return;
            }

            final String fixedTitle = title;
            StudyRepository.getInstance().loadLevel(categoryType, new StudyRepository.ResultCallback() {

                @Override
                public void onResult(JSONArray items) {
                    // The saved index is zero-based, so it is shown plus one: index 0 with 50
                    // items gives "(1/50)". The title is set only when the repository calls back,
                    // not during this method.
                    long index = CategorySettings.getSavedItemIndex();
                    String text = String.format(Locale.US, "(%d/%d)", index + 1, items.length());
                    setCategory(fixedTitle, text);
                }
            });
        }

    }

}
