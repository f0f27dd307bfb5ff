/*
 * Drives a row of three toggle buttons that put the shown item at level 1, 2 or 3 in
 * StudyRepository, or take it off that level. bindViews must run before setListeners, refresh,
 * updateVisibility or updateStyle, since they all use the button fields; initStore and setItem
 * must run before the first click. Each click writes to the repository and then calls refresh,
 * which reads the stored level back and selects the matching button. The same refresh also decides
 * whether the buttons carry text labels, from a counter kept across launches in preferences.
 */
package alib.wordcommon;

import alib.wordcommon.db.StudyRepository;
import alib.wordcommon.util.DisplayUtils;
import alib.wordcommon.model.CategoryItem;
import alib.wordcommon.repeat.RepeatManager;
import alib.wordcommon.setting.SettingPrefs;

import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import lib.page.core.app.BaseApplication;
import lib.page.core.app.PreferenceUtils;
import lib.page.core.app.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LearnLevelButtons {
	/**
	 * -1 means the counter has not yet been read from preferences; being static, one count is
	 * shared by every instance.
	 */
	private static int hintShownCount = -1;

	protected LinearLayout layout;

	protected Button unknownButton;
	protected Button uncertainButton;
	protected Button learnedButton;

	private StudyRepository learnLevelStore;
	private CategoryItem item;

	protected void initStore() {
		learnLevelStore = StudyRepository.getInstance();
	}

	public void bindViews(LinearLayout parent) {
		layout = parent;
		unknownButton = layout.findViewById(R.id.button_unknown);
		uncertainButton = layout.findViewById(R.id.button_uncertain);
		learnedButton = layout.findViewById(R.id.button_learned);
	}

	public void setItem(CategoryItem item) {
		this.item = item;
	}

	protected void setListeners() {
		unknownButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DisplayUtils.applyPressEffect(unknownButton);
				markUnknown(v);
			}
		});
		uncertainButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DisplayUtils.applyPressEffect(uncertainButton);
				markUncertain(v);
			}
		});
		learnedButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DisplayUtils.applyPressEffect(learnedButton);
				markLearned(v);
			}
		});
	}

	private void markUnknown(View v) {
		// The selected state is set by refresh from the stored level, so clicking an already
		// selected button removes the item from level 1; otherwise level 1 is stored and a toast
		// confirms it.
		if (v.isSelected()) {
			learnLevelStore.removeItem(1, item.item.id);
		} else {
			learnLevelStore.setLevel(1, item);
			ToastUtils.show(R.string.text_learnlevel_item_added_unknown, Toast.LENGTH_SHORT);
		}
		refresh(item);
	}

	private void markUncertain(View v) {
		if (v.isSelected()) {
			learnLevelStore.removeItem(2, item.item.id);
		} else {
			learnLevelStore.setLevel(2, item);
			ToastUtils.show(R.string.text_learnlevel_item_added_uncertain, Toast.LENGTH_SHORT);
		}
		refresh(item);
	}

	private void markLearned(View v) {
		if (v.isSelected()) {
			learnLevelStore.removeItem(3, item.item.id);
			// The learned button also sets RepeatManager's delete flag for the item: 1 when the
			// level-3 mark is removed, 0 when it is added.
			RepeatManager.getInstance().setDeleteFlag(item, 1);
		} else {
			learnLevelStore.setLevel(3, item);
			RepeatManager.getInstance().setDeleteFlag(item, 0);
			ToastUtils.show(R.string.text_learnlevel_item_added_unknown_uncertain, Toast.LENGTH_SHORT);
		}
		refresh(item);
	}

	public void refresh(CategoryItem item) {
		// All three are cleared first so that at most one stays selected; an item with no record,
		// or with a level other than 1 to 3, leaves none selected.
		unknownButton.setSelected(false);
		uncertainButton.setSelected(false);
		learnedButton.setSelected(false);

		JSONObject existing = StudyRepository.getInstance().findItem(item.item_id);
		if (existing != null) {
			int level = 0;
			try {
				level = existing.getInt("level");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (level == 1) {
				unknownButton.setSelected(true);
			} else if (level == 2) {
				uncertainButton.setSelected(true);
			} else if (level == 3) {
				learnedButton.setSelected(true);
			}
		}

		// shouldShowHint advances the shared counter on every call, so each refresh, including the
		// one after every click, uses up one of the labelled showings.
		if (shouldShowHint()) {
			Resources res = BaseApplication.getAppContext().getResources();
			unknownButton.setText(res.getString(R.string.dialog_category_toplevel_unknown_title));
			uncertainButton.setText(res.getString(R.string.dialog_category_toplevel_uncertain_title));
			learnedButton.setText(res.getString(R.string.dialog_category_toplevel_learned_title));
		} else {
			unknownButton.setText("");
			uncertainButton.setText("");
			learnedButton.setText("");
		}
	}

	public static boolean shouldShowHint() {
		// The stored count is read only once per process; after that the in-memory value is used
		// and written back.
		if (hintShownCount == -1) {
			hintShownCount = PreferenceUtils.getInt("show_text_for_learnlevel_button", 0);
		}
		// Example: a stored count of 14 shows the labels, raises the count to 15 and saves it; the
		// next call finds 15 < 15 false, returns false and writes nothing more.
		boolean shouldShow = hintShownCount < 15;
		if (shouldShow) {
			hintShownCount++;
			PreferenceUtils.putInt("show_text_for_learnlevel_button", hintShownCount);
		}
		return shouldShow;
	}

	public void updateVisibility() {
		// INVISIBLE, unlike GONE, keeps the two hidden buttons' space, so the learned button stays
		// in place; it is shown in both cases.
		if (SettingPrefs.isShowLearnLevelButton()) {
			unknownButton.setVisibility(View.VISIBLE);
			uncertainButton.setVisibility(View.VISIBLE);
		} else {
			unknownButton.setVisibility(View.INVISIBLE);
			uncertainButton.setVisibility(View.INVISIBLE);
		}
		learnedButton.setVisibility(View.VISIBLE);
	}

	public void updateStyle() {
		Resources resources = BaseApplication.getAppContext().getResources();
		// Picks the row background and each button's top drawable for the dark or light theme.
		if (ThemeResources.isDarkTheme()) {
			layout.setBackgroundResource(R.drawable.learnlevel_button_bg_dark);

			unknownButton.setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(R.drawable.selector_main_learnlevel_unknown_black),
					null, null);
			uncertainButton.setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(R.drawable.selector_main_learnlevel_uncertain_black),
					null, null);
			learnedButton.setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(R.drawable.selector_main_learnlevel_learned_black), null,
					null);
		} else {
			layout.setBackgroundResource(R.drawable.learnlevel_button_bg_light);

			unknownButton.setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(R.drawable.selector_main_learnlevel_unknown_light), null,
					null);
			uncertainButton.setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(R.drawable.selector_main_learnlevel_uncertain_light),
					null, null);
			learnedButton.setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(R.drawable.selector_main_learnlevel_learned_light), null,
					null);
		}
	}
}
