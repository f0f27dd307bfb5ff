/*
 * Adds itself to a parent and fills itself with extra information about a word item. That
 * information is a MoreInfoRow of labelled values and, when origin text exists, an OriginInfoView.
 * show stores the item and its WordContent, then addRows pairs four fields with labels from
 * labelOf and decides which views to add.
 */
package alib.wordcommon.moreinfo2;

import alib.wordcommon.util.DisplayUtils;
import alib.wordcommon.model.CategoryItem;
import alib.wordcommon.model.content.WordContent;
import alib.wordcommon.moreinfo.MoreInfoRow;
import lib.page.core.app.BaseApplication;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class WordInfoLayout extends LinearLayout {

    private Activity activity;
    private CategoryItem categoryItem;
    private WordContent content;

    public WordInfoLayout(Context context) {
        this(context, null);
    }

    public WordInfoLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WordInfoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Label for code 4; since it is null, the fourth value goes to MoreInfoRow with no label.
     */
    static final String fallbackText = null;


    /**
     * show info
     */
    public void show(Activity activity, LinearLayout parent, CategoryItem categoryItem) {
        this.activity = activity;
        this.categoryItem = categoryItem;
        // The item's content must be a WordContent, or this cast throws ClassCastException.
        this.content = (WordContent)categoryItem.item.getContent();

        // setup layout params
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(llp);
        setOrientation(LinearLayout.VERTICAL);

        // Attached before its children are built, so rows appear in the parent as they are added.
        parent.addView(this);

        // 1-1. extra datas
        addRows(
                1, content.kaa,
                2, content.kab,
                3, content.kac,
                4, content.kad
        );
    }

    private String labelOf(int code) {
        String label = null;
        // Codes outside 1 to 4 leave the label null.
        switch (code) {
            case 1: label = "Irregular verb"; break;
            case 2: label = "Irregular plural"; break;
            case 3: label = "Plural "; break;
            case 4: label = fallbackText; break;
        }
        return label;
    }

    private void addRows(int codeA, String textA,
                         int codeB, String textB,
                         int codeC, String textC,
                         int codeD, String textD) {

        final String labelA = labelOf(codeA);
        final String labelB = labelOf(codeB);
        final String labelC = labelOf(codeC);
        final String labelD = labelOf(codeD);

        // Only the first three texts decide whether the row appears. textD is passed along when
        // the row exists, and otherwise shows only through the origin view.
        boolean hasSomeValue = (textA != null || textB != null || textC != null);
        if (hasSomeValue) {
            // create MoreInfoRow
            MoreInfoRow row = new MoreInfoRow(BaseApplication.getAppContext());
            row.bindContent(BaseApplication.getAppContext(), labelA, textA, labelB, textB, labelC, textC, labelD, textD);
            addView(row);
            row.refresh();

            // margin
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A 10dp empty view separates the row from the origin block below it.
            LinearLayout spacer = new LinearLayout(BaseApplication.getAppContext());
            llp.height = DisplayUtils.dpToPx(BaseApplication.getAppContext(), 10);
            spacer.setLayoutParams(llp);
            addView(spacer);
        }


        // textD is the origin text and content.kae supplies the extra words; showOrigin fills the
        // view before it is added.
        if (textD != null) {
            OriginInfoView origin = new OriginInfoView(BaseApplication.getAppContext());
            origin.showOrigin(activity, textD, content.kae);
            addView(origin);
        }
    }

}
