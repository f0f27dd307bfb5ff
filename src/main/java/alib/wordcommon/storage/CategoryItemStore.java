/*
 * An abstract store that walks study items grouped into categories in a SQLite database, reading
 * joined categories_items and items rows as JSON and turning them into CategoryItem objects. It
 * keeps a current item plus lazily found previous and next neighbours, and setCurrentItem clears
 * both neighbours so hasNext and hasPrev query again. Favorites and wrong-answer notes are
 * categories built in code; their items come from the static bookmarkItems and wrongItems arrays
 * and are placed by 1-based array index in lookups, navigation and list building. The selected
 * category set, read from PreferenceStore, supplies the id list or bit mask for every query.
 * Ordering uses either the planned position column or the alphabetical one, and subclasses supply
 * the database name and the concrete type that the fluent methods return.
 */
package alib.wordcommon.storage;

import alib.wordcommon.AppNavigator;
import alib.wordcommon.R;
import alib.wordcommon.db.StudyRepository;
import alib.wordcommon.model.Category;
import alib.wordcommon.model.CategoryItem;
import alib.wordcommon.model.Item;
import alib.wordcommon.model.content.TalkContent;
import alib.wordcommon.model.content.ToeicContent;
import alib.wordcommon.model.content.WordContent;
import alib.wordcommon.setting.SettingPrefs;
import alib.wordcommon.util.FieldCodec;
import alib.wordcommon.util.Logger;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;

import com.db.helper.DatabaseHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Random;
import java.util.Set;

import lib.page.core.app.BaseApplication;
import lib.page.core.util.DbUtils;
import lib.page.core.util.RandomUtils;
import net.calnovan.math.Ints;
import net.calnovan.text.Joiner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.observables.MathObservable;

/**
 * The type Category item store.
 *
 * @param <T> the type parameter
 */
public abstract class CategoryItemStore<T> {
    /**
     * Gets default category id.
     *
     * @return the default category id
     */
    public int getDefaultCategoryId() {
        // Set from DEFAULT_INDEX in the constructor; attachCategory falls back to this id when a
        // row has no category id, and the constructor makes it the single entry of
        // visibleCategoryIds.
        return defaultCategoryId;
    }

    /**
     * The constant bookmarkItems.
     */
    public static JSONArray bookmarkItems;
    /**
     * The constant wrongItems.
     */
    public static JSONArray wrongItems;

    /**
     * The interface Category labeler.
     */
    public interface CategoryLabeler {
        /**
         * Label string.
         *
         * @param category the category
         * @return the string
         */
        String label(Category category);
    }

    /**
     * The enum Mode.
     */
    public static enum Mode {
        /**
         * Planned mode.
         */
        PLANNED, /**
         * Abc mode.
         */
        ABC
    }

    /**
     * The constant defaultFavoriteCategoryId.
     */
    public static int defaultFavoriteCategoryId = 1, /**
     * The constant defaultFavoriteMask.
     */
    defaultFavoriteMask = 1;
    /**
     * The Category list.
     */
    protected List<Category> categoryList = null;
    /**
     * The Category index.
     */
    protected Map<Object, Category> categoryIndex = new HashMap<>();
    /**
     * The Category set.
     */
    protected Set<Category> categorySet = null;
    /**
     * The Sorted categories.
     */
    protected List<Category> sortedCategories = null;
    /**
     * The Category map.
     */
    protected Map<Object, Category> categoryMap = null;
    /**
     * The Category total.
     */
    protected Long categoryTotal = null;
    /**
     * The enum Direction. next : 정방향, prev : 반대방향
     */
    enum Direction {
        /**
         * Next direction.
         */
        NEXT, /**
         * Prev direction.
         */
        PREV
    }
    /**
     * The Mode.
     */
    Mode mode = Mode.ABC;

    /**
     * Used as a 0/1 count: buildCategoryList adds it to the array length and to the offset of the
     * database rows, and builds the favorites entry only when it equals 1.
     */
    private int favoriteEnabled = 1;
    /**
     * Same 0/1 role as favoriteEnabled but for the wrong-notes entry, which buildCategoryList
     * places right after the favorites slot.
     */
    private int wrongEnabled = 1;
    /**
     * Overwritten by DEFAULT_INDEX in the constructor before visibleCategoryIds is built from it.
     */
    private int defaultCategoryId = 0;
    /**
     * Id of the favorites category, replaced by FAV_INDEX; lookup and navigation methods compare
     * category ids with it to switch to the bookmarkItems path.
     */
    private int favoriteCategoryId = 1;
    /**
     * Id of the wrong-notes category; the constructor does not change it, and it is the id written
     * into rows and cursor entries for wrong-note items.
     */
    private int wrongCategoryId = 2;

    /**
     * The constant categoryColumns.
     */
    protected static String categoryColumns = CategoryQuery.buildAliasedColumns("categories", "id, mask, title, abbreviation, position," + "item_type, item_count");
    /**
     * The constant itemColumns.
     */
    protected static String itemColumns = CategoryQuery.buildAliasedColumns("items", "id, item_type, key, display, content_data," + "frequency,main_image,delete_flag ");
    /**
     * The constant itemBasicColumns.
     */
    protected static String itemBasicColumns = CategoryQuery.buildAliasedColumns("items", "id, item_type, key, display");
    /**
     * The constant itemKeyColumns.
     */
    protected static String itemKeyColumns = CategoryQuery.buildAliasedColumns("items", "key, display");
    /**
     * The constant categoryItemColumns.
     */
    protected static String categoryItemColumns = CategoryQuery.buildAliasedColumns("categories_items", "id, category_mask, category_id," + "item_id, position, position_in_category, position_abc, position_abc_in_category");
    /**
     * The constant categoryItemBaseColumns.
     */
    protected static String categoryItemBaseColumns = CategoryQuery.buildAliasedColumns("categories_items", "id, category_id," + "item_id," + "position," + "position_in_category," + "position_abc," + "position_abc_in_category");
    /**
     * The constant allColumns.
     */
    protected static String allColumns = categoryItemColumns + "," + itemColumns;

    /**
     * The constant joinedColumns.
     */
    public static String joinedColumns = "categories_items.id AS _id," + categoryItemBaseColumns + "," + itemKeyColumns;

    /**
     * This pair is the only entry in categoryAliases, so resolveAlias maps id 170 to 200 and
     * leaves every other id as it is.
     */
    static int menuCategoryId = 170;
    static int storedCategoryId = 200;

    /**
     * The constant categoryAliases.
     */
    static final int[][] categoryAliases = new int[][]{{menuCategoryId, storedCategoryId}};

    /**
     * The Db helper.
     */
    protected DatabaseHelper dbHelper;
    /**
     * The Prev item.
     */
    protected CategoryItem prevItem;
    /**
     * The Current item.
     */
    protected CategoryItem currentItem;
    /**
     * The Next item.
     */
    protected CategoryItem nextItem;
    /**
     * The Labeler.
     */
    protected CategoryItemStore.CategoryLabeler labeler;
    /**
     * The constant dbVersion.
     */
    protected static int dbVersion = 1;
    /**
     * The constant userKey.
     */
    protected static String userKey = "";
    /**
     * The constant favoriteMask.
     */
    public static int favoriteMask = 1;
    /**
     * The constant wrongMask.
     */
    public static int wrongMask = 2;

    /**
     * The Db name.
     */
    private String dbName;
    /**
     * The Context.
     */
    protected Context context;

    /**
     * Get db name string.
     *
     * @return the string
     */
    protected abstract String getDbName();

    /**
     * The visible category ids.
     */
    List visibleCategoryIds;

    /**
     * Instantiates a new Category item store.
     *
     * @param order         the order
     * @param KEY           the key
     * @param VERSION       the version
     * @param FAV           the fav
     * @param WRONG         the wrong
     * @param FAVORITE_MASK the favorite mask
     * @param DEFAULT_INDEX the default index
     * @param FAV_INDEX     the fav index
     * @param DB_NAME       the db name
     */
    public CategoryItemStore(boolean order, String KEY, int VERSION, int FAV, int WRONG, int FAVORITE_MASK, int DEFAULT_INDEX, int FAV_INDEX, String DB_NAME) {
        this.context = BaseApplication.getAppContext();
        // true selects ABC, which orders by the position_abc columns; false selects PLANNED, which
        // orders by the position columns.
        this.mode = order ? Mode.ABC : Mode.PLANNED;
        // userKey, dbVersion and favoriteMask are static, so building a second store overwrites
        // them for every instance; dbVersion is read only when getDbHelper first creates the
        // helper.
        userKey = KEY;
        dbVersion = VERSION;
        favoriteEnabled = FAV;
        wrongEnabled = WRONG;
        favoriteMask = FAVORITE_MASK;
        defaultCategoryId = DEFAULT_INDEX;
        // Must follow the defaultCategoryId assignment above, because it reads that field; the
        // result is a one-element list, so getVisibleCategories keeps only the default category,
        // which is the fallback selection when none is saved.
        visibleCategoryIds = Arrays.asList(getDefaultCategoryId());
        favoriteCategoryId = FAV_INDEX;
        dbName = DB_NAME;
    }

    /**
     * Gets db helper.
     *
     * @return the db helper
     */
    protected synchronized DatabaseHelper getDbHelper() {
        // The helper is created on first use and reused afterwards; the synchronized method keeps
        // two threads from each creating one, and getDbName and dbVersion are read only at that
        // first call.
        if (dbHelper == null) {
            dbHelper = new DatabaseHelper(context, getDbName(), null, dbVersion);
        }
        return dbHelper;
    }

    /**
     * Gets readable db.
     *
     * @return the readable db
     */
    public SQLiteDatabase getReadableDb() {
        // Every query in this class goes through this handle, including the execSQL updates in
        // ensureCurrentItem and migrateDeleteFlag.
        return getDbHelper().getReadableDatabase();
    }

    /**
     * Refresh t.
     *
     * @return the t
     */
    public T refresh() {
        // 카테고리 옵션 정보 새로고침
        PreferenceStore.saveCurrentCategoryItem(ensureCurrentItem());
        // getCategorySet rebuilds the set from the saved selection and falls back to the visible
        // categories when it is empty, so this save can also persist that fallback; self() lets
        // callers chain.
        PreferenceStore.saveSelectedCategories(getCategorySet());
        return self();
    }

    /**
     * Gets mode.
     *
     * @return the mode
     */
    public Mode getMode() {
        return this.mode;
    }

    /**
     * Sets mode edit order.
     *
     * @param order the order
     */
    public void setModeEditOrder(boolean order) {
        // ensureCurrentItem calls this with the stored alphabetical-order setting on every call,
        // so that setting overrides whatever mode the constructor chose.
        this.mode = order ? Mode.ABC : Mode.PLANNED;
    }

    /**
     * Resolve current item category item.
     *
     * @return the category item
     */
    public CategoryItem resolveCurrentItem() {
        // The saved position is used only when both ids are positive; otherwise currentItem keeps
        // its earlier value.
        CategoryItem lastCategoryItem = PreferenceStore.getCurrentCategoryItem();
        if ((lastCategoryItem != null) && (lastCategoryItem.category_id > 0) && (lastCategoryItem.item_id > 0)) {
            // A failed lookup sets currentItem to null, which the check below then replaces with
            // the start item.
            currentItem = loadItemInCategory(lastCategoryItem.category_id, lastCategoryItem.item_id);
        }
        // A pending delete-info flag discards any restored item and restarts from the first item
        // of the selection.
        if ((currentItem == null) || PreferenceStore.isDeleteInfo()) {
            currentItem = pickStartItem();
        }
        return currentItem;
    }

    /**
     * Find item in category category item.
     *
     * @param categoryId the category id
     * @param itemId     the item id
     * @return the category item
     */
    public CategoryItem findItemInCategory(int categoryId, int itemId) {
        // The default query matches the item inside the given category and only if its delete_flag
        // is 1.
        String selectQuery = String.format(Locale.US, "SELECT %s FROM categories_items"
                        + " INNER JOIN items ON categories_items.item_id = items.id "
                        + " WHERE categories_items.category_id = %d AND items.id = %d  "
                        + " AND delete_flag=1 "
                        + " LIMIT 1", allColumns, categoryId,
                itemId);
        // 북마크 항목이 아니라 즐겨찾기 맵이면 item_id가 0일 수 있음
        if (itemId == 0) {
            // Replaces a zero itemId with the static favorite or wrong item id; selectQuery was
            // already formatted with the original value, so the change affects only the
            // virtual-category query and the position matching below.
            if (categoryId == favoriteCategoryId) {
                itemId = BookmarkDatabase.favoriteItemId; // 북마크 아이템을 가져온다
            } else if (categoryId == wrongCategoryId) {
                itemId = WrongAnswerDatabase.wrongItemId;
            }
        }
        // For the two virtual ids, category_id and delete_flag are not filtered and only items.id
        // is matched; the row's category fields are then overwritten.
        if (categoryId == favoriteCategoryId || categoryId == wrongCategoryId) {
            selectQuery = String.format(Locale.US, "SELECT %s FROM categories_items "
                    + " INNER JOIN items ON categories_items.item_id = items.id "
                    + " WHERE items.id = %d "
                    + " LIMIT 1", allColumns, itemId);
        }
        JSONObject row = DbUtils.queryObject(getReadableDb(), selectQuery);
        if (null == row) {
            return null;
        }
        // The row gets the favorites id and mask, and its in-category positions become the 1-based
        // index of the matching bookmark, e.g. an item at index 2 gets position 3. If the item
        // appears more than once, the last match wins; a null bookmarkItems keeps the database
        // positions.
        if (categoryId == favoriteCategoryId) {
            // 즐겨찾기 페이지라면 카테고리 정보를 세팅하여 줌
            try {
                row.putOpt("categories_items_category_id", favoriteCategoryId);
                row.putOpt("categories_items_category_mask", favoriteMask);
                if (bookmarkItems != null) {
                    for (int j = 0; j < bookmarkItems.length(); j++) {
                        if (bookmarkItems.optJSONObject(j).optInt("item_id") == itemId) {
                            row.putOpt("categories_items_position_in_category", j + 1);
                            row.putOpt("categories_items_position_abc_in_category", j + 1);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Same rewrite as the favorites block, using wrongItems, wrongCategoryId and wrongMask;
        // here a null list is not loaded first.
        if (categoryId == wrongCategoryId) {
            // 오답노트 페이지라면 카테고리 정보를 세팅하여 줌
            try {
                row.putOpt("categories_items_category_id", wrongCategoryId);
                row.putOpt("categories_items_category_mask", wrongMask);
                if (wrongItems != null) {
                    for (int j = 0; j < wrongItems.length(); j++) {
                        if (wrongItems.optJSONObject(j).optInt("item_id") == itemId) {
                            row.putOpt("categories_items_position_in_category", j + 1);
                            row.putOpt("categories_items_position_abc_in_category", j + 1);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // attachCategory reads the overridden categories_items_category_id, so a virtual item gets
        // the favorites or wrong-notes Category.
        attachCategory(row);
        return CategoryItem.fromJson(row);
    }

    /**
     * Find item by id category item.
     *
     * @param itemId            the item id
     * @return the category item
     */
    public CategoryItem findItemById(int itemId) {
        // Takes the first categories_items row for the item in any category with no delete_flag
        // filter; with no ORDER BY, the row SQLite returns first decides the category when the
        // item is in several.
        String selectQuery = String.format(Locale.US, "SELECT %s FROM categories_items "
                        + " INNER JOIN items ON categories_items.item_id = items.id "
                        + " WHERE categories_items.item_id = %d"
                        + "    " + "LIMIT 1", allColumns,
                itemId);
        JSONObject row = DbUtils.queryObject(getReadableDb(), selectQuery);
        // attachCategory returns at once on a null row, so a missing item reaches
        // CategoryItem.fromJson as null.
        attachCategory(row);
        return CategoryItem.fromJson(row);
    }

    /**
     * Load item in category category item.
     *
     * @param categoryId the category id
     * @param itemId     the item id
     * @return the category item
     */
    public CategoryItem loadItemInCategory(int categoryId, int itemId) {
        // 북마크 항목이 아니라 즐겨찾기 맵이면 item_id가 0일 수 있음
        if (itemId == 0) {
            // Same zero-id substitution as findItemInCategory, but here it happens before any
            // query is built.
            if (categoryId == favoriteCategoryId) {
                itemId = BookmarkDatabase.favoriteItemId; // 북마크 아이템을 가져온다
            } else if (categoryId == wrongCategoryId) {
                itemId = WrongAnswerDatabase.wrongItemId;
            }
        }
        // The item is fetched by id first; its item.id is used for the virtual query and the
        // position matching, so for the two virtual ids the item must exist.
        CategoryItem categoryItem = findItemById(itemId);
        String selectQuery = String.format(Locale.US, "SELECT %s FROM categories_items "
                        + " INNER JOIN items ON categories_items.item_id = items.id "
                        + " WHERE categories_items.category_id = %d AND categories_items.item_id = %d  "
                        + "  " + "LIMIT 1", allColumns, categoryId,
                itemId);
        // The virtual categories match by items.id alone, without category or delete_flag filter,
        // as in findItemInCategory.
        if (categoryId == favoriteCategoryId || categoryId == wrongCategoryId) {
            selectQuery = String.format(Locale.US, "SELECT %s FROM categories_items "
                    + " INNER JOIN items ON categories_items.item_id = items.id "
                    + " WHERE items.id = %d "
                    + " LIMIT 1", allColumns, categoryItem.item.id);
        }
        JSONObject row = DbUtils.queryObject(getReadableDb(), selectQuery);
        if (null == row) {
            return null;
        }
        if (categoryId == favoriteCategoryId) {
            // 즐겨찾기 페이지라면 카테고리 정보를 세팅하여 줌
            try {
                row.putOpt("categories_items_category_id", favoriteCategoryId);
                row.putOpt("categories_items_category_mask", favoriteMask);
                // Unlike findItemInCategory, the bookmark list is loaded on demand here, so
                // favorites positions are filled even before anything else loads it.
                if (null == bookmarkItems) {
                    loadBookmarkItems();
                }
                if (bookmarkItems != null) {
                    for (int j = 0; j < bookmarkItems.length(); j++) {
                        if (bookmarkItems.optJSONObject(j).optInt("item_id") == categoryItem.item.id) {
                            row.putOpt("categories_items_position_in_category", j + 1);
                            row.putOpt("categories_items_position_abc_in_category", j + 1);
                            // categories_items_position is also replaced by the bookmark index, so
                            // the planned and alphabetical positions agree inside favorites.
                            row.putOpt("categories_items_position", j + 1);
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (categoryId == wrongCategoryId) {
            // 오답노트 페이지라면 카테고리 정보를 세팅하여 줌
            try {
                row.putOpt("categories_items_category_id", wrongCategoryId);
                row.putOpt("categories_items_category_mask", wrongMask);
                // Loads wrong notes from WrongAnswerDatabase in the current alphabetical or
                // positional order when they are not cached yet.
                if (null == wrongItems) {
                    loadWrongItems();
                }
                if (wrongItems != null) {
                    for (int j = 0; j < wrongItems.length(); j++) {
                        JSONObject object = wrongItems.optJSONObject(j);
                        // For every scanned entry with an empty textview_mean, angle brackets in
                        // word are replaced in place in the shared static array, e.g. "a<b>"
                        // becomes "a(b)"; this happens for each entry, not just the one that
                        // matches.
                        if (object.optString("textview_mean", "").trim().length() < 1) {
                            object.putOpt("word", object.optString("word").replace("<", "("));
                            object.putOpt("word", object.optString("word").replace(">", ")"));
                        }
                        // Matching uses the resolved item id, so the zero-id substitution above
                        // also finds the right index.
                        if (object.optInt("item_id") == categoryItem.item.id) {
                            row.putOpt("categories_items_position_in_category", j + 1);
                            row.putOpt("categories_items_position_abc_in_category", j + 1);
                            row.putOpt("categories_items_position", j + 1);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        attachCategory(row);
        return CategoryItem.fromJson(row);
    }

    /**
     * Attach category.
     *
     * @param row the row
     */
    public void attachCategory(JSONObject row) {
        // A null row is ignored, which lets callers pass query results through without checking.
        if (null == row) {
            return;
        }
        // The id comes from categories_items_category_id, then category_id, then the default id;
        // getCategory maps an Integer id through resolveAlias, so a row with id 170 gets category
        // 200.
        int categoryId = row.optInt("categories_items_category_id", row.optInt("category_id", getDefaultCategoryId()));
        try {
            // With the org.json JSONObject on Android, putting a null value removes the key, so an
            // unknown category leaves the row without a "category" entry.
            row.put("category", getCategory(categoryId));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gets random items.
     *
     * @param current             the current
     * @param getRandomItemsLimit the get random items limit
     * @return the random items
     */
    public List<CategoryItem> getRandomItems(CategoryItem current, int getRandomItemsLimit) {
        // The excluded value is the item key, except for TALK items, where the example text of the
        // content is used instead.
        Item.TYPE itemType = current.item.getType();
        String exclude = current.item.key;
        // 토익/토킹은 개별 설정 필요
        String example;
        if (itemType == Item.TYPE.TALK) {
            TalkContent talkContent = (TalkContent) current.item.getContent();
            example = talkContent.example;
        } else {
            example = exclude;
        }
        // Category ids below 3 cover the default 0 and the virtual ids 1 and 2 set in this class,
        // which have no category_id to sample from; the item is looked up again to get a real
        // category row.
        if (current.category_id < 3) {
            current = findItemById(current.item.id);
        }
        // items.key is stored encoded, so the excluded value is encoded as findItemByKey does, then
        // escaped with sqlEscapeString; the numeric values are formatted directly.
        String selectQuery = String.format(Locale.US,
                "SELECT %s FROM categories_items " + "INNER JOIN items ON categories_items.item_id = items.id "
                        + "WHERE items.key != %s  " + "and category_id=%d " + "order by random() "
                        + "LIMIT %d",
                allColumns,
                DatabaseUtils.sqlEscapeString(FieldCodec.toStorageString(new FieldCodec().encode(example))), current.category_id, getRandomItemsLimit);
        // Rows come back in random order from SQLite's random(), at most getRandomItemsLimit of
        // them, and all from the current item's category.
        JSONArray rows = DbUtils.queryArray(getReadableDb(), selectQuery, null);
        List<CategoryItem> result = new ArrayList<>();
        // An empty result gives an empty list, not null.
        if (rows.length() > 0) {
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.optJSONObject(i);
                attachCategory(row);
                result.add(CategoryItem.fromJson(row));
            }
        }
        return result;
    }

    /**
     * Gets first item.
     *
     * @param categoryId the category id
     * @return the first item
     */
    public CategoryItem getFirstItem(int categoryId) {
        // Returns the lowest-position item in one category, using the mode's order column and
        // skipping rows whose delete_flag is not 1.
        String selectQuery = String.format(Locale.US, "SELECT %s FROM categories_items "
                + " INNER JOIN items ON categories_items.item_id = items.id " + "  "
                + "WHERE categories_items.category_id in  " + "( %d ) " + "and delete_flag=1 "
                + "ORDER BY  %s  ASC LIMIT 1", allColumns,
                categoryId, getOrderColumn());
        JSONObject row = DbUtils.queryObject(getReadableDb(), selectQuery);
        attachCategory(row);
        return CategoryItem.fromJson(row);
    }

    /**
     * Pick start item.
     *
     * @return the category item
     */
    public CategoryItem pickStartItem() {
        // row stays null when no query runs, and attachCategory and fromJson then receive null.
        JSONObject row = null;
        String orderColumn = getOrderColumn();
        // The comma-joined selected ids are compared with favoriteMask as a string, so this branch
        // runs when a selected category id equals the favorites mask value (1 by default, the same
        // as the favorites id).
        if (Arrays.asList(getCategoryIdList().split(",")).contains(String.valueOf(favoriteMask))) {
            // Without loaded bookmarks the first database item of the whole selection is used
            // instead; this branch does not load bookmarkItems itself.
            if ((bookmarkItems == null) || (bookmarkItems.length() < 1)) {
                // The app setting picks either an IN list of selected ids or a bitwise test, where
                // category_mask & mask is nonzero for any row sharing a bit, e.g. row mask 4
                // matches mask 12 but row mask 2 does not.
                if (AppNavigator.getAppSettings().useCategoryIdQuery()) {
                    row = DbUtils.queryObject(getReadableDb(), String.format(
                            "SELECT %s FROM categories_items " + " INNER JOIN items ON categories_items.item_id = items.id" + "  " + " WHERE categories_items.category_id in " + " ( %s ) and delete_flag=1" + " ORDER BY  %s " + " ASC LIMIT 1", allColumns,
                            getCategoryIdList(), orderColumn));
                } else {
                    row = DbUtils.queryObject(getReadableDb(), String.format(Locale.US,
                            "SELECT %s FROM categories_items " + " INNER JOIN items ON categories_items.item_id = items.id" + "  " + " WHERE categories_items.category_mask & %d and delete_flag=1" + " ORDER BY  %s " + " ASC LIMIT 1",
                            allColumns, getCategoryMask(), orderColumn));
                }
            } else {
                // With bookmarks present, a virtual favorites item is returned directly with id 1,
                // the bookmark count and the item named by favoriteItemId, skipping
                // attachCategory.
                String virtualCategoryName = context.getString(R.string.favorite_text);
                int favoriteSize = bookmarkItems.length();
                int item_id = BookmarkDatabase.getInstance().favoriteItemId;
                return buildVirtualItem(1, virtualCategoryName, favoriteSize, item_id);
            }
        } else if (Arrays.asList(getCategoryIdList().split(",")).contains(String.valueOf(wrongMask))) {
            // Wrong notes are reloaded from their database every time this branch runs, unlike
            // bookmarks above.
            loadWrongItems();
            if ((wrongItems == null) || (wrongItems.length() < 1)) {
                if (AppNavigator.getAppSettings().useCategoryIdQuery()) {
                    row = DbUtils.queryObject(getReadableDb(), String.format(Locale.US,
                            "SELECT %s FROM categories_items " + " INNER JOIN items ON categories_items.item_id = items.id" + "  " + " WHERE categories_items.category_id in " + " ( %s ) and delete_flag=1" + " ORDER BY  %s " + " ASC LIMIT 1", allColumns,
                            getCategoryIdList(), orderColumn));
                } else {
                    row = DbUtils.queryObject(getReadableDb(), String.format(Locale.US,
                            "SELECT %s FROM categories_items " + " INNER JOIN items ON categories_items.item_id = items.id" + "  "
                                    + " WHERE categories_items.category_mask & %d and delete_flag=1" + " ORDER BY  %s " + " ASC LIMIT 1", allColumns, getCategoryMask(),
                            orderColumn));
                }
            } else {
                // A virtual wrong-notes item with id 2 and the wrong-note count is returned, built
                // around wrongItemId.
                String virtualCategoryName = context.getString(R.string.wrong_text);
                int wrongSize = wrongItems.length();
                int item_id = WrongAnswerDatabase.getInstance().wrongItemId;
                return buildVirtualItem(2, virtualCategoryName, wrongSize, item_id);
            }
        } else {
            // Neither virtual category is selected, so the first item of the selection by the
            // order column is used.
            if (AppNavigator.getAppSettings().useCategoryIdQuery()) {
                row = DbUtils.queryObject(getReadableDb(), String.format(Locale.US,
                        "SELECT %s FROM categories_items " + " INNER JOIN items ON categories_items.item_id = items.id" + " " + " WHERE categories_items.category_id in" + " ( %s ) and delete_flag=1 " + "ORDER BY %s " + " ASC LIMIT 1", allColumns,
                        getCategoryIdList(), orderColumn));
            } else {
                row = DbUtils.queryObject(getReadableDb(), String.format(Locale.US,
                        "SELECT %s FROM categories_items " + " INNER JOIN items ON categories_items.item_id = items.id" + " " + " WHERE categories_items.category_mask & %d and delete_flag=1 " + "ORDER BY %s " + " ASC LIMIT 1", allColumns,
                        getCategoryMask(), orderColumn));
            }
        }
        attachCategory(row);
        return CategoryItem.fromJson(row);
    }

    /**
     * Ensure current item category item.
     *
     * @return the category item
     */
    public CategoryItem ensureCurrentItem() {
        // The mode is synced to the stored setting on every call, before anything is resolved.
        setModeEditOrder(SettingPrefs.isWordPositionAbc());
        if (currentItem == null || PreferenceStore.isDeleteInfo()) {
            currentItem = resolveCurrentItem();
            // The flag is cleared only after resolveCurrentItem has seen it, so the restart to the
            // start item happens first; then every item's delete_flag is reset to 1.
            if (PreferenceStore.isDeleteInfo()) {
                getReadableDb().execSQL("update items set delete_flag=1");
                PreferenceStore.setDeleteInfo(false);
            }
        }
        return currentItem;
    }

    /**
     * Move next category item.
     *
     * @return the category item
     */
    public CategoryItem moveNext() {
        // Throws NoSuchElementException when no neighbour exists; moveNextIfAvailable is the
        // variant that returns null.
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        // setCurrentItem clears both neighbours, so the next hasNext or hasPrev call queries
        // relative to the new item.
        setCurrentItem(nextItem);
        return ensureCurrentItem();
    }

    /**
     * Move next if available category item.
     *
     * @return the category item
     */
    public CategoryItem moveNextIfAvailable() {
        return hasNext() ? moveNext() : null;
    }

    /**
     * Has next boolean.
     *
     * @return the boolean
     */
    public boolean hasNext() {
        // The neighbour is cached in nextItem until setCurrentItem clears it, so repeated calls
        // query only once.
        if (nextItem == null) {
            JSONObject row = findAdjacent(Direction.NEXT);
            if (null != row) {
                nextItem = CategoryItem.fromJson(row);
            }
        }
        return null != nextItem;
    }

    /**
     * Move prev category item.
     *
     * @return the category item
     */
    public CategoryItem movePrev() {
        // Same contract as moveNext, using the cached or freshly found prevItem.
        if (!hasPrev()) {
            throw new NoSuchElementException();
        }
        setCurrentItem(prevItem);
        return ensureCurrentItem();
    }

    private String getCategoryIdList() {
        // Built lazily from the saved selection, mapped through getCategory and dropping unknown
        // ids, with the visible categories as fallback when nothing remains.
        if (null == categorySet) {
            List<Category> newCategories = Observable.from(PreferenceStore.getSelectedCategories()).map(category -> lookupCategory(category)).filter(category -> isNonNull(category)).toList().toBlocking().single();
            setCategories((newCategories.size() == 0) ? new ArrayList<Category>(getVisibleCategories()) : newCategories);
        }
        // The ids are joined from a HashSet, so their order is unspecified, e.g. ids 1 and 200
        // give "1,200" or "200,1"; the string is used in SQL IN clauses and split again for
        // membership checks.
        String[] categories = new String[categorySet.size()];
        int i = 0;
        for (Category category : categorySet) {
            categories[i] = String.format("%s", String.valueOf(category.id));
            i++;
        }
        return Joiner.on(",").join(categories);
    }

    private static Boolean isNonNull(Category category) {
        return category != null;
    }

    private Category lookupCategory(Category category) {
        // Goes through getCategory, so a saved alias id such as 170 is returned as category 200.
        return getCategory(category.id);
    }

    /**
     * Has prev boolean.
     *
     * @return the boolean
     */
    public boolean hasPrev() {
        // prevItem is cached until setCurrentItem clears it; it can come from the database row or
        // from a wrap-around into favorites or wrong notes.
        if (null == prevItem) {
            JSONObject lastEntry = null;
            JSONObject row = findAdjacent(Direction.PREV);
            // When no earlier database row exists, favorites are selected and non-empty, and the
            // current item is not already in favorites, going back wraps to the last bookmark.
            if (null == row && (null != bookmarkItems) && (bookmarkItems.length() > 0)
                    && (Arrays.asList(getCategoryIdList().split(",")).contains(String.valueOf(favoriteMask))) && currentItem.category_id != favoriteCategoryId) { // 즐겨찾기 맵 단어 오른쪽 마지막 첫 페이지
                int size = bookmarkItems.length() - 1;
                lastEntry = bookmarkItems.optJSONObject(size);
                // A single bookmark gives a virtual favorites item; otherwise the last entry's id
                // field is passed to loadItemInCategory as the item id.
                if (size == 0) {
                    String virtualCategoryName = context.getString(R.string.favorite_text);
                    int favoriteSize = bookmarkItems.length();
                    int item_id = BookmarkDatabase.getInstance().favoriteItemId;
                    prevItem = buildVirtualItem(1, virtualCategoryName, favoriteSize, item_id);
                } else {
                    prevItem = loadItemInCategory(favoriteCategoryId, lastEntry.optInt("id"));
                }
            }
            // Same wrap into the last wrong note, skipped when the current category is titled as
            // favorites; because it runs after the favorites block, it replaces that result when
            // both apply.
            if (null == row && !currentItem.category.title.equals(context.getString(R.string.favorite_text)) && (null != wrongItems) && (wrongItems.length() > 0)
                    && (Arrays.asList(getCategoryIdList().split(",")).contains(String.valueOf(wrongMask)))
                    && currentItem.category.id != wrongCategoryId) { // 오답노트 맵 단어 오른쪽 마지막 첫 페이지
                int size = wrongItems.length() - 1;
                lastEntry = wrongItems.optJSONObject(size);
                if (size == 0) {
                    String virtualCategoryName = context.getString(R.string.wrong_text);
                    int wrongSize = wrongItems.length();
                    int item_id = WrongAnswerDatabase.getInstance().wrongItemId;
                    prevItem = buildVirtualItem(2, virtualCategoryName, wrongSize, item_id);
                } else {
                    prevItem = loadItemInCategory(wrongCategoryId, lastEntry.optInt("id"));
                }
            }
            // The plain database row is used only when no wrap entry was chosen; with neither,
            // prevItem stays null and hasPrev returns false.
            if (null != row && null == lastEntry) { // 즐찾 오답노트가 아니면
                prevItem = CategoryItem.fromJson(row);
            }
        }
        return null != prevItem;
    }

    /**
     * Find adjacent json object.
     *
     * @param direction the direction
     * @return the json object
     */
    protected JSONObject findAdjacent(CategoryItemStore.Direction direction) {
        // Uses the store's current mode; the overload below takes the mode explicitly.
        return findAdjacent(direction, mode);
    }

    /**
     * Gets order column.
     *
     * @return the order column
     */
    public String getOrderColumn() {
        // PLANNED orders by the curated position and ABC by the alphabetical one; queries sort
        // ascending on this column.
        return (Mode.PLANNED == mode) ? "categories_items.position" : "categories_items.position_abc";
    }

    /**
     * Find adjacent json object.
     *
     * @param direction the direction
     * @param mode      the mode
     * @return the json object
     */
    protected JSONObject findAdjacent(CategoryItemStore.Direction direction, Mode mode) {
        JSONObject adjacent = null;
        // NEXT looks for a larger position in ascending order and PREV for a smaller one in
        // descending order, so LIMIT 1 gives the nearest neighbour.
        String comparisonOperator = (Direction.NEXT == direction) ? ">" : "<";
        String order = (Direction.NEXT == direction) ? "ASC" : "DESC";
        // Navigation can be asked for before any item is current, so the saved or start item is
        // resolved first.
        if (null == currentItem) {
            resolveCurrentItem();
        }
        try {

            // The column comes from the setting while the position below comes from the mode
            // argument; ensureCurrentItem keeps the two in step.
            String orderColumn = !SettingPrefs.isWordPositionAbc() ? "categories_items.position" : "categories_items.position_abc";
            int position = (Mode.PLANNED == mode) ? currentItem.position : currentItem.position_abc;

            // Inside favorites, neighbours are found by list index instead of database position.
            if ((null != bookmarkItems) && (currentItem.category.title.equals(context.getString(R.string.favorite_text)))) {
                position = (Mode.PLANNED == mode) ? currentItem.position_in_category : currentItem.position_abc_in_category;
                // anotherPosition is fixed, so the first i that satisfies anotherPosition <= i
                // equals it; e.g. with 3 bookmarks, position 2 NEXT loads index 2, while position
                // 3 NEXT gives 4, finds no i and falls through to the wrong-notes and database
                // queries.
                for (int i = 1; i <= bookmarkItems.length(); i++) {
                    int anotherPosition = position + ((Direction.NEXT == direction) ? 1 : -1);
                    // A step to 0 is before the first bookmark.
                    if (anotherPosition < 1) { // 제일 첫페이지
                        return null;
                    }
                    if (anotherPosition <= i) {
                        try {
                            // Bookmark positions are 1-based, so position p is array index p - 1.
                            JSONObject bookmarkObj = bookmarkItems.optJSONObject(anotherPosition - 1);
                            String selectQuery = String.format(Locale.US,
                                    "SELECT %s FROM categories_items " + " INNER JOIN items ON categories_items.item_id = items.id "
                                            + " WHERE items.id = %d " + " LIMIT 1",
                                    allColumns, bookmarkObj.optInt("item_id"));
                            adjacent = DbUtils.queryObject(getReadableDb(), selectQuery);
                            try {
                                // If the query found no row, the exception raised here is caught
                                // by the outer catch in the loop, which goes on to the next i.
                                adjacent.putOpt("categories_items_category_id", favoriteCategoryId);
                                adjacent.putOpt("categories_items_category_mask", favoriteMask);
                                adjacent.putOpt("categories_items_position_in_category", anotherPosition);
                                adjacent.putOpt("categories_items_position_abc_in_category", anotherPosition);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            attachCategory(adjacent);
                            if (Direction.PREV == direction && adjacent == null) {
                                return null; // 오른쪽 첫페이지일때 빈값으로 리턴해주면 좋겠다.
                            }
                            return adjacent;

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            String selectQuery = null;
            // Wrong-note navigation applies when wrong notes are loaded and selected and the
            // current item is either in wrong notes or in a favorites list while wrong notes
            // exist.
            if ((null != wrongItems) && (Arrays.asList(getCategoryIdList().split(",")).contains(String.valueOf(wrongMask)))
                    && ((currentItem.category.title.equals(context.getString(R.string.favorite_text)) && (wrongItems.length() > 0)) || (currentItem.category.title
                    .equals(context.getString(R.string.wrong_text))))) {
                position = (Mode.PLANNED == mode) ? currentItem.position_in_category : currentItem.position_abc_in_category;
                if (currentItem.category.title.equals(context.getString(R.string.favorite_text))) {
                    // From favorites the position is reset to 0, so NEXT enters the wrong notes at
                    // position 1, while PREV gives -1 and returns null.
                    position = 0;
                }
                for (int i = 1; i <= wrongItems.length(); i++) {
                    int anotherPosition = position + ((Direction.NEXT == direction) ? 1 : -1);
                    if (anotherPosition < 1) {
                        return null; // 맨 앞 idx 일 때 첫페이지
                    }
                    if (anotherPosition <= i) {
                        try {
                            // The entry is taken at i - 1; since the first matching i equals
                            // anotherPosition, this is the same entry as anotherPosition - 1.
                            JSONObject bookmarkObj = wrongItems.optJSONObject(i - 1);
                            selectQuery = String.format(Locale.US,
                                    "SELECT %s FROM categories_items INNER JOIN items ON categories_items.item_id = items.id "
                                            + " WHERE items.id = %d LIMIT 1",
                                    allColumns, bookmarkObj.optInt("item_id"));
                            adjacent = DbUtils.queryObject(getReadableDb(), selectQuery);
                            try {
                                adjacent.putOpt("categories_items_category_id", wrongCategoryId);
                                adjacent.putOpt("categories_items_category_mask", wrongMask);
                                adjacent.putOpt("categories_items_position_in_category", anotherPosition);
                                adjacent.putOpt("categories_items_position_abc_in_category", anotherPosition);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (adjacent != null) {
                                attachCategory(adjacent);
                            }
                            if (Direction.PREV == direction && adjacent == null) {
                                return null; // 오른쪽 첫페이지일때 빈값으로 리턴해주면 좋겠다.
                            }
                            return adjacent;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }


            // The database neighbour, e.g. for PLANNED at position 10 going NEXT: position > 10
            // within the selection, ORDER BY position ASC, LIMIT 1.
            if (AppNavigator.getAppSettings().useCategoryIdQuery()) {
                selectQuery = String.format(Locale.US,
                        "SELECT %s FROM categories_items " + " INNER JOIN items ON categories_items.item_id = items.id "
                                + " WHERE %s %s %d AND categories_items.category_id in ( %s ) " + " AND delete_flag=1 " + " ORDER BY %s %s " + "  LIMIT 1",
                        allColumns, orderColumn, comparisonOperator, position, getCategoryIdList(), orderColumn, order);
            } else {
                selectQuery = String.format(Locale.US,
                        "SELECT %s FROM categories_items " + " INNER JOIN items ON categories_items.item_id = items.id "
                                + " WHERE %s %s %d AND categories_items.category_mask & %d " + " AND delete_flag=1 " + " ORDER BY %s %s " + "  LIMIT 1",
                        allColumns, orderColumn, comparisonOperator, position, getCategoryMask(), orderColumn, order);
            }
            adjacent = DbUtils.queryObject(getReadableDb(), selectQuery);
        } catch (Exception e) {
            // Any failure is only printed, and adjacent keeps whatever value it had, possibly
            // null.
            e.printStackTrace();
        }
        if (null != adjacent) {
            attachCategory(adjacent);
        }
        return adjacent;
    }

    /**
     * Retry random selection t.
     *
     * @return the t
     */
    public T retryRandomSelection() {
        // Up to five attempts; the loop stops at the first call that does not throw, and self() is
        // returned even if all five fail.
        int attempts = 0;
        while (attempts++ < 5) {
            try {
                selectRandomItem();
                break;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return self();
    }

    /**
     * Select random item.
     */
    protected void selectRandomItem() {
        List<Category> categories = getSortedCategories();
        // A number is drawn from a range starting at 1 and built from the summed item_count of the
        // selected categories, weighting each category by its size.
        int pick = RandomUtils.randomBetween(1, MathObservable.from(Observable.from(categories)).sumInteger(category -> itemCountOf(category)).toBlocking().single() + 1);
        int selectedCategoryId = 0;
        // The pick is reduced by each count until it fits, e.g. counts 5, 0, 10 and pick 8 give 3
        // after the first category, skip the empty one and select the third; if nothing fits,
        // selectedCategoryId stays 0.
        for (Category category : categories) {
            if (pick <= category.item_count) {
                selectedCategoryId = category.id;
                break;
            }
            pick -= category.item_count;
        }
        // When favorites are selected and loaded, a coin flip chooses a random bookmark; an empty
        // list makes nextInt throw, which is caught and falls through to the next step.
        if ((null != bookmarkItems) && (new Random().nextInt(2) % 2 == 0)
                && (Arrays.asList(getCategoryIdList().split(",")).contains(String.valueOf(favoriteMask)))) {
            try {
                int index = new Random().nextInt(bookmarkItems.length());
                JSONObject bookmarkObj = bookmarkItems.optJSONObject(index);
                setCurrentItem(loadItemInCategory(favoriteCategoryId, bookmarkObj.optInt("item_id")));
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Wrong notes get their own coin flip after favorites, so they are reached only when the
        // favorites step did not return.
        if ((null != wrongItems) && (new Random().nextInt(2) % 2 == 0)
                && (Arrays.asList(getCategoryIdList().split(",")).contains(String.valueOf(wrongMask)))) {
            try {
                int index = new Random().nextInt(wrongItems.length());
                JSONObject wrongObj = wrongItems.optJSONObject(index);
                setCurrentItem(loadItemInCategory(wrongCategoryId, wrongObj.optInt("item_id")));
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Only the categories_items columns are needed here, to get the ids of one random
        // non-deleted item of the chosen category.
        String selectQuery = String.format(Locale.US, "SELECT %s FROM categories_items"
                + " INNER JOIN items ON categories_items.item_id = items.id "
                + " " + " WHERE categories_items.category_id = %d "
                + "   " + " AND delete_flag=1 " + "order by random() " + "    LIMIT %d;", categoryItemColumns, selectedCategoryId,
                1);
        CategoryItem newItem = CategoryItem.fromJson(DbUtils.queryObject(getReadableDb(), selectQuery));
        // The item is reloaded by its ids so the current item carries the full item columns and
        // its Category.
        setCurrentItem(loadItemInCategory(newItem.category_id, newItem.item_id));
    }

    private static Integer itemCountOf(Category category) {
        return category.item_count;
    }

    /**
     * Build cursor rows array list.
     *
     * @param categoryId the category id
     * @param itemId     the item id
     * @param anchor     the anchor
     * @return the array list
     */
    public ArrayList<JSONObject> buildCursorRows(int categoryId, int itemId, final int[] anchor) {
        // The result is favorites rows, then wrong-note rows, then database rows; anchor[0] must
        // be -1 on entry to be set to the index of the first row matching categoryId and itemId.
        ArrayList<JSONObject> entries = new ArrayList<>();
        String orderColumn = getOrderColumn();
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "categories_items_id", "categories_items_category_id", "categories_items_item_id", "categories_items_position", "categories_items_position_in_category", "categories_items_position_abc", "categories_items_position_abc_in_category", "items_key",
                "items_display"});
        int listSize = 0;
        if (null != bookmarkItems) {
            listSize = bookmarkItems.length();
        }
        JSONArray listItems = bookmarkItems;
        // Column order matches joinedColumns, which the database cursor below reads by index 0 to
        // 9: _id, the seven categories_items columns, then key and display.
        String[] columnNames = {"_id", "categories_items_id", "categories_items_category_id", "categories_items_item_id", "categories_items_position", "categories_items_position_in_category", "categories_items_position_abc", "categories_items_position_abc_in_category", "items_key", "items_display"};

        // Favorites rows are added only when bookmarks exist and a selected category id equals
        // favoriteMask.
        if ((listSize > 0) && (Arrays.asList(getCategoryIdList().split(",")).contains(String.valueOf(favoriteMask)))) {
            for (int i = 0; i < listItems.length(); i++) {
                try {
                    JSONObject bookmarkObj = listItems.getJSONObject(i);
                    CategoryItem cItem = findItemById(bookmarkObj.optInt("item_id"));
                    String key = null;
                    String display = null;
                    // The shown text depends on the content type: word and concise meaning, TOEIC
                    // question and answer, or talk example and Korean display; other types leave
                    // both null.
                    if (cItem.item.getType() == Item.TYPE.WORD) {
                        WordContent word = (WordContent) cItem.item.getContent();
                        key = word.word;
                        display = word.concise;
                    } else if (cItem.item.getType() == Item.TYPE.TOEIC) {
                        ToeicContent toeicContent = (ToeicContent) cItem.item.getContent();
                        key = toeicContent.question;
                        display = toeicContent.answer;
                    } else if (cItem.item.getType() == Item.TYPE.TALK) {
                        TalkContent talkContent = (TalkContent) cItem.item.getContent();
                        key = talkContent.example;
                        display = talkContent.korean_display;
                    }
                    JSONObject row = new JSONObject();
                    // Virtual rows use the list index as _id, 0 as categories_items_id, the
                    // bookmark entry id as item id, i + 1 as the two middle positions and the
                    // bookmark's own position for the others.
                    row.put(columnNames[0], i);
                    row.put(columnNames[1], 0);
                    row.put(columnNames[2], favoriteCategoryId);
                    row.put(columnNames[3], bookmarkObj.optLong("id"));
                    row.put(columnNames[4], bookmarkObj.optLong("position"));
                    row.put(columnNames[5], i + 1);
                    row.put(columnNames[6], i + 1);
                    row.put(columnNames[7], bookmarkObj.optLong("position"));
                    row.put(columnNames[8], key);
                    row.put(columnNames[9], display);
                    entries.add(row);
                    // The anchor matches itemId against the bookmark entry's id field, and only
                    // when categoryId is the favorites id.
                    if ((anchor[0] == -1) && (categoryId == favoriteCategoryId) && (itemId == bookmarkObj.optLong("id"))) {
                        anchor[0] = entries.size() - 1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Wrong-note rows have the same shape, with _id starting again at 0 and wrongCategoryId as
        // the category.
        listSize = 0;
        if (null != wrongItems) {
            listSize = wrongItems.length();
        }
        listItems = wrongItems;
        if ((listSize > 0) && (Arrays.asList(getCategoryIdList().split(",")).contains(String.valueOf(wrongMask)))) {
            for (int i = 0; i < listItems.length(); i++) {
                try {
                    JSONObject bookmarkObj = listItems.getJSONObject(i);
                    CategoryItem cItem = findItemById(bookmarkObj.optInt("item_id"));
                    String key = null;
                    String display = null;
                    if (cItem.item.getType() == Item.TYPE.WORD) {
                        WordContent word = (WordContent) cItem.item.getContent();
                        key = word.word;
                        display = word.concise;
                    } else if (cItem.item.getType() == Item.TYPE.TOEIC) {
                        ToeicContent toeicContent = (ToeicContent) cItem.item.getContent();
                        key = toeicContent.question;
                        display = toeicContent.answer;
                    } else if (cItem.item.getType() == Item.TYPE.TALK) {
                        TalkContent talkContent = (TalkContent) cItem.item.getContent();
                        key = talkContent.example;
                        display = talkContent.korean_display;
                    }
                    JSONObject row = new JSONObject();
                    row.put(columnNames[0], i);
                    row.put(columnNames[1], 0);
                    row.put(columnNames[2], wrongCategoryId);
                    row.put(columnNames[3], bookmarkObj.optLong("id"));
                    row.put(columnNames[4], bookmarkObj.optLong("position"));
                    row.put(columnNames[5], i + 1);
                    row.put(columnNames[6], i + 1);
                    row.put(columnNames[7], bookmarkObj.optLong("position"));
                    row.put(columnNames[8], key);
                    row.put(columnNames[9], display);
                    entries.add(row);
                    if ((anchor[0] == -1) && (categoryId == wrongCategoryId) && (itemId == bookmarkObj.optLong("id"))) {
                        anchor[0] = entries.size() - 1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        String selectQuery = "";
        // The database rows follow the same id-list or bit-mask choice as the other queries,
        // ordered by the mode's column.
        if (AppNavigator.getAppSettings().useCategoryIdQuery()) {
            selectQuery = String.format(Locale.US,
                    "SELECT %s FROM categories_items "
                            + " INNER JOIN items ON categories_items.item_id = items.id "
                            + " WHERE categories_items.category_id in ( %s ) "
                            + " AND delete_flag=1 "
                            + " ORDER BY %s ASC",
                    joinedColumns, getCategoryIdList(), orderColumn);
        } else {
            selectQuery = String.format(Locale.US, "SELECT %s FROM categories_items "
                    + " INNER JOIN items ON categories_items.item_id = items.id "
                    + " WHERE categories_items.category_mask & %d "
                    + " AND delete_flag=1 "
                    + " ORDER BY %s ASC", joinedColumns,
                    getCategoryMask(), orderColumn);
        }
        Cursor dbCursor = getReadableDb().rawQuery(selectQuery, new String[]{});
        dbCursor.moveToFirst();
        final FieldCodec codec = new FieldCodec();
        String itemStr = null;
        String displayStr = null;
        for (int i = 0; i < dbCursor.getCount(); i++) {
            // Key and display are read by column index from the joinedColumns layout and then
            // decoded with FieldCodec; a decode failure is ignored, so a value that fails to
            // decode stays in its stored form.
            itemStr = dbCursor.getString(8);
            displayStr = dbCursor.getString(9);
            try {
                if (itemStr != "") itemStr = new String(codec.decode(itemStr));
                if (displayStr != "") displayStr = new String(codec.decode(displayStr));
            } catch (Exception ex) {
            }
            try {
                JSONObject row = new JSONObject();
                row.put(columnNames[0], dbCursor.getInt(0));
                row.put(columnNames[1], dbCursor.getInt(1));
                row.put(columnNames[2], dbCursor.getInt(2));
                row.put(columnNames[3], dbCursor.getInt(3));
                row.put(columnNames[4], dbCursor.getInt(4));
                row.put(columnNames[5], dbCursor.getInt(5));
                row.put(columnNames[6], dbCursor.getInt(6));
                row.put(columnNames[7], dbCursor.getInt(7));
                row.put(columnNames[8], itemStr);
                row.put(columnNames[9], displayStr);
                entries.add(row);
                // The anchor is the first row whose category id and item id both match; later
                // duplicates do not move it.
                if ((anchor[0] == -1) && ((categoryId == row.optLong(columnNames[2])) && (itemId == row.optLong(columnNames[3])))) {
                    anchor[0] = entries.size() - 1;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            dbCursor.moveToNext();
        }
        // The cursor is closed only here, after the loop, so an exception thrown inside the loop
        // other than a JSONException would leave it open.
        dbCursor.close();
        return entries;
    }

    /**
     * Build virtual item category item.
     *
     * @param categoryId        the category id
     * @param categoryTitle     the category title
     * @param categoryCount     the category count
     * @param itemId            the item id
     * @return the category item
     */
    CategoryItem buildVirtualItem(int categoryId, String categoryTitle, int categoryCount, int itemId) {
        // The virtual item starts at in-category position 1 and uses the category id as its mask;
        // its Category is built here with the given title and count instead of being looked up.
        CategoryItem virtualItem = new CategoryItem();
        virtualItem.position_in_category = 1;
        virtualItem.category_mask = categoryId;
        Category virtualCategory = new Category();
        virtualCategory.id = categoryId;
        virtualCategory.mask = String.valueOf(categoryId);
        virtualCategory.title = categoryTitle;
        virtualCategory.item_count = categoryCount;
        Item tempItem = new Item();
        // The item body is taken from the database row for itemId, so that item must exist.
        tempItem = findItemById(itemId).item;
        virtualItem.category = virtualCategory;
        virtualItem.item = tempItem;
        return virtualItem;
    }

    /**
     * Resolve alias int.
     *
     * @param categoryId the category id
     * @return the int
     */
    int resolveAlias(int categoryId) {
        // Menu ids are translated to the stored id through categoryAliases; ids without an entry
        // are returned unchanged.
        for (int[] entry : categoryAliases) {
            if (categoryId == entry[0]) {
                return entry[1]; // 매뉴아이디 -> 저장 아이디로 변환: categoryAliases
            }
        }
        return categoryId;
    }

    /**
     * Gets category set.
     *
     * @return the category set
     */
    public Set<Category> getCategorySet() {
        // The set is cleared on every call, so it is always rebuilt from the saved selection, and
        // applyCategorySet also resets categoryMap, categoryTotal and sortedCategories each time.
        categorySet = null;
        if (null == categorySet) {
            List<Category> newCategories = Observable.from(PreferenceStore.getSelectedCategories()).map(c -> lookupSelectedCategory(c)).filter(cc -> isNonNullSelected(cc)).toList().toBlocking().single();
            setCategories((newCategories.size() == 0) ? new ArrayList<Category>(getVisibleCategories()) : newCategories);
        }
        return categorySet;
    }

    private static Boolean isNonNullSelected(Category cc) {
        return cc != null;
    }

    private Category lookupSelectedCategory(Category category) {
        return getCategory(category.id);
    }

    /**
     * Sets categories.
     *
     * @param categories the categories
     * @return the categories
     */
    public T setCategories(List<Category> categories) {
        // Copying into a HashSet drops duplicates by the Category's own equality.
        return applyCategorySet(new HashSet<>(categories));
    }

    /**
     * Apply category set t.
     *
     * @param categories the categories
     * @return the t
     */
    protected T applyCategorySet(Set<Category> categories) {
        // All derived caches are reset so the mask total and sorted order are recomputed from the
        // new set.
        categorySet = new HashSet<>();
        categoryMap = new HashMap<>();
        categoryTotal = null;
        sortedCategories = null;
        // Observable.from over a collection with no scheduler runs synchronously, so the set is
        // filled before self() returns; null entries are skipped.
        Observable.from(categories).filter(cat -> isNonNullEntry(cat)).subscribe(cat -> addCategory(cat));
        return self();
    }

    private static Boolean isNonNullEntry(Category cat) {
        return cat != null;
    }

    private void addCategory(Category cat) {
        categorySet.add(cat);
        indexCategory(cat);
    }

    /**
     * Gets sorted categories.
     *
     * @return the sorted categories
     */
    public List<Category> getSortedCategories() {
        // Cached until applyCategorySet clears it; sorted by ascending position, which puts
        // favorites (0) and wrong notes (1) before database categories when they are present.
        if (null == sortedCategories) {
            sortedCategories = new ArrayList<>(getCategorySet());
            Collections.sort(sortedCategories, (a, b) -> comparePosition(a, b));
        }
        return sortedCategories;
    }

    private static int comparePosition(Category a, Category b) {
        return Ints.compare(a.position, b.position);
    }

    /**
     * Select categories t.
     *
     * @param categories the categories
     * @return the t
     */
    public T selectCategories(Set<Category> categories) {
        // Persists the choice, applies it, then jumps to the first item of the new selection;
        // setCurrentItem clears the stale neighbours.
        PreferenceStore.saveSelectedCategories(categories);
        applyCategorySet(categories);
        setCurrentItem(pickStartItem());
        return self();
    }

    /**
     * Index category.
     *
     * @param category the category
     */
    protected void indexCategory(Category category) {
        // Each category is reachable by id, title and abbreviation; a later category with the same
        // title or abbreviation replaces the earlier key, and ids are boxed Integers, so lookups
        // must use Integer keys.
        categoryMap.put(category.id, category);
        categoryMap.put(category.title, category);
        categoryMap.put(category.abbreviation, category);
    }

    /**
     * Gets category mask.
     *
     * @return the category mask
     */
    public long getCategoryMask() {
        // The total is recomputed on each call; on failure the previous total is kept, or -1 when
        // there was none, and -1 has every bit set, so category_mask & -1 matches any row with a
        // nonzero mask.
        long initial = categoryTotal != null ? categoryTotal : -1L;
        try {
            categoryTotal = CategoryQuery.sumCategoryMasks(getCategorySet());
        } catch (Exception e) {
            categoryTotal = initial;
        }
        return categoryTotal;
    }

    /**
     * Gets all categories.
     *
     * @return the all categories
     */
    protected List<Category> loadCategories() {
        // All categories in position order; buildCategoryList then adds the virtual entries in
        // front.
        String selectQuery = String.format(Locale.US, "SELECT %s FROM %s ORDER BY position ASC", categoryColumns, "categories");
        JSONArray rows = DbUtils.queryArray(getReadableDb(), selectQuery, null);
        return buildCategoryList(rows);
    }

    /**
     * Build category list
     *
     * @param rows the rows
     * @return list list
     */
    protected List<Category> buildCategoryList(JSONArray rows) {
        // The array layout is favorites, then wrong notes, then database rows; e.g. 3 rows with
        // both flags 1 give length 5 with rows at indexes 2 to 4.
        int bookmarkEntry = this.favoriteEnabled;
        int wrongNoteEntry = this.wrongEnabled;
        Category[] entries = new Category[rows.length() + bookmarkEntry + wrongNoteEntry];
        if (bookmarkEntry == 1) {
            Category bookmark = new Category();
            bookmark.abbreviation = context.getString(R.string.favorite_text);
            bookmark.id = favoriteCategoryId;
            bookmark.item_count = 0;
            bookmark.mask = String.valueOf(favoriteMask);
            bookmark.position = 0;
            bookmark.title = context.getString(R.string.favorite_text);
            entries[0] = bookmark;
        }
        if (wrongNoteEntry == 1) {
            Category wrongNote = new Category();
            wrongNote.abbreviation = context.getString(R.string.wrong_text);
            wrongNote.id = wrongCategoryId;
            wrongNote.item_count = 0;
            wrongNote.mask = String.valueOf(wrongMask);
            wrongNote.position = 1;
            wrongNote.title = context.getString(R.string.wrong_text);
            wrongNote.item_type = 1;
            entries[0 + bookmarkEntry] = wrongNote;
        }
        for (int i = 0; i < rows.length(); i++) {
            entries[i + bookmarkEntry + wrongNoteEntry] = Category.fromJson(rows.optJSONObject(i));
        }
        // Arrays.asList gives a fixed-size list, so callers can set entries, as
        // getCategoriesWithCounts does, but cannot add or remove them.
        return Arrays.asList(entries);
    }

    /**
     * Index categories.
     *
     * @param categories the categories
     */
    public void indexCategories(List<Category> categories) {
        // The virtual categories are recognised by title, and their counts come from the cached
        // arrays, 0 when not loaded; categoryIndex is never cleared, so later calls only add or
        // replace keys.
        categoryList = categories;
        for (Category searchCategory : categories) {
            if (searchCategory.title.equals(context.getString(R.string.favorite_text))) {
                if (bookmarkItems == null) // 즐찾 데이터가 없으면 개수 0으로 취급
                {
                    searchCategory.item_count = 0;
                } else {
                    searchCategory.item_count = bookmarkItems.length();
                }
            }
            if (searchCategory.title.equals(context.getString(R.string.wrong_text))) {
                if (wrongItems == null) {// 오답노트 데이터가 없으면 개수 0으로 취급
                    searchCategory.item_count = 0;
                } else {
                    searchCategory.item_count = wrongItems.length();
                }
            }
            categoryIndex.put(searchCategory.id, searchCategory);
            categoryIndex.put(searchCategory.title, searchCategory);
            categoryIndex.put(searchCategory.abbreviation, searchCategory);
        }
    }

    /**
     * Gets category.
     *
     * @param key the key
     * @return the category
     */
    public Category getCategory(Object key) {
        // The index is filled on first use only; after that getCategory does not reload
        // categories.
        if (categoryIndex.isEmpty()) {
            indexCategories(loadCategories());
        }
        if (key instanceof Integer) {
            // Integer keys go through the alias table, so getCategory(170) returns category 200;
            // String keys match a title or abbreviation.
            key = resolveAlias((int) key);
        }
        return categoryIndex.get(key);
    }

    /**
     * Gets the categories, refreshing the favorite and wrong-note item counts.
     *
     * @return categories with counts
     */
    public List<Category> getCategoriesWithCounts() {
        // The list is loaded once, but the virtual counts are refreshed on each call because the
        // bookmark and wrong-note arrays can be reloaded in between.
        if (null == categoryList) {
            indexCategories(loadCategories());
        }
        for (int index = 0; index < categoryList.size(); index++) {
            if (categoryList.get(index).title.equals(context.getString(R.string.favorite_text))) {
                if (bookmarkItems == null) {
                    categoryList.get(index).item_count = 0; // 북마크 단어가 없으면 개수 0표시
                } else {
                    categoryList.get(index).item_count = bookmarkItems.length(); // 북마크 단어가 있으면 개수 재셋팅
                }
                categoryList.set(index, categoryList.get(index));
            }
            if (categoryList.get(index).title.equals(context.getString(R.string.wrong_text))) {
                if (wrongItems == null) {
                    categoryList.get(index).item_count = 0; // 오답노트 단어가 없으면 개수 0표시
                } else {
                    categoryList.get(index).item_count = wrongItems.length(); // 오답노트 단어가 있으면 개수 재셋팅
                }
                categoryList.set(index, categoryList.get(index));
            }
        }

        return categoryList;
    }

    /**
     * Gets visible category ids.
     *
     * @return the visible category ids
     */
    public List getVisibleCategoryIds() {
        return this.visibleCategoryIds;
    }

    /**
     * Gets visible categories.
     *
     * @return the visible categories
     */
    public List<Category> getVisibleCategories() {
        // Keeps only the categories whose id is in visibleCategoryIds, which the constructor fills
        // with the default id.
        return Observable.from(getCategoriesWithCounts())
                .filter(cat -> isVisible(cat)).toList().toBlocking().single();
    }

    private Boolean isVisible(Category cat) {
        // Only categories whose id is in visibleCategoryIds pass this filter.
        return getVisibleCategoryIds().contains(cat.id);
    }

    /**
     * Sets current item.
     *
     * @param currentItem the current item
     */
    public void setCurrentItem(CategoryItem currentItem) {
        // Neighbours are relative to the current item, so both are cleared and found again on
        // demand.
        prevItem = null;
        this.currentItem = currentItem;
        nextItem = null;
    }

    /**
     * Adds the delete_flag column and then, in one transaction, marks items from the level-3 list
     * as deleted and rewrites each favorites bookmark; it returns false if any step in the
     * transaction fails.
     */
    public synchronized boolean migrateDeleteFlag() {
        Logger.debug("alterColumnDeleteFlagNoEnc()");
        // 테이블에 컬럼 추가 때문에 Exception 나도 return 하면 안됨.
        try {
            // Fails when the column already exists; the error is only logged so the data update
            // still runs.
            getReadableDb().execSQL("ALTER TABLE items ADD COLUMN delete_flag int default 1;");
        } catch (Exception ex) {
            Logger.debug("alterColumnDeleteFlagNoEnc() table update exception");
        }
        boolean result = true;
        try {
            getReadableDb().beginTransaction();
            Logger.debug("alterColumnDeleteFlagNoEnc() beginTransaction");
            Logger.debug("call queryItemById() in alterColumnDeleteFlagNoEnc");
            StudyRepository.getInstance().findItem(1);
            JSONArray level3Items;
            try {
                level3Items = StudyRepository.getInstance().listLevel(3);
                for (int i = 0; i < level3Items.length(); i++) {
                    JSONObject json = level3Items.getJSONObject(i);
                    int itemId = json.getInt("item_id");
                    // Each item that StudyRepository lists for level 3 gets delete_flag 0, which
                    // hides it from every query here that filters on delete_flag=1.
                    getReadableDb().execSQL(String.format(Locale.US, "Update items set delete_flag=0 where id=%d", itemId));
                }
                // 노트(북마크)의 경우
                BookmarkDatabase db = BookmarkDatabase.getInstance();
                JSONArray wordMapItems = db.getItems(db.getFavoriteFolderId(), false);
                for (int i = 0; i < wordMapItems.length(); i++) {
                    try {
                        JSONObject bookmark = wordMapItems.getJSONObject(i);
                        // A bookmark that cannot be read or updated is deleted instead.
                        db.updateItem(bookmark.getInt("id"), bookmark.getString("word"), bookmark.getInt("item_id"), bookmark.getInt("item_type"));
                    } catch (Exception e) {
                        db.deleteItem(wordMapItems.getJSONObject(i).getInt("id"));// 그 외 데이터 삭제
                    }
                }
            } catch (JSONException ex) {
                Logger.debug("alterColumnDeleteFlagNoEnc() JSONException during update LearnLevel() : " + ex.getMessage());
                // Rethrowing skips setTransactionSuccessful, so endTransaction rolls the update
                // back and the method returns false.
                throw new Exception();
            }
            getReadableDb().setTransactionSuccessful();
        } catch (Exception e) {
            Logger.debug("alterColumnDeleteFlagNoEnc() Exception during update LearnLevel : " + e.getMessage());
            result = false;
        } finally {
            getReadableDb().endTransaction();
            Logger.debug("alterColumnDeleteFlagNoEnc() endTransaction");
        }
        return result;
    }

    /**
     * Gets label.
     *
     * @param category the category
     * @return the label
     */
    public String getLabel(Category category) {
        // Returns null when no labeler is set.
        return (null != labeler) ? labeler.label(category) : null;
    }

    /**
     * Gets bookmark items.
     *
     * @return the bookmark items
     */
    public JSONArray getBookmarkItems() {
        return bookmarkItems;
    }

    /**
     * Sets bookmark items.
     *
     * @param jsonArray the json array
     */
    public void setBookmarkItems(JSONArray jsonArray) {
        // The field is static, so this replaces the bookmark list for every store instance.
        bookmarkItems = jsonArray;
    }

    /**
     * Load bookmark items.
     */
    public void loadBookmarkItems() {
        BookmarkDatabase db = BookmarkDatabase.getInstance();
        boolean abc = SettingPrefs.isWordPositionAbc();
        // Ordering by word in alphabetical mode and by position otherwise makes the 1-based array
        // index match the order the reader walks in.
        bookmarkItems = db.getItemsOrdered(db.getFavoriteFolderId(), abc ? "word" : "position");
    }

    /**
     * Gets wrong items.
     *
     * @return the wrong items
     */
    public JSONArray getWrongItems() {
        return wrongItems;
    }

    /**
     * Load wrong items.
     */
    public void loadWrongItems() {
        WrongAnswerDatabase db = WrongAnswerDatabase.getInstance();
        boolean abc = SettingPrefs.isWordPositionAbc();
        // Same ordering rule as loadBookmarkItems, read from WrongAnswerDatabase.
        wrongItems = db.getBookmarksOrdered(db.getFavoriteFolderId(), abc ? "word" : "position");
    }

    /**
     * Find item at offset.
     *
     * @param currentPosition the current position
     * @param relativeOffset  the relative offset
     * @return the category item
     */
    public CategoryItem findItemAtOffset(int currentPosition, int relativeOffset) {
        String selectQuery;
        // Both comparisons are between constants, so the operator is always ">" and the order
        // "ASC", and the query always looks forward.
        String comparisonOperator = (Direction.NEXT == Direction.NEXT) ? ">" : "<";
        String order = (Direction.NEXT == Direction.NEXT) ? "ASC" : "DESC";
        String orderColumn = !SettingPrefs.isWordPositionAbc() ? "categories_items.position" : "categories_items.position_abc";
        // OFFSET skips rows after the strictly greater position, e.g. position 10 with offset 2
        // returns the third row after 10; only the id list is used, whatever the mask setting.
        selectQuery = String.format(Locale.US, "SELECT %s FROM categories_items " + " INNER JOIN items ON categories_items.item_id = items.id " + " WHERE %s %s %d AND categories_items.category_id in ( %s ) " + " AND delete_flag=1 " + " ORDER BY %s %s " + "  LIMIT 1" + "  OFFSET %d",
                allColumns, orderColumn, comparisonOperator, currentPosition, getCategoryIdList(), orderColumn, order, relativeOffset);
        JSONObject row = DbUtils.queryObject(getReadableDb(), selectQuery);
        if (null != row) {
            attachCategory(row);
        }
        return CategoryItem.fromJson(row);
    }

    /**
     * List items from json array.
     *
     * @param currentPosition the current position
     * @param relativeOffset  the relative offset
     * @return the json array
     */
    public JSONArray listItemsFrom(int currentPosition, int relativeOffset) {
        String selectQuery;
        String orderColumn = !SettingPrefs.isWordPositionAbc() ? "categories_items.position" : "categories_items.position_abc";
        String order = "ASC";
        // Positions are inclusive here and relativeOffset is used as a LIMIT, e.g. (10, 5) returns
        // up to 5 rows starting at position 10.
        selectQuery = String.format(Locale.US, "SELECT %s FROM categories_items " + " INNER JOIN items ON categories_items.item_id = items.id " + " WHERE (%s >= %d) " + " AND categories_items.category_id in ( %s ) " + " AND delete_flag=1 " + "ORDER BY %s " + order + " LIMIT %d ",
                allColumns, orderColumn, currentPosition, getCategoryIdList(), orderColumn, relativeOffset);
        return DbUtils.queryArray(getReadableDb(), selectQuery, null);
    }

    /**
     * List all items ordered json array.
     *
     * @return the json array
     */
    public JSONArray listAllItemsOrdered() {
        String selectQuery;
        // Every non-deleted item of the selection in the column the current setting picks.
        String orderColumn = SettingPrefs.isWordPositionAbc() ? "categories_items.position_abc" : "categories_items.position";
        String order = "ASC";
        selectQuery = String.format(Locale.US, "SELECT %s FROM categories_items " + " INNER JOIN items ON categories_items.item_id = items.id " + " WHERE categories_items.category_id in ( %s ) " + " AND delete_flag=1 " + "ORDER BY %s " + order,
                allColumns, getCategoryIdList(), orderColumn);
        return DbUtils.queryArray(getReadableDb(), selectQuery, null);
    }

    /**
     * Find item by key category item.
     *
     * @param key the key
     * @return the category item
     */
    public CategoryItem findItemByKey(String key) {
        String encodedKey = null;
        FieldCodec codec = new FieldCodec();
        try {
            // Keys are stored encoded, so the lookup value is encoded the same way; an encoding
            // failure or a null result returns null.
            encodedKey = FieldCodec.toStorageString(codec.encode(key));
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        if (encodedKey == null) {
            return null;
        }
        // Only categories with id 100 or more and items of type 1 are searched, and
        // sqlEscapeString quotes the encoded key for SQL.
        String selectQuery = String.format(Locale.US,
                "SELECT %s FROM categories_items " + " INNER JOIN items ON categories_items.item_id = items.id "
                        + " WHERE categories_items.category_id >= 100 AND " + "items.item_type = 1 AND items.key = %s"
                        + "    " + "LIMIT 1 ",
                allColumns, DatabaseUtils.sqlEscapeString(encodedKey));
        JSONObject row = DbUtils.queryObject(getReadableDb(), selectQuery);
        if (null != row) {
            attachCategory(row);
        }
        return CategoryItem.fromJson(row);
    }

    /**
     * Self t.
     *
     * @return the t
     */
    protected T self() {

        // Unchecked cast: the subclass must itself be of type T for the fluent return values to be
        // correct.
        return (T) this;
    }
}
