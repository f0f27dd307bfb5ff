/*
 * Dialog that lists words and lets the user jump to one. When it is attached to the window it
 * reads the saved category as its mode, builds the matching adapter, shows a loading title, wires
 * the cancel button and colours, then calls loadData, which fills the adapter and calls showItems
 * to redraw, scroll to the centre row and put the item count in the title. loadData and showItems
 * are protected so a subclass can run them on other threads. setFragment must be called before the
 * dialog is attached, since both click handlers reload through the fragment and the adapters take
 * its current item.
 */
package alib.wordcommon.learning.wordlist;

import alib.wordcommon.AppNavigator;
import alib.wordcommon.BaseDialog;
import alib.wordcommon.CategorySettings;
import alib.wordcommon.R;
import alib.wordcommon.ThemeResources;
import alib.wordcommon.WordCategoryPresenter;
import alib.wordcommon.learning.LearningFragment;
import alib.wordcommon.model.CategoryItem;
import alib.wordcommon.storage.CategoryItemStore;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 *  Word-list dialog.
 */


public class WordListDialog extends BaseDialog {
    /**
     * Used by both click handlers to reload the learning screen after a word is picked.
     */
    private LearningFragment fragment;

    private CategoryItem categoryItem;
    private LinearLayout titleLayout;
    private TextView titleText;
    private RecyclerView contentList;
    private Button cancelButton;
    private ContentAdapter adapter;
    /**
     * -1 until loadTitle reads the saved category.
     */
    private int mode = - 1;

    public WordListDialog(Context context) {
        super(context);
    }

    public void setFragment(LearningFragment fragment) {
        this.fragment = fragment;
        // The current item is taken once here and handed to whichever adapter setupList builds.
        this.categoryItem = this.fragment.getCurrentItem();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_content_list);

        titleLayout = (LinearLayout) findViewById(R.id.layout_title);
        titleText = (TextView) findViewById(R.id.text_title);
        contentList = (RecyclerView) findViewById(R.id.list_content);
        cancelButton = (Button) findViewById(R.id.button_cancel);
    }

    @Override
    public void onAttachedToWindow() {
        // loadTitle must come before loadData: it creates the adapter that loadData fills.
        super.onAttachedToWindow();
        loadTitle();
        bindCancel();
        applyColors();
        loadData();
    }

    private void loadTitle() {
        mode = CategorySettings.getSavedCategory();
        setupList();
        titleText.setText(getContext().getString(R.string.dialog_title_wordlist_loading));
    }

    private void setupList() {
        if (contentList instanceof RecyclerView) {
            // Mode 5 lists the planned items around the current word; any other saved category
            // uses the level list.
            if (mode == 5) {
                adapter = new PlannedContentAdapter(categoryItem, new ContentAdapter.OnContentClickListener() {
                    @Override
                    public void onContentSelected(int categoryId, int itemId) {
                        CategoryItemStore store = AppNavigator.getContentStore();

                        CategoryItem item = store.loadItemInCategory(categoryId, itemId);
                        // In the favourites category the item is looked up with findItemInCategory
                        // instead of using the loaded item.
                        store.setCurrentItem((categoryId == CategoryItemStore.defaultFavoriteCategoryId) ?
                                store.findItemInCategory(categoryId, itemId) : item
                        );

                        store.refresh();
                        fragment.loadFromStore(WordCategoryPresenter.Direction.CURRENT);
                        dismiss();
                    }
                });
            } else {
                adapter = new CategoryListAdapter(categoryItem, new CategoryListAdapter.OnCategoryClickListener() {
                    @Override
                    public void onCategorySelected(int position) {
                        // This saved index is what CategoryListAdapter.loadItems reads back as the
                        // marked row the next time the dialog opens.
                        CategorySettings.saveItemIndex((long) position);
                        fragment.loadItem(WordCategoryPresenter.Direction.CURRENT);
                        dismiss();
                    }
                });
            }
        }
        contentList.setAdapter(adapter);
    }

    protected void loadData() {
        // The adapter fills its rows and returns the row to centre on.
        int centerPos = adapter.loadItems(mode);
        showItems(centerPos);
    }

    protected void showItems(int centerPos) {
        adapter.refresh();
        contentList.scrollToPosition(centerPos);
        // The title switches from the loading text to the item count only after the rows are in.
        titleText.setText(getContext().getString(R.string.dialog_title_wordlist_format, adapter.getItemCount()));
    }

    private void bindCancel() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without changing the current word.
                dismiss();
            }
        });
    }

    private void applyColors() {
        titleLayout.setBackgroundColor(ThemeResources.getAccentColor());
        ThemeResources.styleDialogButton(cancelButton);
    }
}
