/*
 * Shows every category from the content store as a checkable row and keeps the set of checked
 * categories that a caller reads back. A load method fills the row list and the checked set, then
 * notifies the list. Binding a row styles its holder, picks an icon by title, writes the title
 * with its item count and an optional header label, and sets the check mark from the set. Tapping
 * a row flips its check mark and adds or removes that category, so between loads the set follows
 * the user's taps.
 */
package alib.wordcommon.category;

import alib.wordcommon.AppNavigator;
import alib.wordcommon.R;
import alib.wordcommon.ThemeResources;
import alib.wordcommon.model.Category;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lib.page.core.app.BaseApplication;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {
    /**
     * Holder currently being bound. bindItem sets it first so that the private bind helpers, which
     * take no holder argument, write to the right row.
     */
    protected CategoryViewHolder holder;
    private List<Category> categories = new ArrayList<Category>();
    /**
     * Checked categories. Because this is a HashSet, Category's equals and hashCode decide
     * membership and duplicates.
     */
    private Set<Category> selectedCategories = new HashSet<Category>();

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public CategoryViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_category, parent, false);

        return new CategoryViewHolder(view);
    }

    /**
     * The check mark is taken from the set, not from the view, so a recycled holder does not keep
     * the previous row's state.
     */
    public void bindItem(final CategoryViewHolder holder, final int position) {
        this.holder = holder;
        this.holder.applyTheme();
        Category category = categories.get(position);

        applyTitleIcon(category);
        bindTitle(category);
        bindHeader(category);

        this.holder.checkText.setChecked(selectedCategories.contains(category));
        // The listener reads the row's current check mark and flips both the mark and the set
        // membership. It looks the category up by the position captured at bind time.
        this.holder.layoutItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.checkText.isChecked()) {
                    holder.checkText.setChecked(false);
                    selectedCategories.remove(categories.get(position));
                } else {
                    holder.checkText.setChecked(true);
                    selectedCategories.add(categories.get(position));
                }
            }
        });
    }

    /**
     * Hides the icon first so a recycled row loses any icon from an earlier row. Only titles equal
     * to the favorite or wrong-answer strings get an icon.
     */
    private void applyTitleIcon(Category category) {
        Context context = BaseApplication.getAppContext();
        holder.iconImage.setVisibility(View.GONE);
        if (category.title.contentEquals(context.getString(R.string.favorite_text))) {
            holder.iconImage.setVisibility(View.VISIBLE);
            holder.iconImage.setImageResource(R.drawable.category_bookmark_icon);
        } else if (category.title.contentEquals(context.getString(R.string.wrong_text))) {
            holder.iconImage.setVisibility(View.VISIBLE);
            holder.iconImage.setImageResource(R.drawable.category_wronganswers_icon);
        }
    }

    /**
     * Builds the row text, so a title of "Verbs" with item_count 12 becomes "Verbs (12)". The
     * title is colored for the current theme and the count uses text_sub in both themes.
     */
    private void bindTitle(Category category) {
        Context context = BaseApplication.getAppContext();
        SpannableString titleSpannable = new SpannableString(category.title);
        SpannableString countSpannable = new SpannableString("(" + String.valueOf(category.item_count) + ")");

        if (ThemeResources.isDarkTheme()) {
            titleSpannable.setSpan(new
                    ForegroundColorSpan(context.getResources().getColor(R.color.color_text_dark)), 0, titleSpannable.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            countSpannable.setSpan(new
                    ForegroundColorSpan(context.getResources().getColor(R.color.text_sub)), 0, countSpannable.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        } else {
            titleSpannable.setSpan(new
                    ForegroundColorSpan(context.getResources().getColor(R.color.color_text_light)), 0, titleSpannable.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            countSpannable.setSpan(new
                    ForegroundColorSpan(context.getResources().getColor(R.color.text_sub)), 0, countSpannable.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        CharSequence concat = TextUtils.concat(titleSpannable, " ", countSpannable);
        holder.checkText.setText(concat);
    }

    /**
     * The header shows the content store's label for this category. A null or empty label hides
     * the header so the row collapses.
     */
    private void bindHeader(Category category) {
        String categoryTag = AppNavigator.getContentStore().getLabel(category);

        if (!TextUtils.isEmpty(categoryTag)) {
            holder.headerText.setVisibility(View.VISIBLE);
            holder.headerText.setText(categoryTag);
        } else {
            holder.headerText.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    /**
     * Returns the adapter's own set, so each later load clears and refills the same object a
     * caller holds.
     */
    public Set<Category> getSelectedCategories() {
        return this.selectedCategories;
    }

    /**
     * Replaces the rows with all categories and their counts, then restores the stored selection.
     * Both collections are cleared first so repeated loads do not pile up rows. Always returns 0.
     */
    int loadCategories() {
        categories.clear();
        selectedCategories.clear();

        List<Category> all_categories = AppNavigator.getContentStore().getCategoriesWithCounts();
        categories.addAll(all_categories);

        Set<Category> selected_categories = AppNavigator.getContentStore().getCategorySet();
        selectedCategories.addAll(selected_categories);

        notifyDataSetChanged();
        return 0;
    }

    /**
     * Reloads the rows like loadCategories but ignores the stored selection: true checks every
     * loaded category and false leaves none checked. Always returns 0.
     */
    int loadCategoriesAndSelect(boolean check) {
        categories.clear();
        selectedCategories.clear();

        List<Category> all_categories = AppNavigator.getContentStore().getCategoriesWithCounts();
        categories.addAll(all_categories);
        if (check) {
            selectedCategories.addAll(categories);
        } else {
            selectedCategories.clear();
        }

        notifyDataSetChanged();
        return 0;
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layoutItem;
        TextView headerText;
        ImageView iconImage;
        CheckedTextView checkText;
        public View underline;

        /**
         * Looks up the row's views once per holder so that binding does not search the layout
         * again.
         */
        public CategoryViewHolder(View itemView) {
            super(itemView);
            layoutItem = (LinearLayout) itemView.findViewById(R.id.layout_item);
            headerText = (TextView) itemView.findViewById(R.id.text_header);
            iconImage = (ImageView) itemView.findViewById(R.id.image_icon);
            checkText = (CheckedTextView) itemView.findViewById(R.id.checktext_item);
            underline = itemView.findViewById(R.id.underline);
        }

        /**
         * Runs on every bind so rows pick up the current theme's list style, checkbox drawable and
         * divider color.
         */
        void applyTheme() {
            ThemeResources.styleListItem(layoutItem, checkText);
            checkText.setCheckMarkDrawable(ThemeResources.getCheckboxDrawable());

            ThemeResources.styleSelectedItem(headerText, headerText);

            underline.setBackgroundColor(ThemeResources.getListDividerColor());
        }
    }
}
