/*
 * Lists study levels as radio rows for the category dialog, in one of two shapes chosen by the
 * selected index. With an index of 0 or more it shows five rows: unknown plus uncertain, unknown,
 * uncertain, learned and a category row, each but the last labelled with its word count from the
 * study repository. With -1 it shows a single more row. setSelectedIndex is the entry point: it
 * fetches fresh counts, rebuilds the row maps and refreshes the list. Taps either move the check
 * mark inside the adapter or call back into the dialog through the listener.
 */
package alib.wordcommon.category;

import alib.wordcommon.R;
import alib.wordcommon.ThemeResources;
import alib.wordcommon.db.StudyRepository;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.page.core.app.BaseApplication;

public class LearnLevelAdapter extends RecyclerView.Adapter<LearnLevelAdapter.LearnLevelViewHolder> {
    /**
     * Holder being bound. It is set first in bindItem so that bindLevelText writes to the right
     * row.
     */
    protected LearnLevelViewHolder holder;
    /**
     * Each row is a map holding an index, a title string resource, an icon resource and, for level
     * rows only, a count.
     */
    private List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
    /**
     * -1 selects the single more row; otherwise this is the position of the checked level row. It
     * stays 0 until setSelectedIndex is called.
     */
    private int selectedIndex;
    private int unknownCount = 0;
    private int uncertainCount = 0;
    private int learnedCount = 0;

    /**
     * Row positions. In the five-row shape, each row's stored index equals its position.
     */
    private final int rowBoth = 0;
    private final int rowUnknown = 1;
    private final int rowUncertain = 2;
    private final int rowLearned = 3;
    private final int rowCategory = 4;
    /**
     * Number of rows in the level shape, not a row position.
     */
    private final int rowCount = 5;
    private final String keyIndex = "index";
    private final String keyTitle = "title";
    private final String keyIcon = "icon";
    private final String keyCount = "count";

    public interface LearnLevelListener {
        void onMoreClicked();

        void onLevelSelected(int level);
    }

    private LearnLevelListener listener;

    @Override
    public void onBindViewHolder(LearnLevelViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public LearnLevelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public class LearnLevelViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout layoutItem;
        public ImageView iconImage;
        public CheckedTextView checkText;
        public View underline;

        public LearnLevelViewHolder(View itemView) {
            super(itemView);
            layoutItem = (LinearLayout) itemView.findViewById(R.id.layout_item);
            iconImage = (ImageView) itemView.findViewById(R.id.image_icon);
            checkText = (CheckedTextView) itemView.findViewById(R.id.checktext_item);
            underline = itemView.findViewById(R.id.underline);
        }

        void applyTheme() {
            ThemeResources.styleListItem(layoutItem, checkText);
            checkText.setCheckMarkDrawable(ThemeResources.getRadioButtonDrawable());
            underline.setBackgroundColor(ThemeResources.getListDividerColor());
        }
    }

    public LearnLevelAdapter(LearnLevelListener learnLevelListener) {
        super();
        listener = learnLevelListener;
    }

    public LearnLevelViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_cateogry_learnlevel, parent, false);

        return new LearnLevelViewHolder(view);
    }

    public void bindItem(LearnLevelViewHolder holder, final int position) {
        this.holder = holder;
        this.holder.applyTheme();
        Map<String, Object> item = items.get(position);

        // In the more shape, the single row shows its title resource directly and is never
        // checked. Tapping it asks the dialog to switch back to the levels.
        if (selectedIndex == -1) {
            this.holder.iconImage.setImageResource((int) item.get(keyIcon));
            this.holder.checkText.setText((int) item.get(keyTitle));
            this.holder.checkText.setChecked(false);

            this.holder.layoutItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onMoreClicked();
                }
            });
        } else {
            this.holder.iconImage.setImageResource((int) item.get(keyIcon));
            bindLevelText(position, item);
            // Because each row's index equals its position, this checks exactly the row at
            // selectedIndex.
            if (selectedIndex == (int) item.get(keyIndex)) {
                LearnLevelAdapter.this.holder.checkText.setChecked(true);
            } else {
                LearnLevelAdapter.this.holder.checkText.setChecked(false);
            }

            this.holder.layoutItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // the category row switches to the category list instead of being checked
                    if (position == rowCategory) {
                        listener.onLevelSelected(position);
                    } else {
                        // A level tap only moves the check inside the adapter, and the dialog
                        // reads it when OK is pressed. Refreshing all rows redraws both the old
                        // and the new check mark.
                        selectedIndex = position;
                        LearnLevelAdapter.this.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * A level row with a count of 4 shows its title followed by " (4)". The title is colored for
     * the theme and the count uses text_sub. The category row carries no count, so it gets its
     * title alone.
     */
    private void bindLevelText(int position, Map<String, Object> item) {
        Context context = BaseApplication.getAppContext();

        if (position != rowCategory) {
            int count = (int) item.get(keyCount);

            String titleString = context.getString((int) item.get(keyTitle));
            SpannableString titleSpannable = new SpannableString(titleString);
            SpannableString countSpannable = new SpannableString("(" + String.valueOf(count) + ")");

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
        } else {
            holder.checkText.setText((int) item.get(keyTitle));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Returns the word count stored in the row at that position, which the dialog uses to reject
     * empty levels.
     */
    int getCountAt(int position) {
        Map<String, Object> item = items.get(position);
        return (int) item.get(keyCount);
    }

    /**
     * The index is set before loadCounts because it decides which shape gets built. Counts are
     * fetched again on every call, so the rows reflect the repository at that moment.
     */
    void setSelectedIndex(int index) {
        items.clear();
        selectedIndex = index;
        loadCounts();
        notifyDataSetChanged();
    }

    private void loadCounts() {
        // Repository levels 1, 2 and 3 feed the unknown, uncertain and learned counts.
        unknownCount = StudyRepository.getInstance().countLevel(1);
        uncertainCount = StudyRepository.getInstance().countLevel(2);
        learnedCount = StudyRepository.getInstance().countLevel(3);
        if (selectedIndex > -1) {
            buildLevelItems();
        } else {
            buildMoreItem();
        }
    }

    /**
     * Rows are built in position order. For example, 4 unknown and 6 uncertain give the first row
     * a count of 10.
     */
    private void buildLevelItems() {
        items.clear();
        for (int i = 0; i < rowCount; i++) {
            Map<String, Object> row = new HashMap<String, Object>();
            if (i == rowBoth) {
                row.put(keyIndex, rowBoth);
                row.put(keyTitle, R.string.dialog_category_toplevel_unknown_uncertain_title);
                row.put(keyIcon, R.drawable.category_both_icon);
                row.put(keyCount, unknownCount + uncertainCount);
            }

            if (i == rowUnknown) {
                row.put(keyIndex, rowUnknown);
                row.put(keyTitle, R.string.dialog_category_toplevel_unknown_title);
                row.put(keyIcon, R.drawable.category_dontknow_icon);
                row.put(keyCount, unknownCount);
            }
            if (i == rowUncertain) {
                row.put(keyIndex, rowUncertain);
                row.put(keyTitle, R.string.dialog_category_toplevel_uncertain_title);
                row.put(keyIcon, R.drawable.category_confused_icon);
                row.put(keyCount, uncertainCount);
            }
            if (i == rowLearned) {
                row.put(keyIndex, rowLearned);
                row.put(keyTitle, R.string.dialog_category_toplevel_learned_title);
                row.put(keyIcon, R.drawable.category_learned_icon);
                row.put(keyCount, learnedCount);
            }
            if (i == rowCategory) {
                row.put(keyIndex, rowCategory);
                row.put(keyTitle, R.string.dialog_category_toplevel_category_title);
                row.put(keyIcon, R.drawable.category_learned_icon_1);
            }
            items.add(i, row);
        }
    }

    /**
     * The more row's index is -1, which matches the selectedIndex of this shape.
     */
    private void buildMoreItem() {
        items.clear();
        Map<String, Object> row = new HashMap<String, Object>();
        row.put(keyIndex, -1);
        row.put(keyTitle, R.string.more_button_text);
        row.put(keyIcon, R.drawable.category_learned_icon_1);
        items.add(0, row);
    }
}
