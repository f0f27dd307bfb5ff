/*
 * Shows and edits one list of study items, picked by the integer "edit_type" intent extra: 1, 2 or
 * 3 for a learn level, 10 for favorites and 20 for wrong answers. The type chooses the adapter
 * subclass, the header title and icon, and the reset-all dialog. setupContent themes the views,
 * sets the header and builds the adapter with its drag helper, then updateEmptyState loads the
 * rows. Entering or leaving edit mode and each confirmed reset also go through updateEmptyState.
 * It reloads the adapter's ids from storage and switches between the list and the empty view.
 */
package alib.wordcommon.editedlist;

import alib.wordcommon.R;
import alib.wordcommon.ThemeResources;
import alib.wordcommon.util.ThemeUtil;
import alib.wordcommon.storage.BookmarkDatabase;
import alib.wordcommon.storage.WrongAnswerDatabase;
import alib.wordcommon.db.StudyRepository;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lib.page.core.app.BaseActivity;

public class EditedListActivity extends BaseActivity {
    LinearLayout backgroundLayout;
    RelativeLayout headerLayout;
    ImageButton deleteAllButton;
    ImageView iconView;
    TextView titleView;

    LinearLayout emptyView;
    RecyclerView recyclerView;
    LinearLayout editBar;
    Button closeButton;
    Button editButton;
    Button okButton;

    /**
     * Set once from the intent; the same values select branches in setupAdapter, setTitleText,
     * setTitleIcon and showResetDialog.
     */
    private int editType;
    private EditedListAdapter adapter;
    private ItemTouchHelper touchHelper;
    /**
     * Handed to the adapter so that touching a row's move handle starts a drag through
     * touchHelper.
     */
    EditedListAdapter.DragStartListener dragListener;

    /**
     * Nothing is cleared here; data is deleted only when the dialog's positive button is pressed.
     */
    void onDeleteAllClicked() {
        showResetDialog();
    }

    void closeScreen() {
        finish();
    }

    /**
     * In edit mode the edit bar is hidden and ok is shown; updateEmptyState reloads the list
     * so delete buttons appear.
     */
    void enterEditMode() {
        okButton.setVisibility(View.VISIBLE);
        editBar.setVisibility(View.GONE);

        updateEmptyState(true);
    }

    /**
     * Passing false reloads the ids from storage and hides every delete button, so rows deleted
     * while editing stay gone.
     */
    void exitEditMode() {
        okButton.setVisibility(View.GONE);
        editBar.setVisibility(View.VISIBLE);

        updateEmptyState(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the type is read here; it must be set before setupViews runs, because every step of
        // setupContent branches on it.
        readEditType();
    }

    void setupViews() {
        setupContent();
    }

    private void readEditType() {
        Intent intent = getIntent();
        // With the default -1, none of the type branches in this class match.
        editType = intent.getIntExtra("edit_type", -1);
    }

    private void setupContent() {
        applyTheme();

        setTitleText();
        setTitleIcon();

        //content view
        {
            //regular list
            recyclerView.setVisibility(View.VISIBLE);
            // Must come before updateEmptyState below, which calls into the adapter.
            setupAdapter();
        }

        updateEmptyState(false);
    }

    private void setupAdapter() {
        if (recyclerView instanceof RecyclerView) {
            // For example, type 2 gives a LearnLevelListAdapter for level 2, type 10 a
            // FavoriteListAdapter and type 20 a WrongAnswerListAdapter.
            if (editType == 1 || editType == 2 || editType == 3) {
                adapter = new LearnLevelListAdapter(this, editType);
            } else if (editType == 10) {
                adapter = new FavoriteListAdapter(this);
            } else if (editType == 20) {
                adapter = new WrongAnswerListAdapter(this);
            }

            setupItemTouch();
        }
    }

    private void setupItemTouch() {
        // The callback reports each drag step to adapter.onItemMove, which reorders the adapter's
        // id list.
        ItemTouchCallback callback = new ItemTouchCallback(adapter);
        touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);

        dragListener = new EditedListAdapter.DragStartListener() {
            @Override
            public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
                touchHelper.startDrag(viewHolder);
            }
        };

        // Each row's move handle calls this listener when it receives ACTION_DOWN.
        adapter.setDragListener(dragListener);
    }

    private void setTitleText() {
        if (editType == 1) {
            titleView.setText(getString(R.string.dialog_category_toplevel_unknown_title));
        } else if (editType == 2) {
            titleView.setText(getString(R.string.dialog_category_toplevel_uncertain_title));
        } else if (editType == 3) {
            titleView.setText(getString(R.string.dialog_category_toplevel_learned_title));
        } else if (editType == 10) {
            titleView.setText(getString(R.string.favorite_text));
        } else if (editType == 20) {
            titleView.setText(getString(R.string.wrong_text));
        }
    }

    private void setTitleIcon() {
        if (editType == 1) {
            iconView.setImageResource(R.drawable.menu_unknown_icon);
        } else if (editType == 2) {
            iconView.setImageResource(R.drawable.menu_uncertain_icon);
        } else if (editType == 3) {
            iconView.setImageResource(R.drawable.menu_learned_icon);
        } else if (editType == 10) {
            iconView.setImageResource(R.drawable.menu_bookmark_icon);
        } else if (editType == 20) {
            iconView.setImageResource(R.drawable.menu_wronganswers_icon_copy);
        }
    }

    /**
     * Each type gets its own title, text and handlers. The cancel handlers do nothing, so
     * cancelling only dismisses the dialog. For any other type no dialog is shown.
     */
    private void showResetDialog() {
        if (editType == 1 || editType == 2 || editType == 3) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.setting_reset_all_dialog_title)
                    .setMessage(R.string.setting_reset_all_dialog_description)
                    .setPositiveButton(R.string.common_text_ok, (dialog, which) -> onResetAllConfirmed(dialog, which))
                    .setNegativeButton(R.string.cancel_string, (dialog, which) -> onCancelAllReset( dialog, which))
                    .setIcon(R.drawable.setting_refresh_icon)
                    .show();
        } else if (editType == 10) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.setting_reset_all_favorite_dialog_title)
                    .setMessage(R.string.setting_reset_all_favorite_dialog_description)
                    .setPositiveButton(R.string.ok, (dialog, which) -> onResetFavoriteConfirmed(dialog, which))
                    .setNegativeButton(R.string.send_cancel, (dialog, which) -> onCancelFavoriteReset(dialog, which))
                    .setIcon(R.drawable.setting_refresh_icon)
                    .show();
        } else if(editType == 20) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.setting_reset_all_wrong_dialog_title)
                    .setMessage(R.string.setting_reset_all_wrong_dialog_description)
                    .setPositiveButton(R.string.common_text_ok, (dialog, which) -> onResetWrongConfirmed(dialog, which))
                    .setNegativeButton(R.string.cancel_string, (dialog, which) -> onCancelWrongReset(dialog, which))
                    .setIcon(R.drawable.setting_refresh_icon)
                    .show();
        }
    }

    private static void onCancelAllReset(DialogInterface dialog, int which) {
    }

    private static void onCancelFavoriteReset(DialogInterface dialog, int which) {
    }

    private static void onCancelWrongReset(DialogInterface dialog, int which) {
    }

    private void onResetAllConfirmed(DialogInterface dialog, int which){
        // The edit type is passed straight through as the level number, 1 to 3.
        StudyRepository.getInstance().deleteLevel(editType);
        // Rereads the now-cleared level, so with no rows left the empty view is shown.
        updateEmptyState(false);
    }

    private void onResetFavoriteConfirmed(DialogInterface dialog, int which){
        BookmarkDatabase database = BookmarkDatabase.getInstance();
        database.clearFolder(database.getFavoriteFolderId());
        updateEmptyState(false);
    }

    private void onResetWrongConfirmed(DialogInterface dialog, int which){
        WrongAnswerDatabase wrongDatabase = WrongAnswerDatabase.getInstance();
        // Clears the same folder that WrongAnswerListAdapter.setEditMode reads, so the reload that
        // follows finds no rows.
        wrongDatabase.clearFolder(wrongDatabase.getFavoriteFolderId());
        updateEmptyState(false);
    }

    /**
     * setEditMode rebuilds the id list from storage and notifies the view before the count is
     * read. For example, after a reset the count is 0, so the empty view appears and the list is
     * hidden.
     */
    private void updateEmptyState(boolean editMode) {
        adapter.setEditMode(editMode);

        //빈 화면 처리.
        if (adapter.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the list's space in the layout while the empty view
            // shows.
            recyclerView.setVisibility(View.INVISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void applyTheme() {
        ThemeResources.applyThemeToStatusBar(this);

        setTheme(ThemeUtil.getThemeResId(getBaseContext()));

        ThemeResources.styleDialogButton(closeButton);
        ThemeResources.styleDialogButton(editButton);
        ThemeResources.styleDialogButton(okButton);

        backgroundLayout.setBackgroundColor(ThemeResources.getContentBackgroundColor());
        headerLayout.setBackgroundColor(ThemeResources.getAccentColor());
    }

    @Override
    public void onBackPressed() {
        // Back press reports RESULT_OK to the caller; closeScreen finishes without setting a
        // result.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
