/*
 * Runs WordSettingActivity with AndroidAnnotations helpers. onCreate builds the four size dialogs
 * and registers this activity for view-change notices; every later setContentView then binds the
 * preview views and close button and applies the theme. The layout is set inside onCreate, so
 * these fields are bound before the base onPostCreate uses them. Content loading runs on a
 * BackgroundExecutor thread, and the showContent call it makes is passed back to the UI thread.
 */
package alib.wordcommon.setting.scale.word;

import alib.wordcommon.R;
import alib.wordcommon.model.content.WordContent;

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

public final class SettingWordActivity_
        extends WordSettingActivity
        implements HasViews, OnViewChangedListener
{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // injectHelper is made the current notifier while dependencies are injected, so the
        // registration in injectDependencies goes to it. The previous notifier is put back right
        // after super.onCreate.
        final OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(injectHelper);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previous);
        setContentView(R.layout.activity_setting_word);
    }

    @Override
    public <T extends View> T internalFindViewById(int viewId) {
        // The result is cast without a check, so a view id bound to the wrong widget type fails
        // with a ClassCastException where it is assigned.
        return ((T) findViewById(viewId ));
    }

    private void injectDependencies(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        wordDialog = WordFontSizeDialogImpl.create(this);
        voiceDialog = VoiceFontSizeDialogImpl.create(this);
        conciseDialog = ConciseFontSizeDialogImpl.create(this);
        exampleDialog = ExampleFontSizeDialogImpl.create(this);
    }

    private final OnViewChangedNotifier injectHelper = new OnViewChangedNotifier();

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies the helper, so the view fields are bound again
        // whichever overload is used.
        injectHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injectHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injectHelper.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        scrollView = ((DeepScrollView) finder.internalFindViewById(R.id.scroll));
        wordView = ((TextView) finder.internalFindViewById(R.id.text_main_word));
        voiceView = ((TextView) finder.internalFindViewById(R.id.text_voice_simbol));
        grammarView = ((TextView) finder.internalFindViewById(R.id.text_grammar));
        conciseView = ((TextView) finder.internalFindViewById(R.id.text_concise));
        exampleView = ((TextView) finder.internalFindViewById(R.id.text_example));
        closeButton = ((Button) finder.internalFindViewById(R.id.button_close));
        // The close listener is attached only if the layout has button_close; clicking it returns
        // RESULT_OK and finishes.
        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingWordActivity_.this.finishWithResult();
                }
            });
        }
        applyTheme();
    }

    @Override
    protected void showContent(final WordContent content) {
        // The base loadContent calls showContent from the background thread, which reaches this
        // override. The override queues the view updates on the UI thread with no delay.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SettingWordActivity_.super.showContent(content);
            }
        }, 0L);
    }

    @Override
    protected void loadContent() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    SettingWordActivity_.super.loadContent();
                } catch (Throwable e) {
                    // Any failure in the lookup goes to the default uncaught-exception handler, as
                    // if it had been thrown on this background thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
