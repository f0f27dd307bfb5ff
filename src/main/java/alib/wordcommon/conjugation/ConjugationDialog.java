/*
 * Shows a dialog of conjugation rows, one ConjugationRow per verb tense block, plus a title that
 * speaks speechText when tapped. setData stores the inputs and onCreate finds the views and wires
 * the dismiss callback. onAttachedToWindow then themes the dialog and builds the rows. In grid
 * mode the rows come from parsing conjugationText; in list mode they come from the pre-split
 * conjugations lists. The close button clears each row's selected flag and stops speech before
 * dismissing, so no spoken sequence keeps going after the dialog is gone.
 */
package alib.wordcommon.conjugation;

import alib.wordcommon.AppNavigator;
import alib.wordcommon.BaseDialog;
import alib.wordcommon.R;
import alib.wordcommon.ThemeResources;
import alib.wordcommon.tts.SpeechController;
import alib.wordcommon.util.DisplayUtils;
import lib.page.core.ng.common.base.ListUtils;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Dialog listing conjugation rows; setData must be called before the dialog is shown, since
 * populateRows reads conjugationText, conjugations and speechText.
 */
public class ConjugationDialog extends BaseDialog {


    /**
     * Held only in list mode; each inner list is one row whose first element is the row title and
     * whose remaining elements are the forms.
     */
    private ArrayList<ArrayList<String>> conjugations;

    private LinearLayout titleLayout;
    private LinearLayout holder;
    private ScrollView scrollView;
    private LinearLayout scrollContent;

    private LinearLayout conjuLayout;



    private LinearLayout ttsArea;
    private TextView titleText;
    private ImageView ttsImage;

    private Button closeButton;

    private String conjugationText;
    private String speechText;
    private DismissListener dismissListener;
    /**
     * Every row added to scrollContent is also kept here, so the close button can reach each one.
     */
    private ArrayList<ConjugationRow> rows = new ArrayList<ConjugationRow>();


    /**
     * Called from the dialog's own OnDismissListener, so it fires on any dismissal, not just the
     * close button.
     */
    interface DismissListener {

        void onDismiss();
    }

    private Context context;

    public ConjugationDialog(Context context) {
        super(context);

        this.context = context;

    }

    public void setData(String conjugationText, ArrayList<ArrayList<String>> conjugations, String speechText, DismissListener dismissListener) {

        this.conjugationText = conjugationText;

        // Grid mode leaves this field untouched; populateRows reads it only under the same
        // list-mode check.
        if (AppNavigator.getAppSettings().isConjugationListMode()) {

            this.conjugations = conjugations;
        }

        this.speechText = speechText;
        this.dismissListener = dismissListener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_conju_popup);


        titleLayout = (LinearLayout) findViewById(R.id.layout_title);

        holder = (LinearLayout) findViewById(R.id.holder);

        scrollView = (ScrollView) findViewById(R.id.scrollView);
        scrollContent = (LinearLayout) findViewById(R.id.scrollViewBaseLayout);

        conjuLayout = (LinearLayout) findViewById(R.id.layout_conju);
        ttsArea = (LinearLayout) findViewById(R.id.layout_word_tts_area);
        titleText = (TextView) findViewById(R.id.textview_title);
        ttsImage = (ImageView) findViewById(R.id.button_tts_image);

        closeButton = (Button) findViewById(R.id.button_close);

        // dismissListener may be null when setData got null or was never called, hence the check.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
    }

    @Override
    public void onAttachedToWindow() {

        super.onAttachedToWindow();

        // Runs after onCreate, so every view field is already found. populateRows must come after
        // bindCloseButton and applyTheme only for tidiness; none of the three depends on another's
        // result.
        prepareLayout();
        bindCloseButton();
        applyTheme();
        populateRows();

    }





    private void bindCloseButton() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing selected before stop matters: a pending speech completion callback in
                // ConjugationRow.speakFrom checks selected and so does not queue the next form.
                for (int i = 0; i < rows.size(); i++) {
                    rows.get(i).selected = false;
                    rows.get(i).stopSpeech();
                }
                dismiss();
            }
        });
    }


    /**
     * If neither conjugation mode is active, no rows are added, but the title and its tap-to-speak
     * are still set at the end.
     */
    public void populateRows() {

        if (AppNavigator.getAppSettings().isConjugationGridMode()) {


            ttsArea.setPadding(DisplayUtils.dpToPx(context, 28),
                    DisplayUtils.dpToPx(context, 11),
                    0,
                    DisplayUtils.dpToPx(context, 10));



            // Matches the six pronoun slots that ConjugationRow.bind fills in grid mode.
            int numberOfPersonalPronouns = 6;

            // Grid mode parses the text itself: forms split on "<br/>", empty pieces skipped. For
            // example twelve non-empty forms give two rows with titles 0 and 1; any leftover fewer
            // than six are dropped.
            String[] splitted = conjugationText.split("<br/>");

            // every six non-empty forms make up one row
            ArrayList<String> items = new ArrayList<String>();
            int count = 0;
            for (int i = 0; i < splitted.length; i++) {

                String conju = splitted[i];
                conju = conju.trim();
                if (conju.length() != 0) {
                    items.add(conju);
                }

                // The size is checked after every piece, so a row is emitted as soon as the sixth
                // non-empty form arrives.
                if (items.size() == numberOfPersonalPronouns) {

                    ConjugationRow item = new ConjugationRow(context);

                    // The title comes from the zero-based row index, so the first row gets title 0
                    // and the second gets title 1.
                    String title = CategoryDetailView.getConjugationTitle(count);


                    String[] array = new String[]{items.get(0), items.get(1), items.get(2),
                            items.get(3), items.get(4), items.get(5)
                    };
                    item.bind(title, array);

                    scrollContent.addView(item);
                    rows.add(item);

                    count++;

                    items.clear();
                }
            }

        } else if (AppNavigator.getAppSettings().isConjugationListMode()) {


            ttsArea.setPadding(DisplayUtils.dpToPx(context, 8),
                    DisplayUtils.dpToPx(context, 11),
                    0,
                    DisplayUtils.dpToPx(context, 10));


            for (int i = 0; i < conjugations.size(); i++) {

                String[] array = ListUtils.toStringArray(conjugations.get(i));
                // Lists with only a title or with no elements are skipped. The whole array, title
                // included, is passed to bind, which starts reading forms at index 1.
                if (array.length > 1) {

                    ConjugationRow item = new ConjugationRow(context);

                    item.bind(array[0], array);
                    scrollContent.addView(item);
                    rows.add(item);
                }
            }

        }


        // Set in every mode, after the rows are built.
        titleText.setText(speechText);
        ttsArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SpeechController.getInstance().speak(speechText);
            }
        });

    }




    private void applyTheme() {

        this.titleLayout.setBackgroundColor(ThemeResources.getAccentColor());
        this.titleText.setTextColor(ThemeResources.getQuizResultDetailColor());
        this.ttsImage.setImageResource(ThemeResources.getMainTtsButtonDrawable());
        this.conjuLayout.setBackgroundColor(ThemeResources.getContentBackgroundColor());

        ThemeResources.styleDialogButton(this.closeButton);
    }

    private void prepareLayout() {
    }


}
