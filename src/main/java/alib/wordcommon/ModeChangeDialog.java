/*
 * Dialog that lets the user pick one of four study modes, shown as rows with radio buttons.
 * onCreate inflates the layout and finds every view; then, each time the dialog is attached to its
 * window, the saved mode is restored, click handlers are wired and theme colors applied, in that
 * order. The pick stays in selectedMode until OK writes it to SettingPrefs and restarts the main
 * activity, while Cancel only dismisses. The stored strings "study", "board", "quiz" and "random"
 * are the same ones AppNavigator.getStudyMode reads.
 */
package alib.wordcommon;

import alib.wordcommon.setting.SettingPrefs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

public class ModeChangeDialog extends BaseDialog {
	private LinearLayout titleLayout;
	private LinearLayout contentLayout;
	private LinearLayout studyLayout;
	private LinearLayout coverLayout;
	private LinearLayout quizLayout;
	private LinearLayout randomLayout;
	
	private RadioButton studyRadio;
	private RadioButton coverRadio;
	private RadioButton quizRadio;
	private RadioButton randomRadio;
	
	private TextView studyText;
	private TextView coverText;
	private TextView quizText;
	private TextView randomText;
	
	private Button cancelButton;
	private Button okButton;
	
	private View coverDivider;
	private View quizDivider;
	private View randomDivider;
	private View buttonDivider;
	
	/**
	 * NON means nothing selected: parseMode returns it for any stored value it does not recognise,
	 * and it checks no radio.
	 */
	private Mode selectedMode = Mode.NON;
	
	/**
	 * COVER is stored as "board"; parseMode and modeToString hold the mapping in both directions.
	 */
	private static enum Mode{
		STUDY,COVER,QUIZ,RAMDOM,NON
	}
	
	public ModeChangeDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_mode_change);
		
		titleLayout = (LinearLayout) findViewById(R.id.layout_title);
		contentLayout = (LinearLayout) findViewById(R.id.layout_content);
		studyLayout = (LinearLayout) findViewById(R.id.layout_study);
		coverLayout = (LinearLayout) findViewById(R.id.layout_cover);
		quizLayout = (LinearLayout) findViewById(R.id.layout_quiz);
		randomLayout = (LinearLayout) findViewById(R.id.layout_random);
		
		studyRadio = (RadioButton) findViewById(R.id.radio_study);
		coverRadio = (RadioButton) findViewById(R.id.radio_cover);
		quizRadio = (RadioButton) findViewById(R.id.radio_quiz);
		randomRadio = (RadioButton) findViewById(R.id.radio_random);
		
		studyText = (TextView) findViewById(R.id.text_study);
		coverText = (TextView) findViewById(R.id.text_cover);
		quizText = (TextView) findViewById(R.id.text_quiz);
		randomText = (TextView) findViewById(R.id.text_random);
		
		cancelButton = (Button) findViewById(R.id.button_cancel);
		okButton = (Button) findViewById(R.id.button_ok);
		
		findDividers();
	}
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Runs on every attach, so reopening the dialog shows the saved mode rather than a pick
		// that was never confirmed.
		restoreMode();
		setClickListeners();
		// The fields used here are already set, because onCreate finds the views before the window
		// is attached.
		applyTheme();
	}

	private void restoreMode() {
		String modeString = SettingPrefs.getStudyMode();
		Mode mode = parseMode(modeString);
		setMode(mode);
	}
	
	private void setClickListeners() {
		// Whole rows take the clicks; each row handler only updates selectedMode and the radios,
		// and nothing is saved until OK.
		studyLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setMode(Mode.STUDY);
			}
		});
		
		coverLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setMode(Mode.COVER);
			}
		});
		
		quizLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setMode(Mode.QUIZ);
			}
		});
		
		randomLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setMode(Mode.RAMDOM);
			}
		});
		
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Persists the chosen mode; NON is stored as "", which AppNavigator.getStudyMode
				// does not treat as random. The main screen comes back through onResume, which
				// swaps learning and quiz when the mode changed.
				SettingPrefs.setStudyMode(modeToString(selectedMode));
				// Casts the dialog's context to Activity, so the dialog must be created with an
				// Activity.
				AppNavigator.restartMainActivity((Activity) context);
				dismiss();
			}
		});
	}

	/**
	 * Unchecks all four radios before checking the one for mode, which keeps at most one checked;
	 * NON leaves all four unchecked.
	 */
	private void setMode(Mode mode) {
		selectedMode = mode;
		studyRadio.setChecked(false);
		coverRadio.setChecked(false);
		quizRadio.setChecked(false);
		randomRadio.setChecked(false);
		// 선택한 모드에 따라서 체크
		if(mode == Mode.STUDY){
			studyRadio.setChecked(true);
		}else if(mode == Mode.COVER){
			coverRadio.setChecked(true);
		}else if(mode == Mode.QUIZ){
			quizRadio.setChecked(true);
		}else if(mode == Mode.RAMDOM){
			randomRadio.setChecked(true);
		}
	}
	
	/**
	 * TextUtils.equals accepts null, so a null stored mode falls through to NON, as do "" and any
	 * unknown string. Example: "board" gives COVER.
	 */
	private Mode parseMode(String mode){
		Mode result = Mode.NON;
		if(TextUtils.equals(mode, "study")){
			result = Mode.STUDY;
		}else if(TextUtils.equals(mode, "board")){
			result = Mode.COVER;
		}else if(TextUtils.equals(mode, "quiz")){
			result = Mode.QUIZ;
		}else if(TextUtils.equals(mode, "random")){
			result = Mode.RAMDOM;
		}
		return result;
	}
	
	/**
	 * Inverse of parseMode; NON yields "", which parseMode reads back as NON.
	 */
	private String modeToString(Mode mode){
		String result = "";
		if(mode == Mode.STUDY){
			result = "study";
		}else if(mode == Mode.COVER){
			result = "board";
		}else if(mode == Mode.QUIZ){
			result = "quiz";
		}else if(mode == Mode.RAMDOM){
			result = "random";
		}
		return result;
	}
	private void applyTheme() {
		// 타이틀, 컨텐츠 영역의 배경색 지정
		titleLayout.setBackgroundColor(ThemeResources.getAccentColor());
		contentLayout.setBackgroundColor(ThemeResources.getBackgroundColor());
		// 리스트 아이템 테마 색상 적용 
		ThemeResources.styleListItem(studyLayout, studyText);
		ThemeResources.styleListItem(coverLayout, coverText);
		ThemeResources.styleListItem(quizLayout, quizText);
		ThemeResources.styleListItem(randomLayout, randomText);
		// 라디오 버튼 테마 적용
		studyRadio.setButtonDrawable(ThemeResources.getRadioButtonDrawable());
		coverRadio.setButtonDrawable(ThemeResources.getRadioButtonDrawable());
		quizRadio.setButtonDrawable(ThemeResources.getRadioButtonDrawable());
		randomRadio.setButtonDrawable(ThemeResources.getRadioButtonDrawable());
		// 버튼 테마 색상 적용 
		ThemeResources.styleDialogButton(cancelButton);
		ThemeResources.styleDialogButton(okButton);
		// 구분선 테마 색상 적용 
		applyDividerColors();
	}

	private void findDividers() {
		coverDivider = findViewById(R.id.divider_cover);
		quizDivider = findViewById(R.id.divider_quiz);
		randomDivider = findViewById(R.id.divider_random);
		buttonDivider = findViewById(R.id.divider_button);
	}

	/**
	 * The three list dividers share the list divider color, and the divider above the buttons uses
	 * the separate button divider color.
	 */
	private void applyDividerColors() {
		coverDivider.setBackgroundColor(ThemeResources.getListDividerColor());
		quizDivider.setBackgroundColor(ThemeResources.getListDividerColor());
		randomDivider.setBackgroundColor(ThemeResources.getListDividerColor());
		buttonDivider.setBackgroundColor(ThemeResources.getButtonDividerColor());
	}

}
