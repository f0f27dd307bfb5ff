package alib.wordcommon.model.content;

/**
 * Base of the item contents that Gson fills from content_data; the kind is picked from the item
 * type (see Item.clazzMap). A content is neither bookmarkable nor vocable unless its class says so.
 */
public abstract class ItemContent {

	public ItemContent() {

	}

	/**
	 * Both defaults are false, so a new content kind opts in by overriding.
	 */
	public boolean bookmarkable() {
		return false;
	}

	public boolean vocable() {
		return false;
	}
}
