/*
 * Dialog that lets the user pick either a study level or a set of categories and reports the
 * choice through one of two listeners. Views are found in onCreate. Each time the dialog attaches,
 * it rebuilds both adapters, wires the buttons, applies theme colors and then shows one of two
 * panels. A selected level from 0 to 3 shows the level list with its OK and Cancel buttons; any
 * other value loads the category list with a select-all header checkbox. OK on either panel
 * refuses an empty choice with a toast; otherwise it notifies the listener and dismisses.
 */
package alib.wordcommon.category;

import alib.wordcommon.BaseDialog;
import alib.wordcommon.CategorySettings;
import alib.wordcommon.R;
import alib.wordcommon.ThemeResources;
import alib.wordcommon.model.Category;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Set;

import lib.page.core.app.util.ToastUtils;

public class CategoryDialog extends BaseDialog {
    private TextView titleText;
    private LinearLayout titleLayout;

    private LinearLayout learnLevelLayout;
    private RecyclerView learnLevelList;
    private LearnLevelAdapter learnLevelAdapter;
    private LinearLayout learnLevelButtonLayout;
    private Button cancelLearnLevelButton;
    private Button okLearnLevelButton;
    private LearnLevelSelectListener learnLevelListener;

    private LinearLayout categoryLayout;
    private RecyclerView categoryList;
    private CategoryAdapter categoryAdapter;
    private Button cancelCategoryButton;
    private Button okCategoryButton;
    private CategorySelectListener categoryListener;

    protected Context context;
    /**
     * Zero-based: 0 to 3 pick a level row, and any other value shows the category panel.
     */
    private int selectedLevel = 0;

    private LinearLayout headerCategoryLayout;
    private CheckBox checkBox;

    public interface LearnLevelSelectListener {
        void onLearnLevelSelected(int level);
    }

    public interface CategorySelectListener {
        void onCategoriesSelected(Set<Category> categories);
    }

    public CategoryDialog(Context context) {
        super(context);
        this.context = context;
    }

    public void setLearnLevelListener(LearnLevelSelectListener listener) {
        learnLevelListener = listener;
    }

    public void setCategoryListener(CategorySelectListener listener) {
        categoryListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_category);
        titleLayout = (LinearLayout) findViewById(R.id.layout_title);
        titleText = (TextView) findViewById(R.id.text_title);

        learnLevelLayout = (LinearLayout) findViewById(R.id.layout_learnlevel);
        learnLevelList = (RecyclerView) findViewById(R.id.list_learnlevel);
        learnLevelButtonLayout = (LinearLayout) findViewById(R.id.layout_button_learnlevel);
        cancelLearnLevelButton = (Button) findViewById(R.id.button_cancel_learnlevel);
        okLearnLevelButton = (Button) findViewById(R.id.button_ok_learnlevel);

        categoryLayout = (LinearLayout) findViewById(R.id.layout_category);
        categoryList = (RecyclerView) findViewById(R.id.list_category);
        cancelCategoryButton = (Button) findViewById(R.id.button_cancel_category);
        okCategoryButton = (Button) findViewById(R.id.button_ok_category);

        bindViews();
    }

    /**
     * The order matters. loadSelectedLevel creates the adapters that the button listeners and
     * updateSelection use, and updateSelection needs the checkbox found in onCreate. New adapters
     * on each attach drop any picks from an earlier showing.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        loadSelectedLevel();
        setupButtons();
        applyColors();
        updateSelection();
    }

    private void loadSelectedLevel() {
        // The saved value is one-based, so a saved 2 gives 1, the unknown row. A saved 5 gives 4
        // and a saved 0 gives -1; both open the category panel.
        selectedLevel = CategorySettings.getSavedCategory() - 1;
        setupAdapters();
    }

    private void setupAdapters() {
        learnLevelAdapter = new LearnLevelAdapter(new LearnLevelAdapter.LearnLevelListener() {
            @Override
            public void onMoreClicked() {
                selectedLevel = CategorySettings.getMode() - 1;
                updateSelection();
            }

            @Override
            public void onLevelSelected(int index) {
                selectedLevel = index;
                updateSelection();
            }
        });

        learnLevelList.setAdapter(learnLevelAdapter);

        categoryAdapter = new CategoryAdapter();
        categoryList.setAdapter(categoryAdapter);
    }

    protected void updateSelection() {
        // On the level panel, the adapter builds five rows with selectedLevel checked. On the
        // category panel, categories reload with the stored selection and the level list shrinks
        // to its single more row.
        if (selectedLevel > -1 && selectedLevel < 4) {
            learnLevelAdapter.setSelectedIndex(selectedLevel);
            updateViewVisibility(true);
        } else {
            categoryAdapter.loadCategories();
            learnLevelAdapter.setSelectedIndex(-1);
            updateViewVisibility(false);
        }
    }

    private void updateViewVisibility(boolean showMode) {
        if (showMode) {
            learnLevelButtonLayout.setVisibility(View.VISIBLE);
            categoryLayout.setVisibility(View.GONE);
        } else {
            learnLevelButtonLayout.setVisibility(View.GONE);
            categoryLayout.setVisibility(View.VISIBLE);
            // Marks the select-all box so that its next checked change clears everything, as
            // handled in setupCheckBox.
            checkBox.setSelected(true);
        }
    }

    private void setupButtons() {
        okLearnLevelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter's radio index is read only here, because row taps just move the
                // check mark.
                int index = learnLevelAdapter.getSelectedIndex();
                if (learnLevelAdapter.getCountAt(index) > 0) {
                    if (learnLevelListener != null) {
                        learnLevelListener.onLearnLevelSelected(index);
                        // The mode is stored one-based, which matches the minus one in
                        // loadSelectedLevel. It is saved only when a listener is set.
                        CategorySettings.setMode(index + 1);
                    }
                    dismiss();
                } else {
                    ToastUtils.show(R.string.dialog_category_learnlevel_count_0_cannot_be_selected, Toast.LENGTH_SHORT);
                }
            }
        });
        cancelLearnLevelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        okCategoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the adapter's own set, handed to the listener before dismiss.
                Set<Category> selectedCategories = categoryAdapter.getSelectedCategories();

                if (selectedCategories.size() > 0) {
                    if (categoryListener != null) {
                        categoryListener.onCategoriesSelected(selectedCategories);
                    }
                    dismiss();
                } else {
                    ToastUtils.show(R.string.select_one_more_category, Toast.LENGTH_SHORT);
                }
            }
        });
        cancelCategoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setupCheckBox();
    }

    private void setupCheckBox() {
        headerCategoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A checked box is fully cleared; otherwise checking it selects all categories,
                // or, while the box is marked selected, the check listener clears them all.
                if (checkBox.isChecked()) {
                    checkBox.setSelected(false);
                    checkBox.setChecked(false);
                } else {
                    checkBox.setChecked(true);
                }
            }
        });
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                boolean check = false;
                // while the box is marked selected, a change clears it and deselects all
                if (checkBox.isSelected()) {
                    // setChecked calls this listener again when the state actually changes, so
                    // this line runs it once more, nested. That nested pass also clears the
                    // selection, which leaves the box unchecked and no category checked.
                    checkBox.setChecked(false);
                    checkBox.setSelected(false);
                } else if (isChecked) {
                    check = true;
                }
                // Every pass reloads the rows, so the stored selection gives way to either all or
                // none.
                categoryAdapter.loadCategoriesAndSelect(check);
            }
        });
    }

    private void applyColors() {
        // The title bar and the select-all header share the theme's accent color.
        titleLayout.setBackgroundColor(ThemeResources.getAccentColor());

        ThemeResources.styleDialogButton(okLearnLevelButton);
        ThemeResources.styleDialogButton(cancelLearnLevelButton);
        ThemeResources.styleDialogButton(okCategoryButton);
        ThemeResources.styleDialogButton(cancelCategoryButton);

        applyCheckBoxStyle();
    }

    /**
     * Found in onCreate because updateViewVisibility and setupCheckBox use these views once the
     * dialog is attached.
     */
    private void bindViews() {
        headerCategoryLayout = (LinearLayout) findViewById(R.id.header_category);
        checkBox = (CheckBox) findViewById(R.id.check);
    }

    private void applyCheckBoxStyle() {
        checkBox.setButtonDrawable(ThemeResources.getCheckboxDrawable());
        headerCategoryLayout.setBackgroundColor(ThemeResources.getAccentColor());
    }
}
