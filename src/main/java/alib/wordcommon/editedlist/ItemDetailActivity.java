/*
 * Shows one item's detail, including its learn-level panel. loadItem takes the item id and header
 * either from a ProductData "item" extra or from the item_id, icon and title extras. It then
 * resolves the CategoryItem through a content store fetched lazily. showContent fills the header,
 * the content area and the panel, and relies on loadItem having run first. The screen finishes
 * whenever it is stopped; close and back both return result code 1020.
 */
package alib.wordcommon.editedlist;

import alib.wordcommon.AppNavigator;
import alib.wordcommon.BaseLockActivity;
import alib.wordcommon.R;
import alib.wordcommon.ThemeResources;
import alib.wordcommon.model.CategoryItem;
import alib.wordcommon.model.ProductData;
import alib.wordcommon.search.LearnLevelPanel;
import alib.wordcommon.storage.CategoryItemStore;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ItemDetailActivity extends BaseLockActivity {
    LinearLayout titleLayout;
    TextView titleView;
    ImageView iconView;
    LearnLevelPanel learnLevelPanel;
    Button closeButton;

    /**
     * -1 when the extras are absent; showContent sets the header only when both are positive.
     */
    private int iconRes;
    private int titleRes;
    private CategoryItem item;
    private WLLayoutWordContentArea contentArea;
    private CategoryItemStore store;

    void onCloseClicked() {
        finishWithResult();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ThemeResources.applyActionBarStatusBar(this);
        initData();
    }

    private void initData() {
        loadItem();

        // Attached after loadItem has resolved the item.
        learnLevelPanel.attach(this);
    }

    private void loadItem() {
        Intent intent = getIntent();

        // 팝업 검색에서 넘어오는 경우
        ProductData result = intent.getParcelableExtra("item");
        int itemId;
        // A ProductData extra takes precedence; its header is the fixed search icon and title.
        if (result != null) {
            iconRes = R.drawable.search_white;
            titleRes = R.string.search_result_popup_title;
            itemId = result.getItem_id();
        } else {
            iconRes = intent.getIntExtra("icon", -1);
            titleRes = intent.getIntExtra("title", -1);
            itemId = intent.getIntExtra("item_id", -1);
        }

        // With no item_id extra, the lookup uses -1.
        item = getStore().findItemById(itemId);
    }

    public void showContent() {
        // Resource ids are positive, so the -1 default leaves the header as the layout defines it.
        if (iconRes > 0 && titleRes > 0) {
            iconView.setImageResource(iconRes);
            titleView.setText(getString(titleRes));
        }
        contentArea = (WLLayoutWordContentArea) findViewById(R.id.layout_word_content_area);
        contentArea.bind(this, this, false, item);
        learnLevelPanel.bindItem(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshTheme();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing on every stop means leaving this screen closes it instead of keeping it in the
        // back stack.
        finish();
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    private void finishWithResult() {
        // Callers receive result code 1020 on both back press and onCloseClicked.
        setResult(1020);
        finish();
    }

    private void refreshTheme() {
        titleLayout.setBackgroundResource(ThemeResources.getDialogHeaderDrawable());
        learnLevelPanel.updateStyle();
        
        ThemeResources.styleDialogButton(closeButton);
    }

    /**
     * The content store is fetched from AppNavigator on first use and reused afterwards.
     */
    public CategoryItemStore getStore() {
        if (store == null) {
            store = AppNavigator.getContentStore();
        }
        return store;
    }
}
