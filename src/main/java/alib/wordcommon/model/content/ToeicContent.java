/*
 * Formats a TOEIC question's choices so that the line containing the answer in parentheses, e.g.
 * "(B) go" for answer "B", gets "   <= 정답" appended.
 */
package alib.wordcommon.model.content;

import android.text.TextUtils;

import rx.Observable;
import rx.observables.StringObservable;

public class ToeicContent extends ItemContent {
	public String question;
	public String explanation;
	public String choice;
	public String answer;
	
	public String markedChoice() {
		if (TextUtils.isEmpty(choice)) return "";
		
		// Lines are rejoined with "\n"; toBlocking().first() waits for the single joined string.
		return StringObservable.join(Observable.from(choice.split("\n")).map(k -> k.contains("(" + answer + ")") ? String.format("%s   <= 정답", k) : k), "\n").toBlocking().first();
	}
}
