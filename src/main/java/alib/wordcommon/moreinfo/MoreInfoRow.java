/*
 * Shows a word-info row that inflates a header/content layout and fills up to five header/content
 * pairs. bindContent hides each pair whose header or content is null. In split-line mode it puts
 * dash-separated forms of the first content on separate lines and splits a two-part fourth content
 * into the fourth and fifth pairs. It also shows or hides the more-conjugation icon and label from
 * the mode and settings. refresh and applyTheme recolor the views through holder, so they must run
 * after bindContent. Each bindContent call adds a new inflated child, and holder points at the
 * latest one.
 */
package alib.wordcommon.moreinfo;

import alib.wordcommon.AppNavigator;
import alib.wordcommon.R;
import alib.wordcommon.ThemeResources;
import alib.wordcommon.setting.SettingPrefs;
import alib.wordcommon.util.DisplayUtils;
import lib.page.core.app.BaseApplication;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MoreInfoRow extends LinearLayout {

    public ViewHolder holder;
    private View row;

    private Context context;

    public MoreInfoRow(Context context) {
        this(context, null);
    }


    public MoreInfoRow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoreInfoRow(Context context, AttributeSet attrs, int defStyleRes) {
        super(context, attrs, defStyleRes);
    }


    public void bindContent(Context context, String header1, String content1, String header2, String content2,
                            String header3, String content3, String header4, String content4) {

        this.context = context;
        // Inflated with no parent, so the layout params are set by hand on the next line before
        // adding it.
        row = LayoutInflater.from(this.context).inflate(R.layout.layout_moreinfo_title_content_line1, null, false);

        row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        this.addView(row);

        holder = new ViewHolder(row);


        if (header1 != null && content1 != null) {

            if (AppNavigator.getAppSettings().isSplitLineMode() && content1 != null) {
                // one form per line instead of dash-separated
                String[] forms = content1.split("-");

                String splitContent1 = null;
                for (int k = 0; k < forms.length; k++) {
                    String form = forms[k];

                    if (splitContent1 == null) {
                        splitContent1 = form.trim();
                    } else {
                        splitContent1 = splitContent1.trim() + "\n" + form.trim();
                    }
                }


                // Extra vertical padding is added only when more than one line results.
                if (forms.length > 1) {
                    holder.content1.setPadding(0, DisplayUtils.dpToPx(BaseApplication.getAppContext(), 5),
                            0, DisplayUtils.dpToPx(BaseApplication.getAppContext(), 3));
                }

                holder.header1.setText(header1);
                holder.content1.setText(splitContent1);
            } else {
                holder.header1.setText(header1);
                holder.content1.setText(content1);
            }
        } else {
            holder.header1.setVisibility(GONE);
            holder.content1.setVisibility(GONE);
        }

        if (header2 != null && content2 != null) {
            holder.header2.setText(header2);
            holder.content2.setText(content2);
        } else {
            holder.header2.setVisibility(GONE);
            holder.content2.setVisibility(GONE);
        }

        if (header3 != null && content3 != null) {
            holder.header3.setText(header3);
            holder.content3.setText(content3);

            // In more-info mode header3 gets a plural icon drawn at its end.
            if (content3 != null && AppNavigator.getAppSettings().isMoreInfoMode())
                holder.header3.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.plural_icon, 0);

        } else {
            holder.header3.setVisibility(GONE);
            holder.content3.setVisibility(GONE);
        }


        if (header4 != null && content4 != null) {
            if (AppNavigator.getAppSettings().isSplitLineMode() && content4.contains("-")) {

                // Example: "x - y" gives content4 "x" and content5 "y", under the feminine-plural
                // header.
                String[] list = content4.split("-");

                // Only an exact two-part split is shown split; with more dashes the fourth
                // content is shown whole.
                if (list.length == 2) {

                    String singular = list[0];
                    String pluralFeminine = list[1];

                    singular = singular.trim();
                    pluralFeminine = pluralFeminine.trim();

                    holder.header4.setText(header4);
                    holder.content4.setText(singular);


                    // The abbreviated header is used once the conjugation abbreviation limit is
                    // reached.
                    String femininePluralHeader = SettingPrefs.isConjugationAbbreviationLimitReached() ?
                            BaseApplication.getAppContext().getString(R.string.kaad_title_for_feminine_plural_abbreviation) :
                            BaseApplication.getAppContext().getString(R.string.kaad_title_for_feminine_plural);
                    holder.header5.setText(femininePluralHeader);
                    holder.content5.setText(pluralFeminine);

                    // Pair five is made visible only here, so in every other case it keeps its
                    // layout's own visibility.
                    holder.header5.setVisibility(VISIBLE);
                    holder.content5.setVisibility(VISIBLE);
                } else {
                    holder.header4.setText(header4);
                    holder.content4.setText(content4);
                }
            } else {
                holder.header4.setText(header4);
                holder.content4.setText(content4);
            }
        } else {
            holder.header4.setVisibility(GONE);
            holder.content4.setVisibility(GONE);
        }


        boolean isActiveGrid = AppNavigator.getAppSettings().isConjugationGridMode();
        boolean isActiveList = AppNavigator.getAppSettings().isConjugationListMode();

        // In either conjugation mode the icon and label show when the first or second content
        // exists. The label is hidden again once the abbreviation limit is reached.
        if (isActiveGrid || isActiveList) {
            if (content1 == null && content2 == null) {
                holder.moreIcon.setVisibility(GONE);
                holder.moreLabel.setVisibility(GONE);
            } else {
                holder.moreIcon.setVisibility(VISIBLE);
                holder.moreLabel.setVisibility(VISIBLE);

                if (SettingPrefs.isConjugationAbbreviationLimitReached()) {
                    holder.moreLabel.setVisibility(GONE);
                }
            }
        } else {
            holder.moreIcon.setVisibility(GONE);
            holder.moreLabel.setVisibility(GONE);
        }

    }


    public void refresh() {
        boolean darkTheme = ThemeResources.isDarkTheme();
        applyTheme(darkTheme);
    }

    /**
     * Sets the row background and icon per theme. Headers, contents and the label each get one
     * color; the label uses #aaaaaa in both themes.
     */
    public void applyTheme(boolean darkTheme) {
        int headerColor = Color.parseColor("#9b9b9b");
        int contentColor = Color.parseColor("#4a4a4a");
        int labelColor = Color.parseColor("#aaaaaa");
        if (darkTheme) {
            headerColor = Color.parseColor("#7e7e7e");
            contentColor = Color.parseColor("#cdcdcd");
            holder.root.setBackgroundResource(R.drawable.selector_background_textview_contentheader2_black);
            holder.moreIcon.setImageResource(R.drawable.more_conjugation_icon_bk);
        } else {
            holder.root.setBackgroundResource(R.drawable.selector_background_textview_contentheader2_light);
            holder.moreIcon.setImageResource(R.drawable.more_conjugation_icon);
        }
        holder.header1.setTextColor(headerColor);
        holder.content1.setTextColor(contentColor);

        holder.header2.setTextColor(headerColor);
        holder.content2.setTextColor(contentColor);

        holder.header3.setTextColor(headerColor);
        holder.content3.setTextColor(contentColor);

        holder.header4.setTextColor(headerColor);
        holder.content4.setTextColor(contentColor);


        holder.header5.setTextColor(headerColor);
        holder.content5.setTextColor(contentColor);

        holder.moreLabel.setTextColor(labelColor);
    }


    class ViewHolder {

        LinearLayout root;

        TextView header1;
        TextView content1;

        TextView header2;
        TextView content2;

        TextView header3;
        TextView content3;

        TextView header4;
        TextView content4;

        TextView header5;
        TextView content5;


        ImageView moreIcon;
        TextView moreLabel;




        public ViewHolder(View row) {

            root = (LinearLayout) row.findViewById(R.id.holder);

            header1 = (TextView) row.findViewById(R.id.textview_header1);
            content1 = (TextView) row.findViewById(R.id.textview_content1);

            header2 = (TextView) row.findViewById(R.id.textview_header2);
            content2 = (TextView) row.findViewById(R.id.textview_content2);

            header3 = (TextView) row.findViewById(R.id.textview_header3);
            content3 = (TextView) row.findViewById(R.id.textview_content3);

            header4 = (TextView) row.findViewById(R.id.textview_header4);
            content4 = (TextView) row.findViewById(R.id.textview_content4);


            header5 = (TextView) row.findViewById(R.id.textview_header5);
            content5 = (TextView) row.findViewById(R.id.textview_content5);

            moreIcon = (ImageView) row.findViewById(R.id.imageview_show_more_conju);
            moreLabel = (TextView) row.findViewById(R.id.textview_show_conju_bottom);

        }
    }


}
