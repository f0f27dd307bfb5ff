package alib.wordcommon;

import alib.wordcommon.quiz.QuizFragment;
import alib.wordcommon.util.Logger;

/**
 * Quiz events reported by the question pages.
 */
public class QuizDataSource {

	/**
	 * Called each time a hint is used on the fragment's current question.
	 */
	public static void onHintUsed(QuizFragment fragment) {
		// Only logs; the fragment and its question are not read.
		Logger.debug("QuizDataSource onHintUsed()");
	}
}
