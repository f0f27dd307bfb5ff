/*
 * Builds a vertical block of detail rows for one category item from the five string fields of its
 * WordContent, turning them into a titled info row, a single subtitle line, or a list of clickable
 * related words. show attaches the view to the given parent and then adds the sections, so nothing
 * appears until it is called. Tapping the info row looks up text by the item's key, reshapes the
 * markup into line text or per-box tables depending on the app setting, and shows it in a
 * ConjugationDialog. The requestInProgress flag is shared by the tap handler, the lookup callback
 * and the dialog's dismiss listener, and blocks new lookups until the previous one fails or its
 * dialog closes. Tapping a related word opens that item's popup, or shows a toast when no item has
 * that key.
 */
package alib.wordcommon.conjugation;

import alib.wordcommon.AppNavigator;
import alib.wordcommon.R;
import alib.wordcommon.ThemeResources;
import alib.wordcommon.util.DisplayUtils;
import alib.wordcommon.model.CategoryItem;
import alib.wordcommon.model.content.WordContent;
import alib.wordcommon.moreinfo.MoreInfoRow;
import alib.wordcommon.moreinfo2.RealWordListView;
import alib.wordcommon.setting.SettingPrefs;
import alib.wordcommon.storage.ItemLookup;

import lib.page.core.app.BaseApplication;
import lib.page.core.app.util.ToastUtils;
import lib.page.core.ng.common.base.StringUtil;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Locale;

public class CategoryDetailView extends LinearLayout {

    /**
     * Taken from the item in show; its fields kaa to kae feed the five sections.
     */
    private WordContent wordContent;
    private CategoryItem categoryItem;
    /**
     * Host used when opening the popup for a related word.
     */
    private Activity activity;
    /**
     * True from an accepted tap until the lookup returns null or the conjugation dialog is
     * dismissed.
     */
    private boolean requestInProgress;

    public CategoryDetailView(Context context) {
        this(context, null);
    }

    public CategoryDetailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CategoryDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void show(Activity activity,
                     LinearLayout parent,
                     CategoryItem categoryItem) {
        this.activity = activity;
        this.categoryItem = categoryItem;
        // The cast expects WordContent content; any other content type throws ClassCastException
        // here.
        wordContent = (WordContent) categoryItem.item.getContent();

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setLayoutParams(params);
        setOrientation(LinearLayout.VERTICAL);

        parent.addView(this);

        addSections();
    }

    /**
     * Returns the localized title for an index from 0 to 11, so index 0 gives title01 and index 11
     * gives title12. Any other index throws ArrayIndexOutOfBoundsException, which is caught, so
     * for example index 12 or -1 returns null. All twelve strings are built on every call.
     */
    public static String getConjugationTitle(int index) {
        String[] titles = new String[] {
                BaseApplication.getAppContext().getString(R.string.kaad_conjugation_popup_title01_de),
                BaseApplication.getAppContext().getString(R.string.kaad_conjugation_popup_title02_de),
                BaseApplication.getAppContext().getString(R.string.kaad_conjugation_popup_title03_de),
                BaseApplication.getAppContext().getString(R.string.kaad_conjugation_popup_title04_de),
                BaseApplication.getAppContext().getString(R.string.kaad_conjugation_popup_title05_de),
                BaseApplication.getAppContext().getString(R.string.kaad_conjugation_popup_title06_de),
                BaseApplication.getAppContext().getString(R.string.kaad_conjugation_popup_title07_de),
                BaseApplication.getAppContext().getString(R.string.kaad_conjugation_popup_title08_de),
                BaseApplication.getAppContext().getString(R.string.kaad_conjugation_popup_title09_de),
                BaseApplication.getAppContext().getString(R.string.kaad_conjugation_popup_title10_de),
                BaseApplication.getAppContext().getString(R.string.kaad_conjugation_popup_title11_de),
                BaseApplication.getAppContext().getString(R.string.kaad_conjugation_popup_title12_de),
        };
        try {
            return titles[index];
        } catch (Exception e) {
            return null;
        }
    }

    private void addSections() {
        // Pairs type codes 1 to 5 with the fields; getSectionTitle maps codes 1 to 4 to titles,
        // and the fifth field feeds the related-word list.
        addSectionRows(
                1, wordContent.kaa,
                2, wordContent.kab,
                3, wordContent.kac,
                4, wordContent.kad,
                5, wordContent.kae
        );
    }

    /**
     * Maps a type code to a localized title. Codes 1 to 4 pick the abbreviated variant once the
     * abbreviation limit pref is reached, code 5 has a single title, and any other code gives
     * null.
     */
    private String getSectionTitle(int type, String value) {
        Context context = BaseApplication.getAppContext();
        boolean abbreviation = SettingPrefs.isConjugationAbbreviationLimitReached();

        switch (type) {
            case 4:
                return context.getString(abbreviation ? R.string.kaad_title_for_feminine_abbreviation : R.string.kaad_title_for_feminine);

            case 5:
                return context.getString(R.string.kaad_title_for_dont_confuse);

            case 2:
                return context.getString(abbreviation ? R.string.kaad_title_for_gerund_abbreviation : R.string.kaad_title_for_gerund);

            case 1:
                // A null value or one containing a hyphen selects the irregular participle title,
                // so "ab-c" is irregular and "abc" is regular.
                boolean isIrregular = value == null || value.contains("-");
                if (isIrregular) {
                    return context.getString(abbreviation ? R.string.kaad_title_for_participle_irregular_abbreviation : R.string.kaad_title_for_participle_irregular);
                } else {
                    return context.getString(abbreviation ? R.string.kaad_title_for_participle_abbreviation : R.string.kaad_title_for_participle);
                }

            case 3:
                return context.getString(abbreviation ? R.string.kaad_title_for_plural_abbreviation : R.string.kaad_title_for_plural);
        }

        return null;
    }

    /**
     * Only four titles are computed; the fifth value is always shown under the fixed dont-confuse
     * title.
     */
    private void addSectionRows(int type1, String value1, int type2, String value2, int type3, String value3, int type4, String value4, int type5, String value5) {
        String title1 = getSectionTitle(type1, value1);
        String title2 = getSectionTitle(type2, value2);
        String title3 = getSectionTitle(type3, value3);
        String title4 = getSectionTitle(type4, value4);

        // contentEquals needs an exact character match with the localized category string. In this
        // branch only value3 is shown, as one line under a fixed subtitle, and values 1, 2 and 4
        // are not displayed.
        if (AppNavigator.getAppSettings().isSimilarExpressionEnabled()
                && categoryItem.category.title.contentEquals(BaseApplication.getAppContext().getString(R.string.similar_en_expression_category))) {
            if (value3 != null) {
                ContentLineView view = new ContentLineView(BaseApplication.getAppContext());
                view.bind(BaseApplication.getAppContext(), BaseApplication.getAppContext().getString(R.string.similar_en_expression_subtitle), value3);
                addView(view);
                view.applyTheme();
                addSpacer();
            }
        } else if (value1 != null || value2 != null || value3 != null || value4 != null) {
            // Reached when the similar-expression branch does not apply and at least one of the
            // first four values is non-null; null values are passed on to bindContent together
            // with their titles.
            MoreInfoRow infoRow = new MoreInfoRow(BaseApplication.getAppContext());
            infoRow.bindContent(BaseApplication.getAppContext(), title1, value1, title2, value2, title3, value3, title4, value4);

            // Only a row with a type 1 or type 2 value responds to taps; a row holding only types
            // 3 or 4 gets no listener.
            if (value1 != null || value2 != null) {
                infoRow.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadAndShowDetails(categoryItem.item.key);
                    }
                });
            }

            addView(infoRow);
            infoRow.refresh();
            addSpacer();
        }

        // Independent of the branches above, so the related-word list can follow either kind of
        // row or stand alone.
        if (AppNavigator.getAppSettings().isDontConfuseEnabled() && value5 != null) {
            RealWordListView wordList = new RealWordListView(BaseApplication.getAppContext());
            addView(wordList);
            wordList.setWords(BaseApplication.getAppContext().getString(R.string.kaad_title_for_dont_confuse), value5, false, new RealWordListView.WordClickListener() {
                @Override
                public void onWordClick(String word) {
                    openItemByKey(word);
                }
            });
            addSpacer();
        }
    }

    /**
     * The local categoryItem shadows the field, which stays unchanged. A match passes its item_id
     * in the extras under "item_id"; no match shows a short toast.
     */
    private void openItemByKey(String key) {
        CategoryItem categoryItem = AppNavigator.getContentStore().findItemByKey(key);
        if (categoryItem != null) {
            Bundle extras = new Bundle();
            extras.putInt("item_id", categoryItem.item_id);
            AppNavigator.openContentPopup(activity, extras);
        } else {
            ToastUtils.show(R.string.common_text_no_items_in_table, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Adds an empty full-width view 12 dp high to separate consecutive sections.
     */
    private void addSpacer() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout view = new LinearLayout(BaseApplication.getAppContext());
        params.height = DisplayUtils.dpToPx(BaseApplication.getAppContext(), 12);
        view.setLayoutParams(params);
        addView(view);
    }

    /**
     * Fetches the text for the key asynchronously through ItemLookup and turns it into either line
     * text or tables before opening the dialog; a second tap while requestInProgress is set does
     * nothing.
     */
    private void loadAndShowDetails(String key) {
        if (requestInProgress) {
            return;
        }
        // Set before the lookup, so taps made while it is still pending are blocked too; a null
        // result clears it again.
        requestInProgress = true;

        ItemLookup.lookupItem(key, new ItemLookup.LookupCallback() {
            @Override
            public void onResult(String value) {
                // With no data the flag is cleared at once, since no dialog will be shown to clear
                // it on dismiss.
                if (value == null) {
                    requestInProgress = false;
                    ToastUtils.show(R.string.data_not_found, Toast.LENGTH_SHORT);
                    return;
                }

                String conjugationText = null;
                ArrayList<ArrayList<String>> conjugationTables = null;

                // Italic tags become accent-colored font tags, the text is split on "<br/>", blank
                // rows are dropped and the rest are rejoined with "<br/>".
                if (AppNavigator.getAppSettings().isLineConjugationFormat()) {
                    value = value.replace("<i>", String.format(Locale.US, "<font color='%s'>", ThemeResources.getAccentColorHex()));
                    value = value.replace("</i>", "</font>");

                    String[] rowList = value.split("<br/>");
                    String wordString = null;
                    int validWordCount = 0;

                    for (int i = 0; i < rowList.length; i++) {
                        String rowString = rowList[i];
                        if (rowString.trim().length() == 0) {
                            continue;
                        }

                        if (wordString == null) {
                            wordString = rowString;
                        } else {
                            wordString += "<br/>" + rowString;
                        }

                        // An extra break after every six non-empty rows
                        validWordCount++;
                        if (validWordCount == 6) {
                            // With twelve non-empty rows this leaves an empty line after row 6 and
                            // a trailing break after row 12.
                            wordString += "<br/>";
                            validWordCount = 0;
                        }
                    }

                    // Stays null when every row is blank.
                    conjugationText = wordString;

                } else if (AppNavigator.getAppSettings().isHtmlConjugationFormat()) {
                    // Each chunk after splitting on the blue-box wrapper becomes one table whose
                    // first entry is the text between its first "<p>" and "</p>".
                    conjugationTables = new ArrayList<>();

                    String[] boxList = value.split("<div class=\"blue-box-wrap\">");
                    for (int i = 0; i < boxList.length; i++) {
                        String boxString = boxList[i];

                        int titleIdx1 = boxString.indexOf("<p>");
                        int titleIdx2 = boxString.indexOf("</p>");

                        // Chunks lacking either tag, such as any text before the first box, are
                        // skipped and yield no table.
                        if (titleIdx1 == -1 || titleIdx2 == -1) {
                            continue;
                        }

                        // Moves the start past the opening tag so the title excludes it.
                        titleIdx1 = titleIdx1 + "<p>".length();

                        String titleString = boxString.substring(titleIdx1, titleIdx2);

                        ArrayList<String> tableLines = new ArrayList<>();
                        tableLines.add(titleString);

                        // Splitting on "<li>" leaves the text before the first item as the first
                        // piece.
                        String[] itemList = boxString.split("<li>");
                        for (int j = 0; j < itemList.length; j++) {
                            String itemString = itemList[j];
                            itemString = StringUtil.between(itemString, "", "</li>");

                            // Index of the last closing italic tag, taken before the replacement
                            // below changes the string.
                            int removeIdx = itemString.lastIndexOf("</i>");

                            itemString = itemString.replace(
                                    "<i class=\"verbtxt\">",
                                    String.format(Locale.US, "<font color='%s'>", ThemeResources.getAccentColorHex())
                            );

                            if (removeIdx != -1) {
                                // When a closing italic tag exists, the final four characters are
                                // swapped for "</font>", closing the font tag opened for the verb
                                // text when the item ends in "</i>".
                                itemString = itemString.substring(0, itemString.length() - "</i>".length()) + "</font>";
                            }

                            // Empty items are dropped, so a box with no items gives a table
                            // holding only its title.
                            if (itemString.length() > 0) {
                                tableLines.add(itemString);
                            }
                        }

                        conjugationTables.add(tableLines);
                    }
                }

                // When neither format setting is on, both conjugationText and conjugationTables
                // reach the dialog as null. The dialog is built on the current activity, not on
                // the stored one.
                ConjugationDialog conjugationDialog = new ConjugationDialog(AppNavigator.getCurrentActivity());
                conjugationDialog.setData(conjugationText, conjugationTables, categoryItem.item.key, new ConjugationDialog.DismissListener() {
                    @Override
                    public void onDismiss() {
                        // Clearing the flag here is what lets the next tap start a new lookup.
                        requestInProgress = false;
                    }
                });
                conjugationDialog.show();
            }
        });
    }
}
