/*
 * Lets the user pick one of two mutually exclusive options and confirm it. Confirming reports
 * onNewCategory or onRestart through RepeatManager.FinishCategoryCallback and closes the dialog.
 * Two booleans hold the selection, and selectNewCategory and selectRestart keep them in step with
 * the rows' selected look and the confirm button's enabled state. Each attach clears the selection
 * and disables confirm. It also hides the restart row when the content store's pickStartItem
 * returns null. The back key does not close the dialog.
 */
package alib.wordcommon.repeat;

import alib.wordcommon.AppNavigator;
import alib.wordcommon.BaseDialog;
import alib.wordcommon.R;
import alib.wordcommon.ThemeResources;
import alib.wordcommon.model.CategoryItem;
import alib.wordcommon.storage.CategoryItemStore;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import lib.page.core.app.util.FontUtils;

class FinishCategoryDialog extends BaseDialog {
    private RepeatManager.FinishCategoryCallback callback;

    /**
     * At most one of these is true, because each select method clears the other flag.
     */
    private boolean newCategorySelected = false;
    private boolean restartSelected = false;

    private TextView titleView;

    private LinearLayout newCategoryLayout;
    private LinearLayout restartLayout;
    private Button confirmButton;
    private TextView newCategoryText;
    private TextView restartText;

    public FinishCategoryDialog(Context context, RepeatManager.FinishCategoryCallback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_repeat_finish_category);

        titleView = (TextView) findViewById(R.id.title_congrats);

        newCategoryLayout = (LinearLayout) findViewById(R.id.button_new_category);
        restartLayout = (LinearLayout) findViewById(R.id.button_restart);
        confirmButton = (Button) findViewById(R.id.button_confirm);

        bindViews();
    }

    /**
     * Overriding without calling super means the back key does not dismiss the dialog.
     */
    @Override
    public void onBackPressed() {
        // do nothing
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        setListeners();
        applyStyle();
        // Every attach starts with nothing chosen and confirm disabled, so a stale choice cannot
        // be confirmed.
        resetSelection();
        // Restart is offered only when the store can supply a start item; otherwise only the
        // new-category option remains.
        if (getNextCategory() != null) {
            restartLayout.setVisibility(View.VISIBLE);
        } else {
            restartLayout.setVisibility(View.GONE);
        }
    }

    private void resetSelection() {
        newCategorySelected = false;
        restartSelected = false;
        confirmButton.setEnabled(false);
    }

    private void setListeners() {
        newCategoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a selected option deselects it, and tapping an unselected one selects it
                // and clears the other.
                if (newCategorySelected) {
                    selectNewCategory(ButtonState.NOR);
                } else {
                    selectNewCategory(ButtonState.SELECTED);
                }
            }
        });

        restartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (restartSelected) {
                    selectRestart(ButtonState.NOR);
                } else {
                    selectRestart(ButtonState.SELECTED);
                }
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm is disabled until one option is selected. If neither flag is set, the
                // dialog just closes without a callback.
                if (newCategorySelected) {
                    callback.onNewCategory();
                } else if (restartSelected) {
                    callback.onRestart();
                }
                dismiss();
            }
        });
    }

    /**
     * Example: with restart selected, a tap on new category sets newCategorySelected, clears
     * restartSelected and the restart row's selected look, marks new category selected and enables
     * confirm. A second tap sets it back to NOR, and with both flags false confirm is disabled.
     */
    private void selectNewCategory(ButtonState state) {
        if (state == ButtonState.SELECTED) {
            newCategorySelected = true;
        } else if (state == ButtonState.NOR) {
            newCategorySelected = false;
        }

        // The other option is cleared unconditionally, which keeps the two choices exclusive.
        restartSelected = false;
        applyRestartState(ButtonState.NOR);

        applyNewCategoryState(state);

        // Confirm is enabled exactly when one of the two options is selected.
        if (!newCategorySelected && !restartSelected) {
            applyButtonState(confirmButton, ButtonState.DISABLE);
        } else {
            applyButtonState(confirmButton, ButtonState.NOR);
        }
    }

    /**
     * Mirror of selectNewCategory with the roles of the two options swapped.
     */
    private void selectRestart(ButtonState state) {
        if (state == ButtonState.SELECTED) {
            restartSelected = true;
        } else if (state == ButtonState.NOR) {
            restartSelected = false;
        }

        newCategorySelected = false;

        applyRestartState(state);

        applyNewCategoryState(ButtonState.NOR);

        if (!newCategorySelected && !restartSelected) {
            applyButtonState(confirmButton, ButtonState.DISABLE);
        } else {
            applyButtonState(confirmButton, ButtonState.NOR);
        }
    }

    /**
     * NOR and SELECTED both enable the button and differ only in the selected flag. DISABLE
     * changes only enabled and leaves the selected flag as it was.
     */
    private void applyButtonState(Button button, ButtonState state) {
        if (state == ButtonState.NOR) {
            button.setEnabled(true);
            button.setSelected(false);
        } else if (state == ButtonState.SELECTED) {
            button.setEnabled(true);
            button.setSelected(true);
        } else if (state == ButtonState.DISABLE) {
            button.setEnabled(false);
        }
    }

    /**
     * Same state mapping as applyButtonState, applied to the new-category row.
     */
    private void applyNewCategoryState(ButtonState state) {
        if (state == ButtonState.NOR) {
            newCategoryLayout.setEnabled(true);
            newCategoryLayout.setSelected(false);
        } else if (state == ButtonState.SELECTED) {
            newCategoryLayout.setEnabled(true);
            newCategoryLayout.setSelected(true);
        } else if (state == ButtonState.DISABLE) {
            newCategoryLayout.setEnabled(false);
        }
    }

    private void applyRestartState(ButtonState state) {
        if (state == ButtonState.NOR) {
            restartLayout.setEnabled(true);
            restartLayout.setSelected(false);
        } else if (state == ButtonState.SELECTED) {
            restartLayout.setEnabled(true);
            restartLayout.setSelected(true);
        } else if (state == ButtonState.DISABLE) {
            restartLayout.setEnabled(false);
        }
    }

    /**
     * Used only to decide whether restart is offered; the returned item is not kept.
     */
    private CategoryItem getNextCategory() {
        CategoryItemStore store = AppNavigator.getContentStore();
        return store.pickStartItem();
    }

    /**
     * NOR is the normal enabled, unselected look.
     */
    private enum ButtonState {
        NOR,
        SELECTED,
        DISABLE
    }

    private void applyStyle() {
        FontUtils.applyFont(titleView, "font/Quicksand-Bold.ttf");
        applyNewCategoryStyle();
        applyRestartStyle();
        ThemeResources.styleDialogButton(confirmButton, true);
    }

    /**
     * Called from onCreate after setContentView, so these text views exist before applyStyle uses
     * them on attach.
     */
    private void bindViews() {
        newCategoryText = (TextView) findViewById(R.id.text_new_category);
        restartText = (TextView) findViewById(R.id.text_restart);
    }

    /**
     * The background drawable and text color state list come from ThemeResources, so the enabled
     * and selected flags set by the apply methods drive how the row looks.
     */
    private void applyNewCategoryStyle() {
        newCategoryLayout.setBackgroundResource(ThemeResources.getRoundButtonColorDrawable(true));
        newCategoryText.setTextColor(ThemeResources.getTextColorStateList(true));
    }

    private void applyRestartStyle() {
        restartLayout.setBackgroundResource(ThemeResources.getRoundButtonColorDrawable(true));
        restartText.setTextColor(ThemeResources.getTextColorStateList(true));
    }
}
