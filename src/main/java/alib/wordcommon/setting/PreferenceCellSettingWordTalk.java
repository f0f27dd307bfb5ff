/*
 * A preference row that shows its title and optional summary as one two-line text inside a
 * CheckedTextView with the check mark removed. Each part gets its own theme color, and the row
 * divider is tinted from the theme. The text and colors are rebuilt on every bind.
 */
package alib.wordcommon.setting;

import alib.wordcommon.R;
import alib.wordcommon.ThemeResources;

import android.content.Context;
import android.preference.Preference;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class PreferenceCellSettingWordTalk extends Preference {

    public PreferenceCellSettingWordTalk(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreferenceCellSettingWordTalk(Context context) {
        super(context);
    }


    @Override protected void onBindView(View view) {
        super.onBindView(view);

        // A new holder is built on every bind rather than cached, so every view lookup runs again
        // each time.
        ViewHolder holder = new ViewHolder(view);

        // The casts assume that title and summary were set as plain Strings; a styled CharSequence
        // would throw ClassCastException.
        String title = (String) getTitle();
        String summary = (String) getSummary();

        if (summary != null) {
            SpannableString titleText = new SpannableString(title);
            SpannableString summaryText = new SpannableString(summary == null ? "" : summary);
            // Each span covers its whole string, so title and summary keep separate colors after
            // they are joined with a newline.
            titleText.setSpan(new ForegroundColorSpan(ThemeResources.getTextColor()), 0, titleText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            summaryText.setSpan(new ForegroundColorSpan(ThemeResources.getSubTextColor()), 0, summaryText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            holder.checkBox.setText(TextUtils.concat(titleText, "\n", summaryText));
        } else {
            SpannableString titleText = new SpannableString(title);
            titleText.setSpan(new ForegroundColorSpan(ThemeResources.getTextColor()), 0, titleText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            holder.checkBox.setText(TextUtils.concat(titleText));
        }

        ThemeResources.styleListItem(holder.holder, holder.checkBox);
        // Removes the check mark so the CheckedTextView serves only as a text label.
        holder.checkBox.setCheckMarkDrawable(null);
        holder.underline.setBackgroundColor(ThemeResources.getListDividerColor());
    }

    /**
     * Looks up the row's views by id; the icon is found but onBindView leaves it untouched.
     */
    class ViewHolder {
        public CheckedTextView checkBox;
        public ImageView icon;
        public LinearLayout holder;
        public LinearLayout underline;

        ViewHolder(View view) {
            holder = (LinearLayout) view.findViewById(R.id.holder);
            icon = (ImageView) view.findViewById(R.id.imageview_icon);
            checkBox = (CheckedTextView) view.findViewById(android.R.id.checkbox);
            underline = (LinearLayout) view.findViewById(R.id.underline);
        }
    }
}
