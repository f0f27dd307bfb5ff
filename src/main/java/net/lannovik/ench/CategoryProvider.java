/*
 * Word store for this app. It passes the database name and version from the settings, along with
 * fixed ids, to the shared store. It labels categories from a static position-to-label table and
 * lists the category positions to show.
 */
package net.lannovik.ench;

import alib.wordcommon.model.Category;
import alib.wordcommon.storage.CategoryItemStore;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryProvider extends CategoryItemStore<CategoryProvider> {

	/**
	 * Read when the class loads, so AppBootstrap.installFactories must already have installed the
	 * settings provider.
	 */
	private static String databaseName = AppBootstrap.getAppSettings().getDbName();
	private static int databaseVersion = AppBootstrap.getAppSettings().getDbVersion();

	/**
	 * Labels keyed by category position, filled once in the static block.
	 */
	static  Map<Integer, String> categoryNames = new HashMap<>();

	public CategoryProvider(boolean isAbcFirst, String mode) {
		super(isAbcFirst,  databaseName, databaseVersion, 1, 1, defaultFavoriteMask, 101, defaultFavoriteCategoryId, mode);
		// The store asks this labeler for each category's display name.
		labeler = new CategoryLabeler() {
			@Override
			public String label(Category category) {
				return lookupLabel(category);
			}
		};

	}

	static {
		categoryNames.put(10, "\u55ae\u5b57 (\u521d\u5b78\u8005\u7528)");
		categoryNames.put(100, "\u55ae\u5b57 \uff08\u6309\u968e\u6bb5\uff09");
		categoryNames.put(200, "\u55ae\u5b57 \uff08\u5b78\u751f\u7528\uff09");
		categoryNames.put(250, "\u55ae\u5b57 \uff08\u8003\u8a66\u7528\uff09");
		categoryNames.put(2000, "\u6703\u8a71 (\u5e38\u7528)");
		categoryNames.put(2070, "\u6703\u8a71 (\u65c5\u884c)");
		categoryNames.put(2090, "\u6703\u8a71 (\u683c\u8a00)");
		categoryNames.put(2110, "\u6703\u8a71 (\u5be6\u7528)");
	}

	public String lookupLabel(Category category){
		// A null category gives null, and so does a position with no entry, such as 110.
		if(category == null) return null;
		return categoryNames.get(category.position);
	}

	/**
	 * These positions are returned by getVisibleCategoryIds.
	 */
	List categoryPositions = Arrays.asList(100, 110, 120, 130 );


	@Override
	protected String getDbName() {
		return databaseName;
	}

	@Override
	public List getVisibleCategoryIds() {
		// The same list instance is returned on every call.
		return categoryPositions;
	}

	@Override
	public int getDefaultCategoryId() {
		return 32;
	}
}
