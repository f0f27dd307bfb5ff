/*
 * Two static helpers for category queries: one turns a comma-separated column list into aliased
 * SQL select terms, and the other totals the masks of a set of categories.
 */
package alib.wordcommon.storage;

import alib.wordcommon.model.Category;

import java.util.Set;

import lib.page.core.util.LogUtils;

public class CategoryQuery {

    public static String buildAliasedColumns(String from, String columnsCSV) {
        // Splitting on commas with optional surrounding whitespace means from "items" and "id,
        // word" gives "items.id AS items_id,items.word AS items_word".
        return rx.observables.StringObservable.join(rx.Observable.from(columnsCSV.split("\\s*,\\s*")).map(t -> String.format("%s.%s AS %s_%s", from, t, from, t)), ",").toBlocking().single();
    }

    public static long sumCategoryMasks(Set<Category> categories) {
        long sum = 0;

        // An empty set returns 0.
        for (Category c : categories) {
            sum += Long.valueOf(c.mask);
            LogUtils.logError("findFirstCategoryItem selectedCategoriesMask >> " + c.mask);
        }

        return sum;
    }
}
