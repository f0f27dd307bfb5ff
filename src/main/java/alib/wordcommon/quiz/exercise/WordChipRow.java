/*
 * Builds one horizontal, centered row of word chips. The constructor inflates an inner row layout,
 * then creates one styled TextView per word and adds it there. Each chip click reports the chip
 * and its current text to the listener. BaseQuiz collects the chips through getViews to enable and
 * disable them.
 */
package alib.wordcommon.quiz.exercise;

import alib.wordcommon.R;
import alib.wordcommon.ThemeResources;
import alib.wordcommon.util.DisplayUtils;
import lib.page.core.app.util.FontUtils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class WordChipRow extends LinearLayout {

    private List<String> words = new ArrayList<String>();
    private List<TextView> chipViews = new ArrayList<TextView>();
    private Context context;
    private BaseQuiz.OnTileClickListener listener;
    private LinearLayout rowContainer;

    public WordChipRow(Context context, List rowWords, BaseQuiz.OnTileClickListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        // Words are copied, so clearing the caller's list afterwards, as buildRows does, leaves
        // this row intact.
        words.addAll(rowWords);

        inflateRow();
        addChipViews();
    }

    private void inflateRow() {
        LayoutInflater inflater = LayoutInflater.from(context.getApplicationContext());
        ViewGroup parent = null;
        // With no parent, the XML root's layout params are not applied, so they are set explicitly
        // below.
        rowContainer = (LinearLayout) inflater.inflate(R.layout.layout_quiz_ordering_row, parent, false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rowContainer.setLayoutParams(params);
        rowContainer.setOrientation(LinearLayout.HORIZONTAL);
        rowContainer.setGravity(Gravity.CENTER);
        addView(rowContainer);
    }

    private void addChipViews() {
        for (String word : words) {
            TextView chip = new TextView(context);

            // Each chip is 42dp tall with 5dp margins and 8dp padding; its width follows the text.
            LayoutParams buttonParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtils.dpToPx(context, 42), 0f);
            int buttonMargin = DisplayUtils.dpToPx(context, 5);
            buttonParam.setMargins(buttonMargin, buttonMargin, buttonMargin, buttonMargin);
            final int padding = DisplayUtils.dpToPx(context, 8);
            chip.setPadding(padding, padding, padding, padding);
            chip.setLayoutParams(buttonParam);

            FontUtils.applyFont(chip, "sans-serif-medium");
            chip.setTextSize(18);
            chip.setText(word);

            chip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The text is read from the clicked view at click time.
                    String character = ((TextView) v).getText().toString();
                    if (listener != null) {
                        listener.onTileClick(v, character);
                    }
                }
            });

            rowContainer.addView(chip);

            chipViews.add(chip);
            styleChip(chip);
        }
    }

    public List<TextView> getViews() {
        // Returns the row's own list, not a copy.
        return chipViews;
    }

    private void styleChip(TextView tv) {
        tv.setBackgroundResource(ThemeResources.getLittleRoundButtonDrawable());
        tv.setTextColor(ThemeResources.getDefaultTextColorStateList());
    }
}
