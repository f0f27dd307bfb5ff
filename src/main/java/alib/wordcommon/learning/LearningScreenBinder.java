/*
 * Fills in LearningScreen's view fields and button listeners. The constructor registers the
 * instance with OnViewChangedNotifier, so when views become available onViewChanged looks up each
 * id and assigns the matching field. It then sends bookmark clicks to onBookmarkClick and
 * action-bar toggle clicks to onToggleClick. Instances come only from create. Until onViewChanged
 * has run, every view field is null, so LearningScreen methods that touch views cannot run before
 * that.
 */
package alib.wordcommon.learning;

import alib.wordcommon.R;

import android.content.Context;
import android.view.View;

public final class LearningScreenBinder extends alib.wordcommon.learning.LearningScreen implements org.androidannotations.api.view.OnViewChangedListener {
    private Context context;


    private LearningScreenBinder(Context context) {
        this.context = context;
        init();
    }


    public static LearningScreenBinder create(Context context) {
        return new LearningScreenBinder(context);
    }


    private void init() {
        // Registration happens at construction, so this instance receives the view-change callback
        // when views are announced.
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
    }


    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews viewFinder) {
        // Each lookup casts to the field's type; a missing id leaves that field null, and only the
        // two buttons are null-checked below.
        bgLayout = (android.widget.LinearLayout) viewFinder.internalFindViewById(R.id.bg_learning);
        loadingLayout = (alib.wordcommon.WLLayoutLoading) viewFinder.internalFindViewById(R.id.layout_loading);
        contentContainer = (android.support.design.widget.CoordinatorLayout) viewFinder.internalFindViewById(R.id.container_learning_content);
        levelButtons = (android.widget.LinearLayout) viewFinder.internalFindViewById(R.id.learnlevel_buttons);
        studyNavigator = (alib.wordcommon.learning.WLLayoutSlideMain) viewFinder.internalFindViewById(R.id.study_navigator);
        coverNavigator = (alib.wordcommon.learning.WLLayoutSlideMain) viewFinder.internalFindViewById(R.id.cover_navigator);
        bubbleSlideOff = (alib.wordcommon.WLLayoutBubbleOnSlideOff) viewFinder.internalFindViewById(R.id.bubble_slide_off);
        contentLayout = (android.support.constraint.ConstraintLayout) viewFinder.internalFindViewById(R.id.layout_content);
        contentScroll = (lib.page.core.widget.DeepScrollView) viewFinder.internalFindViewById(R.id.content_scroll);
        wordItemContainer = (android.widget.LinearLayout) viewFinder.internalFindViewById(R.id.container_word_item);
        talkItemContainer = (android.widget.LinearLayout) viewFinder.internalFindViewById(R.id.container_talk_item);
        simpleActionbarButton = (android.widget.ImageButton) viewFinder.internalFindViewById(R.id.button_simple_actionbar);
        bookmarkButton = (android.widget.ImageButton) viewFinder.internalFindViewById(R.id.button_bookmark);
        coverLayout = (android.widget.RelativeLayout) viewFinder.internalFindViewById(R.id.layout_cover);
        coverGuideLayout = (android.widget.LinearLayout) viewFinder.internalFindViewById(R.id.layout_cover_guide);
        triangleImage = (android.widget.ImageView) viewFinder.internalFindViewById(R.id.image_triangle);
        descriptionBubble = (android.widget.RelativeLayout) viewFinder.internalFindViewById(R.id.bubble_description);


        // ==========================================
        // region ボタンハンドラ
        // ------------------------------------------
        if (bookmarkButton != null) {
            bookmarkButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    onBookmarkClick(view);
                }
            });
        }
        if (simpleActionbarButton != null) {
            simpleActionbarButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    onToggleClick(view);
                }
            });
        }

        // endregion
        // ==========================================

    }

}
