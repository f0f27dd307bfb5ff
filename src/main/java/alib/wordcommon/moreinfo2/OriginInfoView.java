/*
 * Builds a card that shows the roots of a word, the origin of each indexed root and an optional
 * list of related words. showOrigin does the whole job in one pass. It inflates the card and
 * colours it through applyTheme. It then splits the text into root chunks with parseOrigins and
 * fills up to five title slots. Next it asks OriginDatabase for the entries whose numeric indexes
 * follow a colon in those chunks, and writes each returned entry into one of five origin rows. The
 * holder built in showOrigin is the state every later step reads, so showOrigin must run before
 * applyTheme or anything else that touches it; related-word clicks open a content popup through
 * AppNavigator.
 */
package alib.wordcommon.moreinfo2;

import alib.wordcommon.AppNavigator;
import alib.wordcommon.R;
import alib.wordcommon.ThemeResources;
import alib.wordcommon.util.DisplayUtils;
import alib.wordcommon.model.CategoryItem;
import alib.wordcommon.storage.OriginDatabase;
import lib.page.core.app.BaseApplication;
import lib.page.core.app.util.ToastUtils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OriginInfoView extends LinearLayout {

    /**
     * Delimiters for the root text: brackets and parentheses mark sections and roots, and a colon
     * separates a root's label from its origin index.
     */
    private static String openBracket = "[";
    private static String closeBracket = "]";

    private static String openParenthesis = "(";
    private static String closeParenthesis = ")";

    private static String colon = ":";
    private static String semicolon = ";";

    /**
     * Created only when showOrigin receives a non-empty extra-word string; stays null otherwise.
     */
    private RealWordListView tvRealWordList;
    private View vContent;

    /**
     * Assigned in showOrigin and null until then, so applyTheme and the origin callback depend on
     * showOrigin having run first.
     */
    private OriginViewHolder holder;

    /**
     * Kept for onWordClicked, which needs an Activity to open the content popup.
     */
    private Activity activity;
    private Context context;

    public OriginInfoView(Context context) {
        super(context);
    }


    /**
     * show origin info of the text and the extra real words
     */
    public void showOrigin(Activity activity, String text, String extraRealWord) {
        // The application context is used for inflation and dp conversion; the Activity is stored
        // separately for navigation.
        this.context = BaseApplication.getAppContext();
        this.activity = activity;

        // inflate view
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent, so the layout's own root params are not applied; the params
        // built next give full width, wrapped height and 10dp margins on left, right and top.
        vContent = inflater.inflate(R.layout.layout_moreinfo_en_origin, null, false);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        llp.leftMargin = DisplayUtils.dpToPx(context, 10);
        llp.rightMargin = DisplayUtils.dpToPx(context, 10);
        llp.topMargin = DisplayUtils.dpToPx(context, 10);
        vContent.setLayoutParams(llp);
        // Each call appends another content block, because nothing is removed first.
        this.addView(vContent);

        // 1. init holder
        holder = new OriginViewHolder(vContent);
        // Runs before the title loop below, which then replaces the single title colour set here
        // with a per-chunk colour.
        applyTheme();

        // 2. parse roots information
        String rootsFormat = "%s";
        String rootsText = String.format(Locale.US, rootsFormat, text);
        parseBracketed(rootsText);
        // Each element is one root chunk such as "ab:12" or "ab"; text with no '(' gives an empty
        // list, so no title or origin is filled.
        ArrayList<String> rootPartsList = parseOrigins(rootsText);
        for (int i=0; i<rootPartsList.size(); i++) {
            // 3. inject words to the position
            String chunk = rootPartsList.get(i);
            String[] parts = chunk.split(colon);
            // Example: "ab:12" splits into ["ab","12"], so the title shows "ab" in the strong
            // colour and 12 is looked up later; "ab" alone, or "a:b:c" with three parts, counts as
            // unindexed and gets the faint colour.
            boolean hasOriginIndex = (parts.length == 2);
            boolean darkTheme = ThemeResources.isDarkTheme();
            int color = Color.parseColor(hasOriginIndex?"#4a4a4a":"#bdbdbd");
            int darkColor = Color.parseColor(hasOriginIndex?"#cdcdcd":"#7e7e7e");
            color = darkTheme ? darkColor : color;

            // Only the first five chunks have a title slot, and later ones are dropped. title1 is
            // not made visible here, unlike titles 2 to 5, so its visibility comes from the
            // layout.
            if (i == 0) { // root 1
                holder.title1.setText(parts[0]);
                holder.title1.setTextColor(color);

            } else if (i == 1) { // root 2
                holder.title2.setText(parts[0]);
                holder.title2.setVisibility(View.VISIBLE);
                holder.title2.setTextColor(color);

            } else if (i == 2) { // root 3
                holder.title3.setText(parts[0]);
                holder.title3.setVisibility(View.VISIBLE);
                holder.title3.setTextColor(color);

            } else if (i == 3) { // root 4
                holder.title4.setText(parts[0]);
                holder.title4.setVisibility(View.VISIBLE);
                holder.title4.setTextColor(color);

            } else if (i == 4) { // root 5
                holder.title5.setText(parts[0]);
                holder.title5.setVisibility(View.VISIBLE);
                holder.title5.setTextColor(color);
            }
        }

        // 4. get root indexes of origins
        final ArrayList<String> rootOriginIndexes = new ArrayList<String>();
        for (int i=0; i<rootPartsList.size(); i++) {
            String chunk = rootPartsList.get(i);
            String[] parts = chunk.split(colon);
            boolean hasOriginIndex = (parts.length == 2);
            if (hasOriginIndex) {
                rootOriginIndexes.add(parts[1]);
            }
        }

        // 5. load origin info
        OriginDatabase.loadOrigins(rootOriginIndexes, new OriginDatabase.OriginsCallback() {
            @Override
            public void onLoaded(JSONArray jsonArray) {
                for (int i=0; i<jsonArray.length(); i++) {
                    try {
                        JSONObject json = jsonArray.getJSONObject(i);
                        // A missing key throws JSONException. The catch logs it and moves on to
                        // the next object, but fields already written on that row stay.
                        int idx = json.getInt("uid");

                        int rootOriginsIndex = -1;
                        for (int j=0; j<rootOriginIndexes.size(); j++) {
                            String originIdxStr = rootOriginIndexes.get(j);
                            // Integer.valueOf needs the index text to be a plain decimal number;
                            // anything else, including surrounding spaces, throws
                            // NumberFormatException, which the JSONException catch does not
                            // handle. When indexes repeat, the first match wins.
                            int comparingIdx = Integer.valueOf(originIdxStr);
                            if (idx == comparingIdx) {
                                rootOriginsIndex = j; break;
                            }
                        }

                        TextView twOrigin = null;
                        TextView twRoot = null;
                        TextView twExplain = null;


                        // A uid with no match leaves -1, and a position above 4 has no row; either
                        // way no views are chosen and the object is skipped.
                        if (rootOriginsIndex == 0) {
                            twOrigin = holder.origin1Word;
                            twRoot = holder.origin1Root;
                            twExplain = holder.origin1Mean;

                        } else if (rootOriginsIndex == 1) {
                            twOrigin = holder.origin2Word;
                            twRoot = holder.origin2Root;
                            twExplain = holder.origin2Mean;

                        } else if (rootOriginsIndex == 2) {
                            twOrigin = holder.origin3Word;
                            twRoot = holder.origin3Root;
                            twExplain = holder.origin3Mean;

                        } else if (rootOriginsIndex == 3) {
                            twOrigin = holder.origin4Word;
                            twRoot = holder.origin4Root;
                            twExplain = holder.origin4Mean;
                        } else if (rootOriginsIndex == 4) {
                            twOrigin = holder.origin5Word;
                            twRoot = holder.origin5Root;
                            twExplain = holder.origin5Mean;
                        }

                        // Only rows that receive an entry are made visible here.
                        if (twOrigin != null && twRoot != null && twExplain != null) {
                            twOrigin.setText(json.getString("origin"));
                            twRoot.setText(json.getString("root"));
                            twExplain.setText(json.getString("explain"));
                            twOrigin.setVisibility(View.VISIBLE);
                            twRoot.setVisibility(View.VISIBLE);
                            twExplain.setVisibility(View.VISIBLE);
                        }
                    }
                    catch ( JSONException ex ) { ex.printStackTrace(); }
                }
            }
        });

        // 6. add extra real words
        addWordList(extraRealWord);
    }


    /**
     * 추가적으로 나오는 단어 리스트
     */
    private void addWordList(String extraRealWord) {
        // Null or empty input adds nothing and leaves tvRealWordList null.
        if (TextUtils.isEmpty(extraRealWord)) return;

        this.tvRealWordList = new RealWordListView(BaseApplication.getAppContext());
        holder.holderLayout.addView(tvRealWordList);

        // The null subtitle hides the subtitle line, and true shows the divider above the first
        // word.
        tvRealWordList.setWords(null, extraRealWord, true, new RealWordListView.WordClickListener() {
            @Override
            public void onWordClick(String word) {
                onWordClicked(word);
            }
        });
    }

    private void onWordClicked(String word) {
        // The clicked word is the lookup key. A match opens the popup for its item_id, and no
        // match shows a toast instead.
        CategoryItem item = AppNavigator.getContentStore().findItemByKey(word);
        if (item != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("item_id", item.item_id);
            AppNavigator.openContentPopup(activity, bundle);
        } else {
            ToastUtils.show(R.string.common_text_no_items_in_table, Toast.LENGTH_SHORT);
        }
    }


    /**
     * Collects the origin parts of every bracketed section of the text.
     */
    private ArrayList<String> parseBracketed(String text) {
        ArrayList<String> arrays = new ArrayList<String>();

        String subSet = lib.page.core.ng.common.base.StringUtil.between(text, openBracket, closeBracket);
        // The loop ends once between yields an empty string. Each pass strips brackets from the
        // section and collects its chunks through parseOrigins. It then removes every occurrence
        // of that section from text, so the next call reaches a later one.
        while (subSet.contentEquals("") == false) {
            ArrayList<String> origins = parseOrigins( subSet.replace(openBracket, "").replace(closeBracket, "") );
            arrays.addAll(origins);

            // update text
            text = text.replace(subSet, "");
            subSet = lib.page.core.ng.common.base.StringUtil.between(text, openBracket, closeBracket);
        }
        return arrays;
    }


    /**
     * Splits the text into the roots in parentheses and the text following each root.
     */
    private ArrayList<String> parseOrigins(String text) {
        ArrayList<String> arrays = new ArrayList<String>();

        // 1) [] 를 제거 합니다
        text = text.replace(openBracket, "").replace(closeBracket, "");


        // 2) 문자열 첫부분이 '(' 가 아니면 첫 원소를 따로 분리합니다
        String subsetRoot;
        // Picks the first root. Text starting with '(' takes what lies inside the first
        // parentheses. Text with no '(' gives an empty root, so the loop never runs and the list
        // stays empty. Otherwise the prefix before the first '(' is the root; for "ab(cd)" that is
        // "ab".
        int indexOpenParenthesis = text.indexOf(openParenthesis);
        if (indexOpenParenthesis == 0) {
            subsetRoot = lib.page.core.ng.common.base.StringUtil.between(text, openParenthesis, closeParenthesis);
        } else if(indexOpenParenthesis == -1) {
            subsetRoot = "";
        } else {
            subsetRoot = text.substring(0, indexOpenParenthesis);
        }

        // Each pass adds one root and, when text lies between a ')' and the next '(', that text as
        // a further element. Consumed parts are removed from text so the next between call moves
        // on; the loop stops when no root is left.
        while (subsetRoot.contentEquals("") == false) {
            // first arrays
            arrays.add(subsetRoot.replace(openParenthesis, "").replace(closeParenthesis, ""));

            // text between ')' and the next '('
            String subsetRootValue = lib.page.core.ng.common.base.StringUtil.between(text, closeParenthesis, openParenthesis);

            // update subset
            if (subsetRootValue.contentEquals("") || subsetRootValue.contentEquals(openBracket) || subsetRootValue.contentEquals(closeBracket)) {
                text = text.replace(subsetRoot, "");
                subsetRoot = lib.page.core.ng.common.base.StringUtil.between(text, openParenthesis, closeParenthesis);

                if (subsetRoot.contentEquals("") && text.contentEquals("") == false )
                    subsetRoot = text;
                continue;

            } else {
                // arrays
                subsetRootValue = subsetRootValue.replace(closeParenthesis, "").replace(openParenthesis, "").replace(openBracket, "").replace(closeBracket, "");
                if (subsetRootValue.contentEquals("") == false) {
                    arrays.add(subsetRootValue);
                }

                // update text
                text = text.replace(subsetRoot, "").replace(subsetRootValue, "");
                subsetRoot = lib.page.core.ng.common.base.StringUtil.between(text, openParenthesis, closeParenthesis);
            }
        }
        return arrays;
    }

    /**
     * apply theme
     */
    public void applyTheme() {
        // holder must already exist, so this only works after showOrigin has inflated the content.
        boolean lightTheme = ThemeResources.isDarkTheme() == false;

        // common
        int commonWordColor = Color.parseColor("#4a4a4a");

        // theme
        int origin_words_color = Color.parseColor("#212121");
        int origin_small_texts_color = Color.parseColor("#9b9b9b");
        int origin_body_texts_color = Color.parseColor("#4a4a4a");

        // theme
        if (lightTheme) {
            holder.holderLayout.setBackgroundResource(R.drawable.selector_background_textview_contentheader2_light);
            holder.wordPartsText.setTextColor(origin_small_texts_color);

            int root_background = Color.parseColor("#e0e0e0");
            holder.undergroundArea.setBackgroundColor(root_background);

        } else {
            // text colors
            origin_words_color = Color.parseColor("#ffffff");
            origin_small_texts_color = Color.parseColor("#7e7e7e");
            origin_body_texts_color = Color.parseColor("#cdcdcd");

            holder.holderLayout.setBackgroundResource(R.drawable.selector_background_textview_contentheader2_black);
            holder.wordPartsText.setTextColor(origin_small_texts_color);
            holder.title2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.oval_1_bk,0,0,0);
            holder.title3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.oval_1_bk,0,0,0);
            holder.title4.setCompoundDrawablesWithIntrinsicBounds(R.drawable.oval_1_bk,0,0,0);
            holder.title5.setCompoundDrawablesWithIntrinsicBounds(R.drawable.oval_1_bk,0,0,0);


            int root_background = Color.parseColor("#404040");
            holder.undergroundArea.setBackgroundColor(root_background);
        }

        // Same colour in both themes; a later call also resets any per-chunk title colours from
        // showOrigin to this single colour.
        holder.title1.setTextColor(commonWordColor);
        holder.title2.setTextColor(commonWordColor);
        holder.title3.setTextColor(commonWordColor);
        holder.title4.setTextColor(commonWordColor);
        holder.title5.setTextColor(commonWordColor);

        // Each origin row uses three tones: one for the origin word, one for the smaller root text
        // and one for the explanation body.
        holder.origin1Word.setTextColor(origin_words_color);
        holder.origin1Root.setTextColor(origin_small_texts_color);
        holder.origin1Mean.setTextColor(origin_body_texts_color);

        holder.origin2Word.setTextColor(origin_words_color);
        holder.origin2Root.setTextColor(origin_small_texts_color);
        holder.origin2Mean.setTextColor(origin_body_texts_color);

        holder.origin3Word.setTextColor(origin_words_color);
        holder.origin3Root.setTextColor(origin_small_texts_color);
        holder.origin3Mean.setTextColor(origin_body_texts_color);

        holder.origin4Word.setTextColor(origin_words_color);
        holder.origin4Root.setTextColor(origin_small_texts_color);
        holder.origin4Mean.setTextColor(origin_body_texts_color);

        holder.origin5Word.setTextColor(origin_words_color);
        holder.origin5Root.setTextColor(origin_small_texts_color);
        holder.origin5Mean.setTextColor(origin_body_texts_color);
    }


    /**
     * Looks up the inflated content's views once per showOrigin: the container, five root title
     * slots, and five rows of origin word, root and meaning.
     */
    class OriginViewHolder {
        LinearLayout holderLayout;
        TextView wordPartsText;
        FrameLayout undergroundArea;
        TextView title1;
        TextView title2;
        TextView title3;
        TextView title4;
        TextView title5;

        TextView origin1Word;
        TextView origin1Root;
        TextView origin1Mean;

        TextView origin2Word;
        TextView origin2Root;
        TextView origin2Mean;

        TextView origin3Word;
        TextView origin3Root;
        TextView origin3Mean;

        TextView origin4Word;
        TextView origin4Root;
        TextView origin4Mean;

        TextView origin5Word;
        TextView origin5Root;
        TextView origin5Mean;

        public OriginViewHolder(View view) {
            holderLayout = view.findViewById(R.id.holder);
            wordPartsText = view.findViewById(R.id.textviewWordParts);
            undergroundArea = view.findViewById(R.id.wordparts_underground);
            title1 = view.findViewById(R.id.textviewTitle);
            title2 = view.findViewById(R.id.textviewTitle2);
            title3 = view.findViewById(R.id.textviewTitle3);
            title4 = view.findViewById(R.id.textviewTitle4);
            title5 = view.findViewById(R.id.textviewTitle5);

            origin1Word = view.findViewById(R.id.textviewOriginItem1);
            origin1Root = view.findViewById(R.id.textviewOriginItem1Root);
            origin1Mean = view.findViewById(R.id.textviewOriginItem1Mean);

            origin2Word= view.findViewById(R.id.textviewOriginItem2);
            origin2Root = view.findViewById(R.id.textviewOriginItem2Root);
            origin2Mean = view.findViewById(R.id.textviewOriginItem2Mean);

            origin3Word = view.findViewById(R.id.textviewOriginItem3);
            origin3Root = view.findViewById(R.id.textviewOriginItem3Root);
            origin3Mean = view.findViewById(R.id.textviewOriginItem3Mean);

            origin4Word = view.findViewById(R.id.textviewOriginItem4);
            origin4Root = view.findViewById(R.id.textviewOriginItem4Root);
            origin4Mean = view.findViewById(R.id.textviewOriginItem4Mean);

            origin5Word = view.findViewById(R.id.textviewOriginItem5);
            origin5Root = view.findViewById(R.id.textviewOriginItem5Root);
            origin5Mean = view.findViewById(R.id.textviewOriginItem5Mean);
        }
    }
}
