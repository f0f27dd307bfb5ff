/*
 * Shows one subtitle and content line from an inflated layout and colors it for the current theme.
 * bind inflates the layout, adds it as a child and fills both text views through a ViewHolder;
 * applyTheme reads that holder, so it must run after bind. Each bind call inflates and adds
 * another copy of the layout.
 */
package alib.wordcommon.conjugation;

import alib.wordcommon.R;
import alib.wordcommon.ThemeResources;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ContentLineView extends LinearLayout {

    /**
     * Null until bind runs; applyTheme dereferences it.
     */
    public ViewHolder holder;
    private View contentView;
    private Context context;

    public ContentLineView(Context context) {
        this(context, null);
    }

    public ContentLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContentLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bind(Context context, String title, String content) {
        this.context = context;
        // Inflated with no root, so its layout params are set explicitly before it is added.
        contentView = LayoutInflater.from(this.context).inflate(R.layout.layout_moreinfo_title_content_line2, null, false);
        contentView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(contentView);

        holder = new ViewHolder(contentView);

        holder.subtitleView.setText(title);
        holder.contentTextView.setText(content);
    }

    /**
     * Light theme keeps the default greys and the light background selector; dark theme swaps in
     * its own title and text colors and the black background selector.
     */
    public void applyTheme() {
        boolean light = !ThemeResources.isDarkTheme();

        int titleColor = Color.parseColor("#9b9b9b");
        int textColor = Color.parseColor("#4a4a4a");

        if (light) {
            holder.holderLayout.setBackgroundResource(R.drawable.selector_background_textview_contentheader2_light);
        } else {
            titleColor = Color.parseColor("#7e7e7e");
            textColor = Color.parseColor("#cdcdcd");
            holder.holderLayout.setBackgroundResource(R.drawable.selector_background_textview_contentheader2_black);
        }

        holder.subtitleView.setTextColor(titleColor);
        holder.contentTextView.setTextColor(textColor);
    }

    /**
     * Holds the background layout and the two text views found by id in the inflated layout.
     */
    class ViewHolder {
        LinearLayout holderLayout;
        TextView subtitleView;
        TextView contentTextView;

        public ViewHolder(View itemView) {
            holderLayout = (LinearLayout) itemView.findViewById(R.id.holder);
            subtitleView = (TextView) itemView.findViewById(R.id.textview_subtitle);
            contentTextView = (TextView) itemView.findViewById(R.id.textview_subcontent);
        }
    }
}
