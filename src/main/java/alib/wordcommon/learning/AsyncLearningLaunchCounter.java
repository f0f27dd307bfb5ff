/*
 * Moves the bookmark and wrong-item list loads off the calling thread: each overridden load wraps
 * the parent's version in a BackgroundExecutor task, so the caller returns at once and the load
 * runs later on the executor's thread. Instances come only from create, whose private constructor
 * keeps the context and runs an empty init. Anything the parent load throws is handed to the
 * default uncaught-exception handler of the thread that ran the task.
 */
package alib.wordcommon.learning;

import android.content.Context;

/**
 * Runs session loading through the BackgroundExecutor dispatcher instead of calling it directly.
 */
public final class AsyncLearningLaunchCounter extends LearningLaunchCounter  {
    private Context context;


    private AsyncLearningLaunchCounter(Context context) {
        this.context = context;
        init();
    }


    public static AsyncLearningLaunchCounter create(Context context) {
        return new AsyncLearningLaunchCounter(context);
    }


    private void init() {
        
    }


    @Override
    /*package*/ void loadBookmarkItems() {
        // The task body calls the parent's load through AsyncLearningLaunchCounter.super, so the
        // session lookup and the store call in LearningLaunchCounter run on the executor thread
        // rather than the caller's.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    AsyncLearningLaunchCounter.super.loadBookmarkItems();
                } catch (Throwable throwable) {
                    // Throwable is caught so that errors as well as exceptions from the background
                    // load reach the process-wide default handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    /*package*/ void loadWrongItems() {
        // Same wrapping as loadBookmarkItems, applied to the wrong-item list.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    AsyncLearningLaunchCounter.super.loadWrongItems();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

}
