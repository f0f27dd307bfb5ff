/*
 * Overrides three QuizSessionBase operations so that each base call runs inside a
 * BackgroundExecutor task; getStore, releaseStore, restoreCurrentCategory and getCurrentCategory
 * still run on the caller's thread. Because the work is queued, a caller cannot rely on a reload
 * or save having finished when the method returns.
 */
package alib.wordcommon.quiz;

import org.androidannotations.api.BackgroundExecutor;

import android.content.Context;

/**
 * Runs the bookmark and wrong-item loads and settings saving on a background executor, so callers return
 * before the work is done.
 */
public final class QuizSessionThreaded extends QuizSessionBase  {
    private Context context;

    private QuizSessionThreaded(Context context) {
        this.context = context;

        init();
    }

    public static QuizSessionThreaded create(Context context) {
        return new QuizSessionThreaded(context);
    }

    @Override
    void loadBookmarkItems() {
        // Each call queues its own task with zero delay.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    // QuizSessionThreaded.super reaches the base method from the anonymous task; a
                    // plain call would hit this override again and queue tasks endlessly.
                    QuizSessionThreaded.super.loadBookmarkItems();
                } catch (Throwable e) {
                    // Any Throwable on the worker is handed to the default uncaught handler, so a
                    // failure is reported like a crash instead of vanishing inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void loadWrongItems() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    QuizSessionThreaded.super.loadWrongItems();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void saveSettings() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    QuizSessionThreaded.super.saveSettings();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    private void init() {

    }
}
