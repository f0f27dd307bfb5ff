/*
 * Extends TalkSettingActivity with AndroidAnnotations view wiring. onCreate swaps in this class's
 * notifier, registers itself and builds the three size dialogs, runs the parent onCreate, restores
 * the old notifier and then sets the layout. Every setContentView overload notifies the delegate,
 * which calls onViewChanged to look up the views, hook the close button and apply the theme.
 * showContent is reposted to the UI thread, and loadContent is moved to a background thread.
 */
package alib.wordcommon.setting.scale.talk;

import alib.wordcommon.R;
import alib.wordcommon.model.content.TalkContent;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import lib.page.core.widget.DeepScrollView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * AndroidAnnotations로 생성되는 InjectViews Generate 클래스이다.
 */
public final class SettingTalkActivity_
    extends TalkSettingActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * AA로 ViewById 등의 Inject를 대행하는 helper 클래스이다.
     */
    private final OnViewChangedNotifier delegate = new OnViewChangedNotifier();

    /**
     * 주입 동안 기존 notifier를 이 클래스의 것으로 바꿨다가 되돌린 뒤 레이아웃을 설정한다.
     *
     * @param bundle SavedInstance
     */
    @Override
    public void onCreate(Bundle bundle) {
    	// registerOnViewChangedListener adds the listener to whichever notifier is current, so the
    	// swap must happen before initInjectedViews for this activity to be registered with
    	// delegate.
    	OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(delegate);
        
        // injection
    	this.initInjectedViews(bundle);
    	
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate returns, so the view fields are assigned only
        // once this call reaches onViewChanged.
        setContentView(R.layout.activity_setting_talk);
    }

    /**
     * HasViews interface for AA to inject
     */
    @Override
    public <T extends android.view.View> T internalFindViewById(int resId) {
        // Unchecked cast: the caller's assignment fixes the type, and a mismatch surfaces there as
        // a ClassCastException.
        return ((T) findViewById(resId));
    }

    /**
     * 뷰 변경 리스너를 등록하고 다이얼로그들을 생성한다.
     */
    private void initInjectedViews(Bundle bundle){
    	OnViewChangedNotifier.registerOnViewChangedListener(this);
    	
    	exampleDialog = TalkExampleScaleDialogImpl.create(this);
		explanationDialog = TalkExplanationScaleDialogImpl.create(this);
		wordsDialog = TalkWordsScaleDialogImpl.create(this);
    }

    /**
     * setContentView (layout)를 후킹함.
     */
    @Override
    public void setContentView(int resId) {
        super.setContentView(resId);
        this.delegate.notifyViewChanged(this);
    }

    /**
     * setContentView (layout)를 후킹함.
     */
    @Override
    public void setContentView(View view, ViewGroup.LayoutParams lp) {
        super.setContentView(view, lp);
        this.delegate.notifyViewChanged(this);
    }

    /**
     * setContentView (layout)를 후킹함.
     */
    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.delegate.notifyViewChanged(this);
    }

    /**
     * 레이아웃이 설정되면 호출되어 뷰를 연결하는 콜백함수 (OnViewChangedListener interface overriding)
     */
    @Override
    public void onViewChanged(HasViews viewFinder) {
        this.scrollView = (DeepScrollView) viewFinder.internalFindViewById(R.id.scroll);
        this.exampleView = ((TextView) viewFinder.internalFindViewById(R.id.text_sentence));
        this.explanationView = ((TextView) viewFinder.internalFindViewById(R.id.text_explain));
        this.wordsView = ((TextView) viewFinder.internalFindViewById(R.id.text_reference));
        this.closeButton = ((Button) viewFinder.internalFindViewById(R.id.button_close));

        // Skips the click hook when the layout has no button_close view.
        if (closeButton != null) {
            this.closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingTalkActivity_.this.finishWithResult();
                }
            }
            );
        }

        // Called at the end of every view lookup, so it reruns whenever a layout is set.
        applyTheme();
    }

    /**
     * UI 스레드에서 super.showContent를 실행하도록 넣어 놓는다.
     */
    @Override
    protected void showContent(final TalkContent content) {
        // Posts with no delay and an empty id, so this call returns at once and the parent
        // showContent runs later on the UI thread, whichever thread called it.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                SettingTalkActivity_.super.showContent(content);
            }

        }
        , 0L);
    }

    /**
     * 백그라운드에서 super.loadContent를 실행한다.
     * 예외는 기본 UncaughtExceptionHandler로 보낸다.
     */
    @Override
    protected void loadContent() {
        // The parent loadContent runs on a background thread, and this call returns before loading
        // finishes.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
            	
                try {
                    SettingTalkActivity_.super.loadContent();
                } catch (final Throwable e) {
                	// 예외 잡아서 그냥 핸들러로 보냄.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
