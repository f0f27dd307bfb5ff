/*
 * Shows the error-report checklist for one CategoryItem. onCreate binds the views. Each attach to
 * the window builds a fresh adapter, loads its rows, wires the buttons and applies the theme. OK
 * calls submitReport and then dismisses. submitReport maps each checked title back to a code from
 * 1 to 6 by comparing it with the string resources, joins the codes with commas, and posts them
 * with the item's position and category. setCategoryItem has to be called before the dialog is
 * shown, because both the adapter and the submission read that item.
 */
package alib.wordcommon.errorreport;

import alib.wordcommon.AppNavigator;
import alib.wordcommon.BaseDialog;
import alib.wordcommon.R;
import alib.wordcommon.ThemeResources;
import alib.wordcommon.model.CategoryItem;
import alib.wordcommon.storage.CategoryItemStore;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import java.util.HashMap;
import java.util.List;

import lib.page.core.app.BaseApplication;
import lib.page.core.app.util.ToastUtils;

import org.json.JSONObject;

public class ErrorReportDialog extends BaseDialog {
	
    private ErrorReportAdapter adapter;
    
    private CategoryItem categoryItem;
    
    private LinearLayout titleLayout;
    private RecyclerView contentList;
    private Button cancelButton;
    private Button okButton;
    
	public ErrorReportDialog(Context context) {
		super(context);
	}
	
	public void setCategoryItem(CategoryItem categoryItem) {
		this.categoryItem = categoryItem;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.dialog_error_report);
		
		titleLayout = (LinearLayout) findViewById(R.id.layout_title);
		contentList = (RecyclerView) findViewById(R.id.list_content);
		
		cancelButton = (Button) findViewById(R.id.button_cancel);
		okButton = (Button) findViewById(R.id.button_ok);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();

		// Runs on every attach and creates a new adapter, so earlier checkmarks are not kept.
		loadItems();
		setupButtons();

        applyTheme();
	}
	
	private void loadItems() {
		setupAdapter();
		adapter.loadItems();
	}

    private void setupAdapter() {
        if (contentList instanceof RecyclerView) {
            adapter = new ErrorReportAdapter(categoryItem);
        }
        contentList.setAdapter(adapter);
    }
	
	private void setupButtons() {
		cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	dismiss();
            }
        });
		
		okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// The request is only queued before dismissal. Its reply arrives later and is
            	// shown with an app-level toast, so no dialog views are needed.
            	submitReport();
            	dismiss();
            }
        });
	}
	
	/**
	 * Package-private so that a subclass in this package can change the thread it runs on.
	 */
	void submitReport() {
		final Context context = BaseApplication.getAppContext();
		
		List<Object> items = adapter.getItems();
		String answerType = null;
		for (int i = 0; i < items.size(); i++) {
			@SuppressWarnings("rawtypes")
			HashMap item = (HashMap) items.get(i);
			String title = (String) item.get("title");
			boolean isChecked = item.get("checked") == "1";
			if (isChecked) {
				String code = null;
				// Codes follow the resource order. For example, checking the first and fourth
				// reasons gives "1,4".
				if (title.contentEquals(context.getString(R.string.error_report1))) {
					code = "1";
				}
				else if (title.contentEquals(context.getString(R.string.error_report2))) {
					code = "2";
				}
				else if (title.contentEquals(context.getString(R.string.error_report3))) {
					code = "3";
				}
				else if (title.contentEquals(context.getString(R.string.error_report4))) {
					code = "4";
				}
				else if (title.contentEquals(context.getString(R.string.error_report5))) {
					code = "5";
				}
				else if (title.contentEquals(context.getString(R.string.error_report6))) {
					code = "6";
				}
				
				// A checked title that matches none of the strings leaves code null, and "null" is
				// added to the list.
				if (answerType == null) {
					answerType = code;
				}
				else {
					answerType += ("," + code);
				}
			}
		}
		
		// With nothing checked, no request is sent and no toast appears.
		if (answerType != null) {
            CategoryItemStore contentStore = AppNavigator.getContentStore();
    		// In planned mode the item's planned position is sent, and otherwise its alphabetical
    		// position. The "order" parameter carries the mode's string form.
    		int order = contentStore.getMode() == CategoryItemStore.Mode.PLANNED 
    			? categoryItem.position_in_category : categoryItem.position_abc_in_category;
			// The category title comes from the store's copy of the item, found by item id.
			String categoryTitle = contentStore.findItemById(categoryItem.item.id).category.title;
			String version = AppNavigator.getVersionName();
			String appName = context.getResources().getString(R.string.app_name);
			String pkg = context.getPackageName();

    		AndroidNetworking.post("http://api.publisher.example/vocabapp/insert_anwer_wrong.php")
    			.addBodyParameter("app_name", appName)
    			.addBodyParameter("item_id", String.valueOf(categoryItem.item.id))
    			.addBodyParameter("order", String.valueOf(contentStore.getMode()))
    			.addBodyParameter("category_name", categoryTitle)
    			.addBodyParameter("position_in_category", String.valueOf(order))
    			.addBodyParameter("answer_type", answerType)
    			.addBodyParameter("package_name", pkg)
    			.addBodyParameter("version", version)
    			.addBodyParameter("api_level", "1")
    			.setPriority(Priority.MEDIUM)
    			.build().getAsJSONObject(new JSONObjectRequestListener() {
		            @Override
		            public void onResponse(JSONObject response) {
		            	ToastUtils.show(alib.wordcommon.R.string.send_report_ok, Toast.LENGTH_SHORT);
		            }
		            @Override
		            public void onError(ANError e) {
		            	ToastUtils.show(alib.wordcommon.R.string.send_report_error, Toast.LENGTH_SHORT);
		            }
		        });
		}
	}

    private void applyTheme() {
        titleLayout.setBackgroundColor(ThemeResources.getAccentColor());

        ThemeResources.styleDialogButton(cancelButton);
        ThemeResources.styleDialogButton(okButton);
    }
}
