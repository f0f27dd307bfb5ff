package alib.wordcommon.util;

import alib.wordcommon.ThemeResources;
import alib.wordcommon.model.CategoryItem;
import alib.wordcommon.model.content.WordContent;
import alib.wordcommon.setting.SettingPrefs;
import lib.page.core.app.PreferenceUtils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Sizes, press feedback and text helpers shared by the word screens.
 */
public class DisplayUtils {

	public static int dpToPx(Context context, int dp) {
		// Rounded to the nearest pixel; for example 10 dp at density 2.0 gives 20 px.
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics()));
	}

	/**
	 * Shrinks the view briefly and lets it spring back, as feedback for a tap.
	 */
	public static void applyPressEffect(final View view) {
		// 80 ms down to 90% and 80 ms back, 160 ms in all.
		view.animate().scaleX(0.9f).scaleY(0.9f).setDuration(80).withEndAction(new Runnable() {
			@Override
			public void run() {
				view.animate().scaleX(1f).scaleY(1f).setDuration(80);
			}
		});
	}

	/**
	 * Sets the text size (sp) stored as text under the font size preference key, or defaultSize
	 * when none is stored.
	 */
	public static void applyFontSize(TextView textView, String key, String defaultSize) {
		String size = PreferenceUtils.getString(key, defaultSize);
		// The stored value must be whole-number text; "14.5" or an empty string throws
		// NumberFormatException.
		textView.setTextSize(Integer.parseInt(size));
	}

	/**
	 * Adds the word's examples to the parent, one sentence line followed by its translation line,
	 * at most WordContent.MAX_EXAMPLE pairs, in the example font size. The item's content must be
	 * a WordContent.
	 */
	public static void bindExamples(LinearLayout parent, CategoryItem categoryItem) {
		// Any other content type throws ClassCastException here.
		String example = ((WordContent) categoryItem.item.getContent()).example;
		if (TextUtils.isEmpty(example)) return;

		Context context = parent.getContext();
		int size = SettingPrefs.getWordExampleFontSize();
		String[] lines = example.split("\n");
		// For example, with two lines per pair and a limit of 3 pairs, lines after the sixth are
		// dropped.
		int maxLines = WordContent.EXAMPLE_LINE_2 * WordContent.MAX_EXAMPLE;
		for (int i = 0; i < lines.length && i < maxLines; i++) {
			TextView line = new TextView(context);
			line.setText(lines[i].trim());
			line.setTextSize(size);
			// The first line of each pair is the sentence; with two-line pairs that is indexes 0,
			// 2, 4.
			boolean sentence = (i % WordContent.EXAMPLE_LINE_2 == 0);
			line.setTextColor(sentence ? ThemeResources.getTextColor() : ThemeResources.getSubTextColor());
			// A gap closes each pair.
			line.setPadding(0, 0, 0, sentence ? 0 : dpToPx(context, 10));
			parent.addView(line);
		}
	}

	/**
	 * Colours the text normalColor and the first occurrence of each word highlightColor, in bold
	 * when bold is set.
	 */
	public static SpannableString highlightText(String text, String[] words, int normalColor, int highlightColor, boolean bold) {
		SpannableString spannable = new SpannableString(text);
		spannable.setSpan(new ForegroundColorSpan(normalColor), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		for (String word : words) {
			// Matching is case-sensitive and marks only the first occurrence of each word.
			int start = text.indexOf(word);
			if (start < 0) continue;
			int end = start + word.length();
			spannable.setSpan(new ForegroundColorSpan(highlightColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			if (bold) {
				spannable.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannable;
	}
}
