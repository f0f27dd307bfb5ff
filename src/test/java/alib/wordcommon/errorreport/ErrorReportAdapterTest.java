/*
 * Checks which error report reasons the adapter offers for an item, given only its category id and
 * item type. The reasons helper builds a bare CategoryItem and loads the adapter. It then turns
 * each row's title back into a reason number by matching it against the six report strings,
 * numbered 1 to 6 in order.
 */
package alib.wordcommon.errorreport;

import static org.junit.Assert.assertEquals;

import alib.wordcommon.R;
import alib.wordcommon.model.Category;
import alib.wordcommon.model.CategoryItem;
import alib.wordcommon.model.Item;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ErrorReportAdapterTest {

    @Test
    public void eachItemGetsTheReasonsOfItsCategoryAndType() {
        // Categories 100 and 49 with type 1 get reasons 1 to 5. Category 50 with type 4 and
        // category 99 with type 1 both get 1, 2 and 6. Category 2000 with type 4 gets only 4 and
        // 5.
        assertEquals("[1, 2, 3, 4, 5]", reasons(100, 1));
        assertEquals("[4, 5]", reasons(2000, 4));
        assertEquals("[1, 2, 6]", reasons(50, 4));
        assertEquals("[1, 2, 6]", reasons(99, 1));
        assertEquals("[1, 2, 3, 4, 5]", reasons(49, 1));
    }

    private static String reasons(int categoryId, int itemType) {
        CategoryItem ci = new CategoryItem();
        ci.category = new Category();
        ci.category.id = categoryId;
        ci.item = new Item();
        ci.item.item_type = itemType;
        ErrorReportAdapter adapter = new ErrorReportAdapter(ci);
        adapter.loadItems();
        Context context = RuntimeEnvironment.getApplication();
        int[] titles = { R.string.error_report1, R.string.error_report2, R.string.error_report3,
                R.string.error_report4, R.string.error_report5, R.string.error_report6 };
        List<Integer> codes = new ArrayList<>();
        for (Object row : adapter.getItems()) {
            for (int i = 0; i < titles.length; i++) {
                // A title that matches none of the strings adds nothing, so unknown rows drop out
                // of the result instead of failing here.
                if (context.getString(titles[i]).equals(((HashMap<?, ?>) row).get("title"))) codes.add(i + 1);
            }
        }
        return codes.toString();
    }
}
