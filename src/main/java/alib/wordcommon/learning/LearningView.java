/*
 * Shows one word card on the learning screen and switches it between two layouts: a beginner
 * layout with an optional picture, and a detailed layout with grammar, examples and an
 * error-report button. bindItem fills the views from a CategoryItem and picks the layout from its
 * category, and click handlers switch modes afterwards. Both sides read and write one persisted
 * "more button clicked" flag in PreferenceStore, so the chosen mode carries over to the next word.
 * setFragment must be called and the view fields bound before reset, bindItem or any handler runs,
 * because almost every method reaches through fragment and these fields.
 */
package alib.wordcommon.learning;

import alib.wordcommon.ExamplePanel;
import alib.wordcommon.AppNavigator;
import alib.wordcommon.R;
import alib.wordcommon.ThemeResources;
import alib.wordcommon.errorreport.ErrorReportDialog;
import alib.wordcommon.util.DisplayUtils;
import alib.wordcommon.model.CategoryItem;
import alib.wordcommon.model.Item;
import alib.wordcommon.model.content.WordContent;
import alib.wordcommon.storage.BookmarkDatabase;
import alib.wordcommon.storage.WrongAnswerDatabase;
import alib.wordcommon.storage.PreferenceStore;
import alib.wordcommon.tts.SpeechController;
import alib.wordcommon.tts.help.TtsHelpDialog;

import android.annotation.TargetApi;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import lib.page.core.app.BaseApplication;
import lib.page.core.app.PreferenceUtils;
import lib.page.core.app.util.FontUtils;
import lib.page.core.ng.common.base.TextColorUtils;

public class LearningView {
	
	/**
	 * Owning screen; supplies the current item, the activity, the scroll container and the
	 * presenter used by several methods below.
	 */
	LearningFragment fragment;
	
	LinearLayout wordContainer;
    TextView mainWord;
    LinearLayout voiceSymbolContainer;
    TextView voiceSymbol;
    ImageView voiceTtsButton;
    TextView voice2Symbol;
    LinearLayout conciseContainer;
    LinearLayout grammerContainer;
    TextView grammer;
    TextView concise;
    LinearLayout beginnerImageOpenLayout;
    TextView beginnerImageOpenText;
    LinearLayout beginnerImageCloseLayout;
    LinearLayout beginnerGuideLayout;
    ImageView beginnerTriangle;
    LinearLayout beginnerBubble;
    TextView beginnerGuideText1;
    TextView beginnerGuideText2;
    ImageView beginnerImage;
    LinearLayout moreDetailButton;
    TextView moreDetailText;
    LinearLayout exampleArea;
    ExamplePanel examplesPresenter;
    LinearLayout reportErrorButton;
    TextView reportErrorText;

    /**
     * Assigned by the subclass; filled with the current item and shown when the report button is
     * tapped.
     */
    ErrorReportDialog reportDialog;

    
	/**
	 * Casts to LearningFragment, so passing any other Fragment subclass throws ClassCastException
	 * here.
	 */
	public void setFragment(Fragment learningFragment) {
		this.fragment = (LearningFragment) learningFragment;
	}
    
    /**
     * Restores the card to its starting state by binding the example panel to exampleArea again,
     * applying fonts and hiding the beginner picture and the report button.
     */
    @SuppressWarnings("deprecation")
	public void reset(){
        
    	// 예문 프리젠터
    	examplesPresenter.bindViews(exampleArea);
    	
        // 폰트 설정
        setFonts();
                
        // 초보자용 이미지를 제거합니다.
        beginnerImage.setVisibility(View.GONE);
        
        // set default state
        reportErrorButton.setVisibility(View.GONE);

    }
    
    // 한단어 배경을 눌렀을 때.
    void onWordClick(View view) {
    	playWord();
    }

    /**
     * Does nothing when there is no current item, and speaks nothing when the content is not a
     * WordContent. The TTS help check runs before speaking, both on a tap and on auto-play from
     * bindItem.
     */
    private void playWord() {
    	CategoryItem categoryItem = fragment.getCurrentItem();
        if(categoryItem!= null) {
            showTtsHelp();

            Item item = categoryItem.item;
            if(item.getContent() instanceof WordContent) {
                String content = ((WordContent) item.getContent()).word;
                SpeechController.getInstance().speak(content);
            }
        }
    }
    
    // 문제 신고 버튼을 눌렀을 때.
    void onReportErrorClick(View view){
        showReportDialog();
    }
    
    /**
     * The dialog receives whatever getCurrentItem returns; no null check is made before showing
     * it.
     */
    private void showReportDialog() {
        // 문제 신고 요청

        reportDialog.setCategoryItem(fragment.getCurrentItem());
        reportDialog.show();
	}
    
    // 상세 보기를 눌렀을 때.
    void onMoreDetailClick(){
    	toggleDetail();
    }
    
    // 초 보 자 용 이미지 열기를 눌렀을 때.
    void showBeginnerImage(){
    	// Storing true in the flag means bindItem loads the picture again for later beginner words
    	// until the user closes it.
    	CategoryItem categoryItem = fragment.getCurrentItem();
        if(categoryItem!= null) {
            Item item = categoryItem.item;
            // 초보자용 이미지를 보여줍니다.
            loadImage(item.main_image);
            // 보기 버튼 상태를 업데이트 합니다.
            PreferenceStore.setMoreButtonClicked(true);
            // 버튼 레이아웃을 설정합니다.
            beginnerGuideLayout.setVisibility(View.GONE);
            beginnerImageOpenLayout.setVisibility(View.GONE);
            beginnerImageCloseLayout.setVisibility(View.VISIBLE);
            // 초보자용 이미지를 보여줍니다.
            beginnerImage.setVisibility(View.VISIBLE);
            reportErrorButton.setVisibility(View.VISIBLE);
        }
    }
    
    // 초 보 자 용 이미지 닫기를 눌렀을 때.
    void hideBeginnerImage(){
    	// 보기 버튼 상태를 업데이트 합니다.
        PreferenceStore.setMoreButtonClicked(false);
        // 버튼 레이아웃을 설정합니다.
        beginnerImageOpenLayout.setVisibility(View.VISIBLE);
        beginnerImageCloseLayout.setVisibility(View.GONE);
        // 초보자용 이미지를 제거합니다.
        beginnerImage.setVisibility(View.GONE);
        reportErrorButton.setVisibility(View.GONE);	
    }
    
    /**
     * Glide loads the image asynchronously, scoped to the fragment's activity and scaled with
     * fitCenter. setAdjustViewBounds lets the ImageView resize to the picture's aspect ratio.
     */
    private void loadImage(String url) {
    	Glide.with(fragment.getActivity())
        .load(url)
        .fitCenter()
        .into(beginnerImage);
    	
        beginnerImage.setAdjustViewBounds(true);
    }
    
    /**
     * Flips the persisted flag, re-applies the detailed layout from the new value, then fills or
     * clears grammar. Example: with the flag false, true is stored, examples and the report button
     * appear, the word container is scrolled into view after 300 ms, and showGrammer(true) runs.
     */
    private void toggleDetail() {        
        boolean clicked = !PreferenceStore.isMoreButtonClicked();
        PreferenceStore.setMoreButtonClicked(clicked);
        applyDetailLayout();
        
        // This scrolls to the detail view when the detail is being opened.
        if(clicked) {
        	fragment.cardManager.contentScroll.scrollToViewDelayed(fragment.cardManager.wordItemContainer, 300L);
        }

        showGrammer(clicked);
    }
    
    /**
     * Needs a current item whose content is a WordContent, otherwise this throws. In detailed mode
     * the reformatted grammar is written back into content.grammer on the content object itself.
     * The report button stays hidden for the favorite and wrong-answer placeholder ids. In concise
     * mode it shows conciseGrammer and hides the examples and the report button.
     */
    void showGrammer(boolean detailed) {
        Item item = fragment.getCurrentItem().item;
        if(detailed) {
            WordContent content = (WordContent) item.getContent();
            if(content.grammer!=null && !content.grammer.contentEquals(""))
            {
                // Only non-empty grammar is reformatted, with 5 passed to grammer_string as is.
                content.grammer = content.grammer_string(5);
            }
            showExamples(content);
            // Visibility follows the value after reformatting, not the original field.
            grammerContainer.setVisibility(TextUtils.isEmpty(content.grammer)? View.GONE: View.VISIBLE);
            grammer.setText(content.grammer);
            reportErrorButton.setVisibility(View.VISIBLE);

            if(item.id == BookmarkDatabase.favoriteItemId || item.id == WrongAnswerDatabase.wrongItemId) {
                reportErrorButton.setVisibility(View.GONE);
            }

        } else {
            WordContent content = (WordContent) item.getContent();
            grammer.setText(content.conciseGrammer());
            exampleArea.setVisibility(View.GONE);
            reportErrorButton.setVisibility(View.GONE);
        }
    }
    
    /**
     * Whether the area is visible depends on examples(MAX_EXAMPLE, false) returning text, but the
     * panel is filled from the current item either way.
     */
    private void showExamples(WordContent content) {
        String examples = content.examples(WordContent.MAX_EXAMPLE, false);
        exampleArea.setVisibility(TextUtils.isEmpty(examples)? View.GONE : View.VISIBLE);
        examplesPresenter.showExample(fragment.getActivity(), fragment.getCurrentItem());
    }
    
    /**
     * Clears letter spacing on the two labels when their text has more than one space-separated
     * word; for example, "More detail" splits into 2 parts. setLetterSpacing exists only from API
     * 21, hence the version check.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    void adjustLetterSpacing(){
        if (moreDetailText.getText().toString().split(" ").length > 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            moreDetailText.setLetterSpacing(0F);
        }
        if (beginnerImageOpenText.getText().toString().split(" ").length > 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            beginnerImageOpenText.setLetterSpacing(0F);
        }
        // 0 dip converts to 0 px, so the concise text gets no extra line spacing and a multiplier
        // of 1.
        concise.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0f, BaseApplication.getAppContext().getResources().getDisplayMetrics()), 1f);
    }
    
    /**
     * Each call passes a preference key together with the app settings' default size as a string.
     */
    void setFontSizes(){
        DisplayUtils.applyFontSize(mainWord, "setting_word_word_font_size", String.valueOf(AppNavigator.getAppSettings().getDefaultWordFontSize()));
        DisplayUtils.applyFontSize(voiceSymbol, "setting_word_voice_font_size", String.valueOf(AppNavigator.getAppSettings().getDefaultVoiceFontSize()));
        DisplayUtils.applyFontSize(concise, "setting_word_concise_font_size", String.valueOf(AppNavigator.getAppSettings().getDefaultConciseFontSize()));
    }
    

    /**
     * 테마를 적용합니다.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@SuppressWarnings("deprecation")
    public void applyTheme(){
    	
    	// The main word and pronunciation labels go through TextColorUtils with four colors each.
    	// The guide bubble, its triangle, the guide texts and the report label switch between dark
    	// and light resources according to ThemeResources.isDarkTheme().
    	examplesPresenter.styleHeader();
    	
        // 메인 단어 텍스트 컬러 설정
        TextColorUtils.applyTextColors(mainWord,
                ThemeResources.getMainWordColor(),
                ThemeResources.getMainWordPreColor(),
                Color.parseColor("#ffffff"),
                Color.parseColor("#ffffff"));
        
        // TTS 버튼 설정
        voiceTtsButton.setImageResource(ThemeResources.getExampleTtsDrawable());

        // 테마별 배경색 등을 설정합니다.
        boolean darkTheme = ThemeResources.isDarkTheme();
        // The deprecated getColor(int) below is covered by the SuppressWarnings on this method.
        Resources resources = BaseApplication.getAppContext().getResources();
        if(darkTheme) {
            beginnerTriangle.setImageResource(R.drawable.triangle_bk);
            beginnerBubble.setBackgroundResource(R.drawable.selector_word_board_description_bubble_black);
            beginnerGuideText1.setTextColor(Color.parseColor("#cdcdcd"));
            beginnerGuideText2.setTextColor(Color.parseColor("#cdcdcd"));
            reportErrorText.setTextColor(Color.parseColor("#515151"));
        }else {
            beginnerTriangle.setImageResource(R.drawable.triangle_lit);
            beginnerBubble.setBackgroundResource(R.drawable.selector_word_board_description_bubble_light);
            beginnerGuideText1.setTextColor(Color.parseColor("#6a7584"));
            beginnerGuideText2.setTextColor(Color.parseColor("#6a7584"));
            reportErrorText.setTextColor(Color.parseColor("#cacaca"));
        }

        TextColorUtils.applyTextColors(voiceSymbol,
                darkTheme ? resources.getColor(R.color.text_tts_dark) : resources.getColor(R.color.text_tts_light),
                ThemeResources.getMainWordPreColor(),
                Color.parseColor("#f0f0f0"),
                Color.parseColor("#f0f0f0")
        );
        voice2Symbol.setTextColor(ThemeResources.getTtsTextColorStateList());
        concise.setTextColor(ThemeResources.getDefaultTextColorStateList());
        
    }
    
    
    /**
     * Applies the Quicksand-Bold asset font to the three button labels.
     */
    void setFonts(){
        BaseApplication.getAppContext();
        FontUtils.applyFont(moreDetailText, "font/Quicksand-Bold.ttf");
        FontUtils.applyFont(reportErrorText, "font/Quicksand-Bold.ttf");
        FontUtils.applyFont(beginnerImageOpenText, "font/Quicksand-Bold.ttf");
    }

    /**
     * Fills the card for one item. applyCategoryLayout runs first so that later steps, such as
     * showGrammer and the example hiding, override the default visibility it sets. The content
     * cast throws if the item does not hold a WordContent.
     */
    void bindItem(CategoryItem categoryItem) {
    	
    	// 단어 보기를 선언합니다.
    	applyCategoryLayout(categoryItem);

        // 단어 내용을 설정합니다.
        Item item = categoryItem.item;
        WordContent content = (WordContent) item.getContent();
       
        // ==============================
        //  계산 작업
        // ==============================
        // - 영어 발음 추가 여부
        // - 문법 
        
        boolean engVoice = AppNavigator.getAppSettings().isEnglishVoiceEnabled();
		boolean hasVoice = !TextUtils.isEmpty(content.voice_usa);
		// 문법 범위 
        boolean useGrammer = !TextUtils.isEmpty(content.grammer);

        // ==============================
        //  이하 viewer binding 작업
        // ==============================
        mainWord.setText(content.word);

        // ==============================
        // 발음을 바인딩 합니다.
        // ==============================
        voiceSymbolContainer.setVisibility(hasVoice ? View.VISIBLE : View.GONE);
        // Only the exact value "uk" of "setting_voice_type" (default "us") selects voice_eng; any
        // other value shows voice_usa. A null field becomes empty text after the format label.
        boolean isUK = PreferenceUtils.getString("setting_voice_type", "us").compareTo("uk")==0;
        if(!isUK)
        	voiceSymbol.setText(fragment.getString(R.string.voice_usa_format) + " " + (content.voice_usa==null? "" : content.voice_usa));
        else
        	voiceSymbol.setText(fragment.getString(R.string.voice_eng_format) + " " + (content.voice_eng==null? "" : content.voice_eng));
        
        // 영어발음 표시 설정
        if(engVoice){
            // When English voice is enabled, this second line always shows voice_eng, whatever the
            // voice-type setting is.
            voice2Symbol.setVisibility(View.VISIBLE);
            voice2Symbol.setText(fragment.getString(R.string.voice_eng_format) + " " + (content.voice_eng==null? "" : content.voice_eng));
        }
        else
        {
            voice2Symbol.setVisibility(View.GONE);
        }

        // 문법을 적용합니다.
        grammerContainer.setVisibility(useGrammer ? View.VISIBLE : View.INVISIBLE);
        grammer.setText(content.conciseGrammer());
        concise.setText(content.conciseForDisplay());

        
        // In the beginner category the picture is reloaded only while the flag is set. Other
        // categories open the detailed view and scroll to it under the same flag.
        if(fragment.getCurrentItem().category.is_beginner_category()){
            // 초보자용 이미지를 보고 있는 경우, 이미지를 로딩합니다.
        	if(PreferenceStore.isMoreButtonClicked()){
        		loadImage(item.main_image);
	            beginnerImage.setVisibility(View.VISIBLE);
        	}
         } 
         else{
	       // 고급 단어 보기의 경우,
		   // 보기 설정이 되어 있는 경우 미리 보기를 실행합니다. 
		     if(PreferenceStore.isMoreButtonClicked()){
		        item.getType().ordinal();
		        // 문법 표시
		        showGrammer(true);
		        fragment.cardManager.contentScroll.scrollToViewDelayed(fragment.cardManager.wordItemContainer, 300L);
		     }
		        
		     // 예문 리스트 가리기
		     if(content.detail != null && content.detail.toLowerCase().toString().equals("x")) {
		            // A detail value of "x", in any letter case, hides the examples.
		            exampleArea.setVisibility(View.GONE);
		     }
		     // Category 1 is paired with BookmarkDatabase and category 2 with WrongAnswerDatabase.
		     // Their favorite items show no examples.
		     if(categoryItem.category.id == 1 && categoryItem.item.id == BookmarkDatabase.getInstance().favoriteItemId) {
		         exampleArea.setVisibility(View.GONE);
		     }
		     if(categoryItem.category.id == 2 && categoryItem.item.id == WrongAnswerDatabase.getInstance().wrongItemId) {
		         exampleArea.setVisibility(View.GONE);
		     }
         }
        
         // Auto-play defaults to false; when it is on, the word is spoken exactly as on a tap.
         if(PreferenceUtils.getBoolean("setting_is_autosound", false)) {
        	 playWord();
         }
    }

    /**
     * Called before every spoken word, so this check runs on each tap and on auto-play.
     */
    private void showTtsHelp() {
        // 새로운 TTS 가이드가 필요한지 검색합니다.
        if(!PreferenceStore.shouldShowTtsHelp()) {

            // On confirm, the settings screen opens through the action bar.
            new TtsHelpDialog(fragment.getActivity(), new TtsHelpDialog.OnConfirmListener() {
				@Override
				public void onConfirm() {
					fragment.presenter.clickSetting();
				}
			}).show();
        }
    }
        
    /**
     * 카테고리에 따라 적절히 레이아웃을 조정합니다.
     */
    private void applyCategoryLayout(CategoryItem categoryItem) {
        // A beginner item without a main_image loses the open button even when the flag is false.
        if(categoryItem.category.is_beginner_category()) {
            applyBeginnerLayout();

            // 초보자 이미지가 없는 경우
            if(TextUtils.isEmpty(categoryItem.item.main_image)) {
                beginnerImageOpenLayout.setVisibility(View.GONE);
            }
        } else {
            applyDetailLayout();
        }
        // 발음 버튼을 보여줍니다.
        voiceTtsButton.setVisibility(View.VISIBLE);
    }

    /**
     * 초보자 보기를 적용합니다.
     */
    private void applyBeginnerLayout() {
        // With the flag set, the guide and the open button are hidden while the close and report
        // buttons are shown. Otherwise the guide follows shouldShowGuideHelp and the open button
        // is shown. The detail button and examples are always hidden for beginners.
        boolean clicked = PreferenceStore.isMoreButtonClicked();
        if(clicked){
            beginnerGuideLayout.setVisibility(View.GONE);
            beginnerImageOpenLayout.setVisibility(View.GONE);
            beginnerImageCloseLayout.setVisibility(View.VISIBLE);
            reportErrorButton.setVisibility(View.VISIBLE);
        }
        else{
            beginnerGuideLayout.setVisibility(PreferenceStore.shouldShowGuideHelp()? View.VISIBLE: View.GONE);
            beginnerImageOpenLayout.setVisibility(View.VISIBLE);
            beginnerImageCloseLayout.setVisibility(View.GONE);
            reportErrorButton.setVisibility(View.GONE);
        }
        moreDetailButton.setVisibility(View.GONE);
        exampleArea.setVisibility(View.GONE);
    }

    /**
     * 고급 보기를 적용합니다.
     */
    private void applyDetailLayout() {
        // With the flag set, the button is selected, its label is hidden, and examples and the
        // report button are shown. Otherwise the button is unselected and the content scrolls back
        // to the top. Every beginner view is hidden in both cases.
        boolean clicked = PreferenceStore.isMoreButtonClicked();
        moreDetailButton.setVisibility(View.VISIBLE);
        if(clicked){
            moreDetailButton.setSelected(true);
            moreDetailText.setVisibility(View.GONE);
            // 상세 모드일 때는 exampleArea 를 보여줍니다.
            exampleArea.setVisibility(View.VISIBLE);
            reportErrorButton.setVisibility(View.VISIBLE);
        }
        else{
            moreDetailButton.setSelected(false);
            fragment.cardManager.contentScroll.scrollTo(0, 0);
            moreDetailText.setVisibility(View.VISIBLE);
            exampleArea.setVisibility(View.GONE);
            reportErrorButton.setVisibility(View.GONE);
        }   

        beginnerImageOpenLayout.setVisibility(View.GONE);
        beginnerImageCloseLayout.setVisibility(View.GONE);
        beginnerGuideLayout.setVisibility(View.GONE);
        beginnerImage.setVisibility(View.GONE);
    }

    
}
