/*
 * Defines one conjugation block: a title, a speech icon and six pronoun/form lines inflated from a
 * layout. bind fills the lines either from six bare forms (grid mode, fixed German pronouns) or
 * from HTML strings that carry their own pronoun (list mode), then applies the theme. Tapping the
 * conjugation part rebuilds spoken phrases from the text now on screen and speaks them one after
 * another through SpeechController. The click handler and the speech completion callbacks share
 * the selected flag and the answers list: the chain continues only while the row is selected and
 * the list it holds is still the current one.
 */
package alib.wordcommon.conjugation;

import alib.wordcommon.AppNavigator;
import alib.wordcommon.R;
import alib.wordcommon.ThemeResources;
import alib.wordcommon.tts.SpeechController;
import alib.wordcommon.util.DisplayUtils;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

public class ConjugationRow extends LinearLayout {


    /**
     * Left-column labels used in grid mode, one for each array index 0 to 5, in that order.
     */
    private static String pronounIch = "ich";

    private static String pronounDu = "du";


    private static String pronounEr = "er/sie/es";


    private static String pronounWir = "wir";

    private static String pronounIhr = "ihr";

    private static String pronounSie = "sie";


    /**
     * Null until bind runs; applyTheme and the click handler both dereference it.
     */
    public ViewHolder views;

    /**
     * The list being spoken now. A new tap replaces it, and speakFrom compares by identity to
     * abandon an older chain.
     */
    private ArrayList<String> answers;
    /**
     * Set true by a tap and set false by ConjugationDialog's close button; speakFrom keeps
     * chaining only while it is true.
     */
    public boolean selected;


    public ConjugationRow(Context context) {
        super(context);

        inflate(context, R.layout.layout_moreinfo_conju_de1, this);
    }

    public void bind(String title, String[] array) {

        // Built on each bind from this row's own inflated layout.
        views = new ViewHolder(this);


        views.conjugationPart.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                selected = true;

                // A fresh list on each tap, so a callback from an earlier tap sees answers != its
                // own list and stops.
                answers = new ArrayList<String>();
                // The text is read back from the TextViews, so the phrases use the rendered text
                // with no HTML tags.
                appendForm(views.left1.getText().toString(), views.right1.getText().toString());
                appendForm(views.left2.getText().toString(), views.right2.getText().toString());
                appendForm(views.left3.getText().toString(), views.right3.getText().toString());
                appendForm(views.left4.getText().toString(), views.right4.getText().toString());
                appendForm(views.left5.getText().toString(), views.right5.getText().toString());
                appendForm(views.left6.getText().toString(), views.right6.getText().toString());

                // QUEUE_FLUSH drops whatever is already queued; the later items use QUEUE_ADD.
                speakFrom(answers, TextToSpeech.QUEUE_FLUSH);
            }

        });


        this.views.title.setText(title);


        if (AppNavigator.getAppSettings().isConjugationGridMode()) {

            // Index i selects both the pronoun and the line. ConjugationDialog always passes
            // exactly six forms in this mode.
            int len = array.length;
            for (int i = 0; i < len; i++) {

                TextView left = null;
                TextView right = null;

                String form = array[i];


                String pronoun = null;



                switch (i) {

                    case 0: {
                        pronoun = pronounIch;
                        left = views.left1;
                        right = views.right1;
                        break;
                    }
                    case 1: {
                        pronoun = pronounDu;
                        left = views.left2;
                        right = views.right2;
                        break;
                    }
                    case 2: {
                        pronoun = pronounEr;
                        left = views.left3;
                        right = views.right3;
                        break;
                    }
                    case 3: {
                        pronoun = pronounWir;
                        left = views.left4;
                        right = views.right4;
                        break;
                    }
                    case 4: {
                        pronoun = pronounIhr;
                        left = views.left5;
                        right = views.right5;
                        break;
                    }
                    case 5: {
                        pronoun = pronounSie;
                        left = views.left6;
                        right = views.right6;
                        break;
                    }
                }

                left.setText(pronoun);

                // The flag-taking fromHtml overload exists from API 24 (N); older devices use the
                // single-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    right.setText(Html.fromHtml(form, Html.FROM_HTML_MODE_LEGACY));
                } else {
                    right.setText(Html.fromHtml(form));
                }
            }

        } else if (AppNavigator.getAppSettings().isConjugationListMode()) {

            // array[0] is the row title, so forms start at index 1 and index i goes to line i.
            int start = 1;
            int len = array.length;
            for (int i = start; i < len; i++) {

                TextView left = null;
                TextView right = null;

                String form = array[i];


                String pronoun = "";

                // Example: "<i>(yo) </i><font color=x>hablo</font>" splits on ") </i>" into
                // "<i>(yo" and the font part. The pronoun becomes "<i>(yo) </i>" and the form
                // becomes the font part. Without "<font" or without the marker, the pronoun stays
                // empty and the whole string goes to the right column.
                int index = form.lastIndexOf("<font");
                if (index != -1) {

                    String[] split = form.split("[)] </i>");
                    // When the piece after the first marker is empty, the split falls back to
                    // cutting at the last "<font" position.
                    if (split.length > 1) {
                        if (split[1].length() == 0) {
                            // the part before the last font tag is the pronoun
                            pronoun = form.substring(0, index);
                            form = form.substring(index, form.length());
                        } else {

                            pronoun = split[0] + ") </i>";
                            form = split[1];
                        }
                    }

                }


                switch (i) {

                    case 1: {
                        left = views.left1;
                        right = views.right1;
                        break;
                    }
                    case 2: {
                        left = views.left2;
                        right = views.right2;
                        break;
                    }
                    case 3: {
                        left = views.left3;
                        right = views.right3;
                        break;
                    }
                    case 4: {
                        left = views.left4;
                        right = views.right4;
                        break;
                    }
                    case 5: {
                        left = views.left5;
                        right = views.right5;
                        break;
                    }
                    case 6: {
                        left = views.left6;
                        right = views.right6;
                        break;
                    }
                }

                // Parentheses are stripped, so "<i>(yo) </i>" shows as "<i>yo </i>".
                pronoun = pronoun.replace("(", "");
                pronoun = pronoun.replace(")", "");

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    left.setText(Html.fromHtml(pronoun, Html.FROM_HTML_MODE_LEGACY));
                    right.setText(Html.fromHtml(form, Html.FROM_HTML_MODE_LEGACY));
                } else {
                    left.setText(Html.fromHtml(pronoun));
                    right.setText(Html.fromHtml(form));
                }
            }
        }

        // Needs views, so it must run after the ViewHolder is built above.
        applyTheme();

    }

    /**
     * formal is a line's left text and form is its right text. In split-line mode a lone "-" form
     * adds nothing. If neither split-line nor formal mode is on, nothing is added and a tap speaks
     * nothing.
     */
    private void appendForm(String formal, String form) {

        String text = null;
        if (AppNavigator.getAppSettings().isSplitLineMode()) {

            // Example: "ich" with "(geh-e)" becomes "ich gehe".
            String v = cleanForm(form);
            if (v != null) {
                text = String.format(Locale.US, "%s %s", formal, v);
            }
        } else if (AppNavigator.getAppSettings().isFormalMode()) {

            // "Ud." does not occur inside "Uds.", so either order of the two replacements gives
            // "Usted" and "Ustedes".
            formal = formal.replace("Ud.", "Usted");
            formal = formal.replace("Uds.", "Ustedes");

            text = String.format(Locale.US, "%s %s", formal, form);
        }

        if (text != null) {
            answers.add(text);
        }
    }

    private String cleanForm(String form) {

        // A lone dash marks an empty slot and yields null so the caller skips it. Any other dash,
        // and any parentheses, are removed.
        if (form.contentEquals("-")) {
            return null;
        }

        form = form.replace("-", "");
        form = form.replace("(", "");
        form = form.replace(")", "");

        return form;

    }


    /**
     * Speaks the head of the list, then on completion removes it and recurses while the row stays
     * selected and this list is still current; the first call flushes the queue, later ones add
     * to it.
     */
    private void speakFrom(final ArrayList<String> list, final int queueMode) {

        // Ends the chain after the last item; also returns at once when the tap collected no
        // phrases.
        if (list.size() == 0) {
            return;
        }


        final String text = list.get(0);

        SpeechController.getInstance().speakWithOptions(text, new SpeechController.CompletionCallback() {
            public void onFinished() {

                if (selected) {
                    if (answers != list) {
                        return;
                    }
                    // The head is removed only after it has finished, so the list shrinks by one
                    // item per utterance until it is empty.
                    list.remove(0);
                    speakFrom(list, TextToSpeech.QUEUE_ADD);
                }
            }
        }, queueMode);
    }


    /**
     * Stops the shared SpeechController as a whole, not only this row's speech.
     */
    public void stopSpeech() {

        SpeechController.getInstance().stop();
    }


    /**
     * Must run after bind, because views is null before it. The title and right-column text are
     * white on the dark theme and #4a4a4a otherwise; the left column keeps its layout color.
     */
    public void applyTheme() {

        boolean darkTheme = ThemeResources.isDarkTheme();
        int contentColor = Color.parseColor("#4a4a4a");


        if (darkTheme) {

            contentColor = Color.parseColor("#ffffff");
            views.title.setTextColor(Color.parseColor("#ffffff"));
        } else {

            views.title.setTextColor(Color.parseColor("#4a4a4a"));
        }

        views.divider.setBackgroundResource(ThemeResources.getModuleDividerDrawable());

        views.right1.setTextColor(contentColor);
        views.right2.setTextColor(contentColor);
        views.right3.setTextColor(contentColor);
        views.right4.setTextColor(contentColor);
        views.right5.setTextColor(contentColor);
        views.right6.setTextColor(contentColor);

        views.ttsImage.setImageResource(ThemeResources.getExampleTtsDrawable());


        // In list mode each left column is fixed at 100dp so the forms start at the same x. The
        // casts assume these TextViews sit in a LinearLayout.
        if (AppNavigator.getAppSettings().isConjugationListMode()) {


            int leftMargin = DisplayUtils.dpToPx(getContext(), 10);
            int rightMargin = DisplayUtils.dpToPx(getContext(), 8);
            views.contentArea.setPadding(leftMargin, 0, rightMargin, DisplayUtils.dpToPx(getContext(), 10));


            LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) views.left1.getLayoutParams();
            params1.width = DisplayUtils.dpToPx(getContext(), 100);
            views.left1.setLayoutParams(params1);

            LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) views.left2.getLayoutParams();
            params2.width = DisplayUtils.dpToPx(getContext(), 100);
            views.left2.setLayoutParams(params2);


            LinearLayout.LayoutParams param3 = (LinearLayout.LayoutParams) views.left3.getLayoutParams();
            param3.width = DisplayUtils.dpToPx(getContext(), 100);
            views.left3.setLayoutParams(param3);

            LinearLayout.LayoutParams param4 = (LinearLayout.LayoutParams) views.left4.getLayoutParams();
            param4.width = DisplayUtils.dpToPx(getContext(), 100);
            views.left4.setLayoutParams(param4);

            LinearLayout.LayoutParams param5 = (LinearLayout.LayoutParams) views.left5.getLayoutParams();
            param5.width = DisplayUtils.dpToPx(getContext(), 100);
            views.left5.setLayoutParams(param5);

            LinearLayout.LayoutParams param6 = (LinearLayout.LayoutParams) views.left6.getLayoutParams();
            param6.width = DisplayUtils.dpToPx(getContext(), 100);
            views.left6.setLayoutParams(param6);


        }
    }


    /**
     * Holds the view lookups for one inflated row, so bind and applyTheme reuse them.
     */
    class ViewHolder {

        LinearLayout root;
        View divider;
        LinearLayout contentArea;
        LinearLayout conjugationPart;
        TextView title;
        ImageView ttsImage;

        TextView left1;
        TextView right1;

        TextView left2;
        TextView right2;

        TextView left3;
        TextView right3;

        TextView left4;
        TextView right4;

        TextView left5;
        TextView right5;

        TextView left6;
        TextView right6;


        public ViewHolder(View row) {

            root = (LinearLayout) row.findViewById(R.id.holder);
            divider = row.findViewById(R.id.divider);
            contentArea = (LinearLayout) row.findViewById(R.id.content_area);
            conjugationPart = (LinearLayout) row.findViewById(R.id.conjugation_part);
            title = (TextView) row.findViewById(R.id.textview_title);
            ttsImage = (ImageView) row.findViewById(R.id.button_tts_image);


            left1 = (TextView) row.findViewById(R.id.textview_line_left1);
            right1 = (TextView) row.findViewById(R.id.textview_line_right1);

            left2 = (TextView) row.findViewById(R.id.textview_line_left2);
            right2 = (TextView) row.findViewById(R.id.textview_line_right2);

            left3 = (TextView) row.findViewById(R.id.textview_line_left3);
            right3 = (TextView) row.findViewById(R.id.textview_line_right3);

            left4 = (TextView) row.findViewById(R.id.textview_line_left4);
            right4 = (TextView) row.findViewById(R.id.textview_line_right4);


            left5 = (TextView) row.findViewById(R.id.textview_line_left5);
            right5 = (TextView) row.findViewById(R.id.textview_line_right5);


            left6 = (TextView) row.findViewById(R.id.textview_line_left6);
            right6 = (TextView) row.findViewById(R.id.textview_line_right6);
        }
    }

}
