package alib.wordcommon.model.content;

/**
 * Talk (sentence) item content: the sentence, its translation, the word notes and the sentence
 * as shown in the list.
 */
public class TalkContent extends ItemContent {
	/**
	 * These names must match the content_data keys, because Gson maps fields by name.
	 */
	public String example;
	public String explanation;
	public String words;
	public String korean_display;
}
