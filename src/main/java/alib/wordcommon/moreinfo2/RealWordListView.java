/*
 * Shows a vertical list of words, one row per input line, each with its word, part text and
 * numbered meanings, and reports row clicks to a WordClickListener. setWords does the work: it
 * parses each line on colons and semicolons, inflates a row per line into this layout and keeps
 * its holder in wordViews. It then calls applyTheme, which colours the subtitle and every stored
 * row for the light or dark theme. The layout inflated in the constructor supplies the subtitle
 * view that setWords looks up.
 */
package alib.wordcommon.moreinfo2;

import alib.wordcommon.R;
import alib.wordcommon.ThemeResources;
import lib.page.core.app.BaseApplication;

import android.content.Context;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

public class RealWordListView extends LinearLayout {

    /**
     * newline splits rows, colon splits a row into word, part and meanings, and semicolon splits
     * the meanings.
     */
    private static String newline = "\n";
    private static String colon = ":";
    private static String semicolon = ";";

    TextView subtitleView;
    /**
     * Holders for the rows built by the latest setWords call; applyTheme iterates over these.
     */
    private ArrayList<RealWordViewHolder> wordViews;

    public RealWordListView(Context context) {
        super(context);
        inflate(context, R.layout.layout_moreinfo_title_word, this);
    }

    /**
     * textRealwords must be non-null. A line like "run : verb : go fast; manage" becomes word
     * "run", part "verb" and two numbered meanings; firstDividerVisibility affects only the first
     * row's divider.
     */
    public void setWords(String subtitle, String textRealwords, boolean firstDividerVisibility, final WordClickListener listener) {
        setOrientation(LinearLayout.VERTICAL);

        subtitleView = findViewById(R.id.textview_subtitle);
        // With a null subtitle, applyTheme colours each word with the main word colour instead of
        // the meaning colour.
        subtitleView.setVisibility(subtitle!=null?View.VISIBLE:View.GONE);
        subtitleView.setText(subtitle);

        wordViews = new ArrayList<RealWordViewHolder>();
        String[] lines = textRealwords.split(newline);
        for (int i=0; i<lines.length; i++) {
            LayoutInflater inflater = LayoutInflater.from(BaseApplication.getAppContext());
            ConstraintLayout itemview = (ConstraintLayout)inflater.inflate(R.layout.layout_moreinfo_real_word, null, false);
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            itemview.setLayoutParams(llp);
            addView(itemview);

            RealWordViewHolder holder = new RealWordViewHolder(itemview);
            wordViews.add(holder);
            holder.rowLayout.setVisibility(View.VISIBLE);

            // Fields past the third are ignored, and a line with no colon fills only the word.
            String[] words = lines[i].split(colon);
            String word = null;
            for (int j=0; j<words.length; j++) {
                String text = words[j].trim();
                if (j == 0) {
                    word = text;
                    holder.realWord.setText(text);

                } else if (j == 1) {
                    holder.realWordPart.setText(text);

                } else if (j == 2) {
                    // The marker at index k prefixes meaning k, and only meanings 0 to 4 are
                    // written; any later ones are dropped.
                    String[] circles = {"\u2460", "\u2461", "\u2462", "\u2463", "\u2464", "\u2465"};
                    String[] contents = text.split(semicolon);
                    String allMsg = "";
                    for (int k=0; k<contents.length; k++) {
                        String msg = contents[k].trim();
                        if (k == 0) {
                            allMsg = String.format(Locale.US, "%s %s", circles[k], msg);

                        } else if (k == 1) {
                            allMsg = String.format(Locale.US, "%s %s %s", allMsg, circles[k], msg);

                        } else if (k == 2) {
                            allMsg = String.format(Locale.US, "%s %s %s", allMsg, circles[k], msg);

                        } else if (k == 3) {
                            allMsg = String.format(Locale.US, "%s %s %s", allMsg, circles[k], msg);

                        } else if (k == 4) {
                            allMsg = String.format(Locale.US, "%s %s %s", allMsg, circles[k], msg);
                        }
                    }
                    holder.realWordMean.setText(allMsg);
                }

                // Only the first row follows firstDividerVisibility; every later row shows its
                // divider to separate it from the row above.
                if (i==0) {
                    holder.divider.setVisibility(firstDividerVisibility?VISIBLE:GONE);

                } else {
                    holder.divider.setVisibility(VISIBLE);
                }
            }
            // Copied into an effectively final local so the listener captures this row's word; a
            // null listener makes clicks do nothing.
            String content = word;
            holder.rowLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onWordClick(content);
                    }
                }
            });

        }
        // Must follow row creation, since applyTheme styles only rows already in wordViews.
        applyTheme();
    }

    /**
     * Relies on setWords having set subtitleView and wordViews, and is only called from there.
     */
    private void applyTheme() {
        boolean lightTheme = ThemeResources.isDarkTheme() == false;

        // theme sub title
        int subTitleColorLight = Color.parseColor("#9b9b9b");
        int subTitleColorDark = Color.parseColor("#7e7e7e");
        int subTitleColor = lightTheme ? subTitleColorLight : subTitleColorDark;
        subtitleView.setTextColor(subTitleColor);

        int wordparts_colorLight = Color.parseColor("#9b9b9b");
        int wordparts_colorDark = Color.parseColor("#7e7e7e");
        int wordparts_color = lightTheme ? wordparts_colorLight : wordparts_colorDark;

        int morewordColorLight = Color.parseColor("#4a4a4a");
        int morewordColorDark = Color.parseColor("#cdcdcd");
        int morewordColor = lightTheme ? morewordColorLight : morewordColorDark;

        int selector_realword_theme_id;
        if (lightTheme) {
            selector_realword_theme_id = R.drawable.selector_background_textview_contentheader2_light;
        } else {
            selector_realword_theme_id = R.drawable.selector_background_textview_contentheader2_black;
        }
        setBackgroundResource(selector_realword_theme_id);

        // theme realword line
        for (int i=0; i<wordViews.size(); i++) {
            RealWordViewHolder holder = wordViews.get(i);

            int more_conjugation_info_Light = R.drawable.more_conjugation_icon;
            int more_conjugation_info_Dark = R.drawable.more_conjugation_icon_bk;
            int more_conjugation_info_theme_id = lightTheme ? more_conjugation_info_Light : more_conjugation_info_Dark;
            holder.moreIcon.setImageResource(more_conjugation_info_theme_id);

            // Without a subtitle the word takes ThemeResources' main word colour; with one it
            // shares the meanings' colour.
            boolean hasSubtitle = subtitleView.getVisibility() == View.VISIBLE;
            holder.realWord.setTextColor( hasSubtitle ? morewordColor : ThemeResources.getMainWordColor() );

            holder.realWordPart.setTextColor(wordparts_color);
            holder.realWordMean.setTextColor(morewordColor);
        }

        if (lightTheme) {
            // light theme
            for (int i=0; i<wordViews.size(); i++) {
                RealWordViewHolder holder = wordViews.get(i);
                holder.rowLayout.setBackgroundResource(R.drawable.selector_background_textview_contentheader2_light);
            }

        } else {
            // dark theme

            int divider_line_color = Color.parseColor("#2c2c2c");

            for (int i=0; i<wordViews.size(); i++) {
                RealWordViewHolder holder = wordViews.get(i);
                holder.rowLayout.setBackgroundResource(R.drawable.selector_background_textview_contentheader2_black);
                holder.divider.setBackgroundColor(divider_line_color);
            }
        }

    }


    // inner class
    class RealWordViewHolder {
        ConstraintLayout rowLayout;
        FrameLayout divider;
        TextView realWord;
        TextView realWordPart;
        TextView realWordMean;
        ImageView moreIcon;
        public RealWordViewHolder(View v) {
            rowLayout = v.findViewById(R.id.real_word_area);
            divider = v.findViewById(R.id.divider_top_of_real_word);
            realWord = v.findViewById(R.id.textviewRealWord);
            realWordPart = v.findViewById(R.id.textviewRealWordPart);
            realWordMean = v.findViewById(R.id.textviewRealWordMean);
            moreIcon = v.findViewById(R.id.image_more);
        }
    }

    public interface WordClickListener {
        void onWordClick(String word);
    }
}
