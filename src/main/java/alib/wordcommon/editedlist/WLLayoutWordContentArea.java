/*
 * Shows one CategoryItem as either a word card or a talk card inside this LinearLayout. bind
 * stores the activity, context, item and preview flag, inflates the content container and collects
 * its children into WordContentViews. It then attaches click handlers, applies the theme and fills
 * the card through updateContent, which shows the container matching the item type and binds it.
 * Whether the detail area is open is kept only in moreDetailButton's selected state:
 * setDetailExpanded writes it and onMoreDetailClicked reads it to toggle. Nothing here works
 * before bind, because views stays null until then.
 */
package alib.wordcommon.editedlist;

import alib.wordcommon.AppNavigator;
import alib.wordcommon.R;
import alib.wordcommon.ThemeResources;
import alib.wordcommon.errorreport.ErrorReportDialog;
import alib.wordcommon.errorreport.SafeErrorReportDialog;
import alib.wordcommon.util.DisplayUtils;
import alib.wordcommon.model.CategoryItem;
import alib.wordcommon.model.Item;
import alib.wordcommon.model.content.TalkContent;
import alib.wordcommon.model.content.WordContent;
import alib.wordcommon.moreinfo.WordInfoView;
import alib.wordcommon.storage.PreferenceStore;
import alib.wordcommon.tts.SpeechController;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import lib.page.core.app.PreferenceUtils;
import lib.page.core.app.util.FontUtils;
import lib.page.core.app.util.ToastUtils;
import lib.page.core.ng.common.base.TextColorUtils;
import lib.page.core.widget.DeepScrollView;

public class WLLayoutWordContentArea extends LinearLayout {

    public WLLayoutWordContentArea(Context context) {
        // Chains to the three-argument constructor with no attributes and style 0; the view stays
        // empty until bind inflates its content.
        this(context, null);
    }

    public WLLayoutWordContentArea(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WLLayoutWordContentArea(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Used for inflation, Glide loading, bookmark lookups and the font-size default string; kept
     * separately from activity, which only the error dialog and the word info view use.
     */
    private Context context;
    private Activity activity;
    private CategoryItem categoryItem;
    private View containerView;
    /**
     * Null until bind assigns it; every handler and binder dereferences it.
     */
    private WordContentViews views;
    /**
     * When true, the word card is not expanded automatically, and the first detail tap ever is
     * intercepted by the preference check in onMoreDetailClicked.
     */
    public boolean previewMode;

    /**
     * Each call inflates one more container, adds it as a child and points views at the newest
     * one, then wires, styles and fills it in that order.
     */
    public void bind(Activity activity, Context context, boolean previewMode, CategoryItem categoryItem) {
        this.activity = activity;
        this.context = context;
        this.categoryItem = categoryItem;
        this.previewMode = previewMode;

        // Inflate
        RelativeLayout container = (RelativeLayout)LayoutInflater.from(this.context)
            .inflate(R.layout.layout_word_common_content_container, null, false);
        // Inflating with a null parent drops the root's XML layout params, so fill-parent params
        // are set here before adding it.
        container.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.containerView = container;
        this.addView(this.containerView);
        // The holder must exist before setupClickListeners and applyTheme, both of which
        // dereference its fields.
        this.views = new WordContentViews(this.containerView);

        // Events
        setupClickListeners();

        // Apply
        applyTheme();
        // Runs last because it may expand the detail area, which reads the button state and views
        // prepared above.
        updateContent();
    }

    private void setupClickListeners() {
        // Main Image Open
        this.views.mainImageOpenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The main image is fetched only when this runs, either on a tap or through
                // performClick for beginner categories, and is fitted centred into mainImage.
                Glide.with(WLLayoutWordContentArea.this.context).load(WLLayoutWordContentArea.this.categoryItem.item.main_image).fitCenter().into(WLLayoutWordContentArea.this.views.mainImage);
                // adjustViewBounds lets the ImageView resize to keep the loaded image's aspect
                // ratio.
                WLLayoutWordContentArea.this.views.mainImage.setAdjustViewBounds(true);
                WLLayoutWordContentArea.this.views.guideHand.setVisibility(View.GONE);
                WLLayoutWordContentArea.this.views.mainImageOpenButton.setVisibility(View.GONE);
                WLLayoutWordContentArea.this.views.mainImageCloseButton.setVisibility(View.VISIBLE);
                WLLayoutWordContentArea.this.views.mainImageContainer.setVisibility(View.VISIBLE);
                WLLayoutWordContentArea.this.views.mainImage.setVisibility(View.VISIBLE);
            }
        });

        // More detail
        this.views.moreDetailButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onMoreDetailClicked(v);
            }
        });

        // 북마크 저장
        this.views.bookmarkButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBookmarkClicked(v);
            }
        });

        // 에러 리포트
        OnClickListener reportErrorListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                ErrorReportDialog dialog = SafeErrorReportDialog.newInstance(activity);
                dialog.setCategoryItem(categoryItem);
                dialog.show();
            }
        };
        // One listener serves the word card's report button and the talk card's notify area, so
        // both open a dialog for the item bound at click time.
        this.views.reportErrorButton.setOnClickListener(reportErrorListener);
        this.views.talkNotifyArea.setOnClickListener(reportErrorListener);

        this.views.talkExampleContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast assumes the bound item holds TalkContent; any other content makes it
                // throw ClassCastException at tap time.
                TalkContent content = (TalkContent)categoryItem.item.getContent();
                String example = content.example;
                SpeechController.getInstance().speak(example);
            }
        });
    }

    private void updateBookmarkState() {
        // Bookmark state is looked up by item_id on every call and shown through the icon's
        // selected flag.
        boolean isBookmarked = AppNavigator.isItemSaved(this.context, this.categoryItem.item_id);
        this.views.bookmarkIcon.setSelected(isBookmarked);
    }

    private void updateContent() {
        Item item = this.categoryItem.item;
        Item.TYPE type = this.categoryItem.item.getType();

        // 1. Layout 영역 on/off
        this.views.wordItemContainer.setVisibility(type == Item.TYPE.WORD ? View.VISIBLE : View.GONE);
        this.views.talkItemContainer.setVisibility(type == Item.TYPE.TALK ? View.VISIBLE : View.GONE);

        // 2. 타입 별로 그리기
        switch(type) {
            // A type other than WORD or TALK matches neither case, leaving both containers hidden
            // and nothing bound; the bookmark icon is still refreshed.
            case WORD:
                bindWordContent();
                break;
            case TALK:
                bindTalkContent();
                break;
        }

        // 3. 북마크 초기화
        updateBookmarkState();
    }

    private void bindWordContent() {

        // 초급자인 경우에는 바로 오픈하도록...
        boolean is_beginner_category = this.categoryItem.category.is_beginner_category();
        if(is_beginner_category) {
            // performClick runs the open listener at once, loading the image and showing its
            // container; the lines below then hide both the open and close buttons so the image
            // stays shown with no way to fold it.
            this.views.mainImageOpenButton.performClick();

            this.views.mainImageOpenButton.setVisibility(View.GONE);
            this.views.mainImageCloseButton.setVisibility(View.GONE);
            this.views.mainImageContainer.setVisibility(View.VISIBLE);
            this.views.guideHand.setVisibility(View.GONE);

            // Hiding this button does not stop the automatic expansion at the end of this method,
            // which calls onMoreDetailClicked directly when not in preview mode.
            this.views.moreDetailButton.setVisibility(View.GONE);

        } else {
            // For other categories every main-image control is hidden, including the open button,
            // so the image is never loaded here.
            this.views.mainImageOpenButton.setVisibility(View.GONE);
            this.views.mainImageCloseButton.setVisibility(View.GONE);
            this.views.mainImageContainer.setVisibility(View.GONE);
            this.views.guideHand.setVisibility(View.GONE);
        }


        WordContent content = (WordContent)this.categoryItem.item.getContent();

        boolean isEngVoiceEnabled = AppNavigator.getAppSettings().isEnglishVoiceEnabled();
        // A null or empty voice_usa hides its row with INVISIBLE, which keeps the row's space in
        // the layout.
        boolean hasVoiceUsa = !TextUtils.isEmpty(content.voice_usa);
        boolean hasGrammar = !TextUtils.isEmpty(content.grammer);

        // 단어 라인 비주얼 바인딩
        this.views.wordText.setText(content.word);

        // 3.1 동심원 그룹 표시 온오프
        this.views.conciseContainer.setVisibility(View.VISIBLE);

        // 3.21 미국식 온오프
        this.views.voiceUsaContainer.setVisibility(hasVoiceUsa ? View.VISIBLE : View.INVISIBLE);
        // The voice type defaults to "us"; only the exact value "uk" shows voice_eng under the
        // British label, and that row is still hidden or shown by the voice_usa check above.
        String voiceTypeValue = PreferenceUtils.getString("setting_voice_type", "us");

        if(voiceTypeValue.compareTo("uk") == 0) {
            // A null pronunciation becomes an empty string, so the label still appears, followed
            // by a single space.
            this.views.voiceUsaText.setText(getContext().getString(R.string.voice_eng_format) + " " + (content.voice_eng == null ? "" : content.voice_eng));
        } else {
            this.views.voiceUsaText.setText(getContext().getString(R.string.voice_usa_format) + " " + (content.voice_usa == null ? "" : content.voice_usa));
        }

        // 3.3 영문식 온오프
        if(isEngVoiceEnabled) {
            this.views.voiceEngText.setVisibility(View.VISIBLE);
            this.views.voiceEngText.setText(getContext().getString(R.string.voice_eng_format) + " " + (content.voice_eng == null ? "" : content.voice_eng));
        } else {
            this.views.voiceEngText.setVisibility(View.GONE);
        }

        // 3.4 문법노트 온오프
        this.views.grammarContainer.setVisibility(hasGrammar ? View.VISIBLE : View.GONE);
        // The concise grammar text is set even when its container is gone.
        this.views.grammarText.setText(content.conciseGrammer());

        // 3.5 Concise
        this.views.conciseText.setText(content.conciseForDisplay());

        // 3.2 더 자세히 영역 온오프
        setDetailExpanded(false);

        // The click reads the content again at tap time and speaks its word through the shared
        // SpeechController.
        this.views.wordContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                WordContent content = (WordContent)WLLayoutWordContentArea.this.categoryItem.item.getContent();
                String word = content.word;
                SpeechController.getInstance().speak(word);
            }
        });

        // Preview 모드가 아닐 때에는 자동으로 오픈
        if (!this.previewMode) {
            // setDetailExpanded(false) above left moreDetailButton unselected, so this call takes
            // the expand branch and binds the full word detail; a null sender is fine because it
            // is not read.
            onMoreDetailClicked(null);
        }
    }

    private void bindTalkContent() {
        PreferenceManager.getDefaultSharedPreferences(context);
        TalkContent content = (TalkContent)this.categoryItem.item.getContent();

        // Talk cards start expanded, which marks moreDetailButton selected, so a later call to
        // onMoreDetailClicked collapses instead of binding.
        setDetailExpanded(true);

        this.views.talkExampleText.setText(content.example);
        this.views.talkExplanationText.setText(content.explanation);
        // The words row is hidden for null or empty text, though the text is still set.
        this.views.talkWordsText.setVisibility(TextUtils.isEmpty(content.words) ? View.GONE : View.VISIBLE);
        this.views.talkWordsText.setText(content.words);
        this.views.talkNotifyArea.setVisibility(View.VISIBLE);
    }

    /**
     * The selected flag written here is the only record of expanded or collapsed; the example and
     * report areas follow it, and the more-detail label shows only while collapsed.
     */
    private void setDetailExpanded(boolean isExpanded) {
        if (!isExpanded) {
            this.views.moreDetailText.setVisibility(View.VISIBLE);
            this.views.moreDetailButton.setSelected(false);
        } else {
            this.views.moreDetailText.setVisibility(View.GONE);
            this.views.moreDetailButton.setSelected(true);
        }

        this.views.exampleContainer.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
        this.views.reportErrorButton.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
    }

    private void bindWordDetail(Item item) {
        // Any exception, such as a failed cast when content is not a WordContent, is printed and
        // the remaining steps are skipped, leaving the views as far as they got.
        try {
            WordContent content = (WordContent)item.getContent();

            // Grammar Note
            if(content.grammer != null && content.grammer != "") {
                // This overwrites grammer on the content object itself with grammer_string(5).
                content.grammer = content.grammer_string(5);
            }
            this.views.grammarContainer.setVisibility(!TextUtils.isEmpty(content.grammer) ? View.VISIBLE : View.GONE);
            this.views.grammarText.setText(content.grammer);

            // Example Box
            this.views.conciseContainer.setVisibility(View.VISIBLE);
            // The examples string only decides whether the example box shows; the rows themselves
            // are built from categoryItem in bindExamples.
            String examples = content.examples(WordContent.MAX_EXAMPLE, false);
            this.views.exampleContainer.setVisibility(!TextUtils.isEmpty(examples) ? View.VISIBLE : View.GONE);
            bindExamples(examples);

            // Report
            this.views.reportErrorButton.setVisibility(View.VISIBLE);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    private void bindExamples(String examples) {
        PreferenceManager.getDefaultSharedPreferences(this.context);

        // Clearing old rows first keeps a second expansion from stacking duplicates.
        this.views.exampleTextLayout.removeAllViewsInLayout();
        this.views.exampleTextLayout.setOrientation(LinearLayout.VERTICAL);

        DisplayUtils.bindExamples(this.views.exampleTextLayout, this.categoryItem);

        // Word Info
        WordInfoView.showWordInfo(this.activity, this.categoryItem, findViewById(R.id.layout_example_text));
    }

    void onBookmarkClicked(View view) {
        DisplayUtils.applyPressEffect(this.views.bookmarkButton);

        // The toggle's outcome arrives through the callback, and the icon is changed only inside
        // it.
        AppNavigator.toggleItemBookmark(this.context, this.categoryItem.item, new AppNavigator.ToggleCallback() {
            @Override
            public void onResult(boolean succeed, AppNavigator.ToggleResult result) {
                // Only result drives the UI: ADDED and DELETED set the icon and show a toast,
                // ALREADY_EXISTS only shows a toast, and any other value does nothing.
                switch (result) {
                    case ADDED:
                        views.bookmarkIcon.setSelected(true);
                        ToastUtils.show(R.string.bookmark_saved, Toast.LENGTH_SHORT);
                        break;
                    case DELETED:
                        views.bookmarkIcon.setSelected(false);
                        ToastUtils.show(R.string.bookmark_delete, Toast.LENGTH_SHORT);
                        break;
                    case ALREADY_EXISTS:
                        ToastUtils.show(R.string.bookmark_already, Toast.LENGTH_SHORT);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    void onMoreDetailClicked(View sender) {
        // The moreButtonClicked preference is read without any item, so in preview mode only the
        // very first tap is swallowed. For example, if the flag is false, this tap marks it, calls
        // showLoginPrompt and returns; the next tap finds it true and toggles as usual.
        if (this.previewMode && !PreferenceStore.isMoreButtonClicked()) {
            PreferenceStore.markMoreButtonClicked();

            showLoginPrompt();
            return;
        }
        Item item = this.categoryItem.item;
        // Selected means expanded, so a tap on an open card collapses it and a tap on a closed one
        // expands and binds.
        if (this.views.moreDetailButton.isSelected()) {
            setDetailExpanded(false);
        } else {
            setDetailExpanded(true);
            // TALK goes to the onItemBound hook, and every other type is treated as a word; each
            // branch scrolls its own container into view after a delay of 300 given to the scroll
            // view.
            switch (item.getType()) {
                case TALK:
                    onItemBound(item);
                    this.views.scrollView.scrollToViewDelayed(this.views.talkItemContainer, 300L);
                    break;
                default:
                    bindWordDetail(item);
                    this.views.scrollView.scrollToViewDelayed(this.views.wordItemContainer, 300L);
                    break;
            }
        }
    }

    /**
     * Restyles the themed views from ThemeResources and the font-size setting; it reads views, so
     * it only works after bind.
     */
    public void applyTheme() {
        // The stored font size is looked up under this key, with the string resource as its
        // default.
        DisplayUtils.applyFontSize(this.views.wordText, "setting_word_word_font_size", this.context.getString(R.string.setting_word_word_font_size_value));
        ThemeResources.styleDetailHeader(this.views.exampleHeaderText);
        boolean isDarkTheme = ThemeResources.isDarkTheme();

        // The dark or light branch picks the background colour, guide triangle image, bubble
        // background and guide text colours as one matched set.
        if (isDarkTheme) {
            this.views.baseBackground.setBackgroundColor(Color.parseColor("#212121"));
            this.views.guideTriangleIcon.setImageResource(R.drawable.triangle_bk);
            this.views.guideBubble.setBackgroundResource(R.drawable.selector_word_board_description_bubble_black);
            this.views.guideText1.setTextColor(Color.parseColor("#cdcdcd"));
            this.views.guideText2.setTextColor(Color.parseColor("#cdcdcd"));
        } else {
            this.views.baseBackground.setBackgroundColor(Color.parseColor("#f5f5f5"));
            this.views.guideTriangleIcon.setImageResource(R.drawable.triangle_lit);
            this.views.guideBubble.setBackgroundResource(R.drawable.selector_word_board_description_bubble_light);
            this.views.guideText1.setTextColor(Color.parseColor("#6a7584"));
            this.views.guideText2.setTextColor(Color.parseColor("#6a7584"));
        }

        this.views.voiceEngText.setTextColor(ThemeResources.getTtsTextColorStateList());

        this.views.conciseText.setTextColor(ThemeResources.getDefaultTextColorStateList());
        this.views.talkExplanationText.setTextColor(ThemeResources.getDefaultTextColorStateList());

        this.views.bookmarkIcon.setImageResource(ThemeResources.getBookmarkClipDrawable());

        // The word text gets the theme's main colours (normal, pressed) with fixed white selected
        // and disabled colours.
        TextColorUtils.applyTextColors(
            this.views.wordText,
            ThemeResources.getMainWordColor(),
            ThemeResources.getMainWordPreColor(),
            Color.parseColor("#ffffff"),
            Color.parseColor("#ffffff")
        );
        // The talk example text uses the same main colour as the word, but as a single colour
        // without pressed states.
        this.views.talkExampleText.setTextColor(ThemeResources.getMainWordColor());
        this.views.voiceUsaIcon.setImageResource(ThemeResources.getMainTtsButtonDrawable());
        this.views.talkVoiceIcon.setImageResource(ThemeResources.getMainTtsButtonDrawable());

        // The normal colour comes from the text_tts_light resource whichever theme is active, with
        // the theme's pressed colour and fixed selected and disabled colours.
        TextColorUtils.applyTextColors(
                this.views.voiceUsaText,
                getResources().getColor(R.color.text_tts_light),
                ThemeResources.getMainWordPreColor(),
                Color.parseColor("#f0f0f0"),
                Color.parseColor("#f0f0f0")
        );

        // Both report labels share one colour chosen by theme.
        this.views.reportErrorText.setTextColor(Color.parseColor(isDarkTheme ? "#515151" : "#cacaca"));
        this.views.talkReportErrorText.setTextColor(Color.parseColor(isDarkTheme ? "#515151" : "#cacaca"));
    }

    /**
     * Empty here; it runs whenever a talk card is expanded through onMoreDetailClicked, so a
     * subclass can override it to react.
     */
    public void onItemBound(Item item) {

    }

    private void showLoginPrompt() {

    }

    /**
     * Looks up every child of the content container once by id; an id missing from the layout
     * leaves its field null, and a view of another class makes the cast throw ClassCastException.
     */
    class WordContentViews {

        public RelativeLayout baseBackground;
        public DeepScrollView scrollView;
        public RelativeLayout bookmarkButton;
        public ImageView bookmarkIcon;
        public RelativeLayout wordItemContainer;
        public LinearLayout wordContainer;
        public TextView wordText;
        public LinearLayout voiceUsaContainer;
        public TextView voiceUsaText;
        public LinearLayout voiceUsaButton;
        public ImageView voiceUsaIcon;
        public TextView voiceEngText;
        public LinearLayout conciseAllContainer;
        public LinearLayout grammarContainer;
        public TextView grammarText;
        public LinearLayout conciseContainer;
        public TextView conciseText;
        public LinearLayout mainImageOpenButton;
        public TextView mainImageOpenText;
        public RelativeLayout guideHand;
        public ImageView guideTriangleIcon;
        public LinearLayout guideBubble;
        public TextView guideText1;
        public TextView guideText2;
        public LinearLayout mainImageCloseButton;
        public TextView mainImageCloseText;
        public FrameLayout mainImageContainer;
        public ImageView mainImage;

        public LinearLayout moreDetailButton;
        public TextView moreDetailText;
        public LinearLayout exampleContainer;
        public TextView exampleHeaderText;
        public LinearLayout exampleTextLayout;
        public LinearLayout reportErrorButton;
        public TextView reportErrorText;
        public RelativeLayout talkItemContainer;
        public LinearLayout talkExampleContainer;
        public TextView talkExampleText;
        public ImageView talkVoiceIcon;
        public LinearLayout talkExplanationContainer;
        public TextView talkExplanationText;
        public LinearLayout talkWordsContainer;
        public TextView talkWordsText;
        public LinearLayout talkNotifyArea;
        public TextView talkReportErrorText;

        public WordContentViews(View contentView) {
            this.baseBackground = (RelativeLayout)contentView.findViewById(R.id.layout_base_background);
            this.scrollView = (DeepScrollView)contentView.findViewById(R.id.deep_scroll_view);
            this.bookmarkButton = (RelativeLayout)contentView.findViewById(R.id.button_bookmark_clip);
            this.bookmarkIcon = (ImageView)contentView.findViewById(R.id.imageview_button_bookmark_clip);
            this.wordItemContainer = (RelativeLayout)contentView.findViewById(R.id.wd_word_item_container);
            this.wordContainer = (LinearLayout)contentView.findViewById(R.id.wd_word_container);
            this.wordText = (TextView)contentView.findViewById(R.id.wd_word_text);
            this.voiceUsaContainer = (LinearLayout)contentView.findViewById(R.id.wd_voice_usa_container);
            this.voiceUsaText = (TextView)contentView.findViewById(R.id.wd_voice_usa_text);
            this.voiceUsaButton = (LinearLayout)contentView.findViewById(R.id.button_voice_usa);
            this.voiceUsaIcon = (ImageView)contentView.findViewById(R.id.image_button_voice_usa);
            this.voiceEngText = (TextView)contentView.findViewById(R.id.wd_voice_2_text);
            this.conciseAllContainer = (LinearLayout)contentView.findViewById(R.id.wd_all_concise_container);
            this.grammarContainer = (LinearLayout)contentView.findViewById(R.id.wd_grammer_container);
            this.grammarText = (TextView)contentView.findViewById(R.id.wd_grammer_text);
            this.conciseContainer = (LinearLayout)contentView.findViewById(R.id.wd_concise_container);
            this.conciseText = (TextView)contentView.findViewById(R.id.wd_concise_text);
            this.mainImageOpenButton = (LinearLayout)contentView.findViewById(R.id.mainImageView_open);
            this.mainImageOpenText = (TextView)contentView.findViewById(R.id.textview_main_image_open);
            this.guideHand = (RelativeLayout)contentView.findViewById(R.id.guide_hand);
            this.guideTriangleIcon = (ImageView)contentView.findViewById(R.id.imageview_triangle_guide_hand);
            this.guideBubble = (LinearLayout)contentView.findViewById(R.id.bubble_guide_hand);
            this.guideText1 = (TextView)contentView.findViewById(R.id.textview_guide_hand1);
            this.guideText2 = (TextView)contentView.findViewById(R.id.textview_guide_hand2);
            this.mainImageCloseButton = (LinearLayout)contentView.findViewById(R.id.mainImageView_close);
            this.mainImageCloseText = (TextView)contentView.findViewById(R.id.textview_main_image_close);
            this.mainImageContainer = (FrameLayout)contentView.findViewById(R.id.mainImageView);
            this.mainImage = (ImageView)contentView.findViewById(R.id.mainImage);
            this.moreDetailButton = (LinearLayout)contentView.findViewById(R.id.button_more_detail);
            this.moreDetailText = (TextView)contentView.findViewById(R.id.button_more_detail_textview);
            this.exampleContainer = (LinearLayout)contentView.findViewById(R.id.wd_example_container);
            this.exampleHeaderText = (TextView)contentView.findViewById(R.id.layout_textview_contentheader_example);
            this.exampleTextLayout = (LinearLayout)contentView.findViewById(R.id.layout_example_text);
            this.reportErrorButton = (LinearLayout)contentView.findViewById(R.id.button_report_error);
            this.reportErrorText = (TextView)contentView.findViewById(R.id.textview_button_report_error);
            this.talkItemContainer = (RelativeLayout)contentView.findViewById(R.id.wd_talk_item_container);
            this.talkExampleContainer = (LinearLayout)contentView.findViewById(R.id.wd_talk_example_container);
            this.talkExampleText = (TextView)contentView.findViewById(R.id.wd_talk_example_sentence);
            this.talkVoiceIcon = (ImageView)contentView.findViewById(R.id.image_button_voice_for_talk);
            this.talkExplanationContainer = (LinearLayout)contentView.findViewById(R.id.wd_talk_explanation_container);
            this.talkExplanationText = (TextView)contentView.findViewById(R.id.wd_talk_explanation_text);
            this.talkWordsContainer = (LinearLayout)contentView.findViewById(R.id.wd_talk_words_container);
            this.talkWordsText = (TextView)contentView.findViewById(R.id.wd_talk_words_text);
            this.talkNotifyArea = (LinearLayout)contentView.findViewById(R.id.wd_talk_notify_area);
            this.talkReportErrorText = (TextView)contentView.findViewById(R.id.textview_button_report_error_talk);

            // Fonts are applied once, at construction; applyTheme styles the example header again
            // later.
            applyFonts();
        }

        private void applyFonts() {
            // 3.1 더 자세히
            FontUtils.applyFont(this.moreDetailText, "font/Quicksand-Bold.ttf");

            // 3.3 메인 이미지 플로팅 버튼
            FontUtils.applyFont(this.mainImageCloseText, "font/Quicksand-Bold.ttf");
            FontUtils.applyFont(this.mainImageOpenText, "font/Quicksand-Bold.ttf");

            // 3.5 예문
            ThemeResources.styleDetailHeader(this.exampleHeaderText);
        }

    }

}
