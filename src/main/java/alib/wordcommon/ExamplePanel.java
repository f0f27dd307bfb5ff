/*
 * Drives a word's detail panel: bindViews finds the header and two containers inside the given
 * layout and must run before showExample or styleHeader. showExample makes the panel visible and
 * refills both containers for the given item on each call.
 */
package alib.wordcommon;

import alib.wordcommon.moreinfo.WordInfoView;
import alib.wordcommon.model.CategoryItem;
import alib.wordcommon.model.content.WordContent;
import alib.wordcommon.setting.SettingPrefs;
import alib.wordcommon.util.DisplayUtils;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ExamplePanel {
	protected LinearLayout parentLayout;
	protected LinearLayout exampleParent;
	protected TextView exampleHeader;
	protected LinearLayout additionalInfoParent;

	public void bindViews(LinearLayout parentLayout) {
		this.parentLayout = parentLayout;
		exampleHeader = (TextView) parentLayout.findViewById(R.id.header_example);
		exampleParent = (LinearLayout) parentLayout.findViewById(R.id.layout_example_parent);
		additionalInfoParent = (LinearLayout) parentLayout.findViewById(R.id.layout_additional_info_parent);
	}
	
	/**
	 * 세부 정보 panel을 보이도록 parentLayout의 visibility를 visible로 변경해주고 내부 데이터를 바인딩한다.
	 */
	public void showExample(Activity activity, CategoryItem categoryItem) {
		// The item's content must be a WordContent, or this cast throws ClassCastException.
		String example = ((WordContent)categoryItem.item.getContent()).example;
		
		parentLayout.setVisibility(View.VISIBLE);
		exampleHeader.setVisibility(View.VISIBLE);

		SettingPrefs.incrementConjugationAbbreviation();

		// DisplayUtils.bindExamples로 예문을 표시
		exampleParent.removeAllViews();
		exampleParent.setOrientation(LinearLayout.VERTICAL);
		DisplayUtils.bindExamples(exampleParent, categoryItem);

		// Both containers are emptied before binding, so showing another item replaces the
		// previous item's views instead of appending to them.
		additionalInfoParent.removeAllViews();
		// 단어 세부 정보 영역 바인딩
		WordInfoView.showWordInfo(activity, categoryItem, additionalInfoParent);

	}

	public void styleHeader() {
		ThemeResources.styleDetailHeader(exampleHeader);
	}
}
