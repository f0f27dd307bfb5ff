/*
 * Moves each SearchClient request off the calling thread. Both overrides wrap the inherited
 * request in an AndroidAnnotations BackgroundExecutor task and return at once, so URL building and
 * the network call start on a background thread. Anything thrown inside the task goes to the
 * default uncaught exception handler.
 */
package alib.wordcommon.search;

import android.content.Context;

public final class BackgroundSearchClient extends SearchClient {
    /**
     * The constructor is private, so this factory is the only way to build one.
     */
    public static BackgroundSearchClient create(Context context) {
        return new BackgroundSearchClient(context);
    }

    private Context context;

    private BackgroundSearchClient(Context context) {
        this.context = context;
        init();
    }

    private void init() {
    }

    // runs the request on the background executor
    @Override
    void search(final String query, final int page, final SearchDrawerFragment.SearchResultCallback callback) {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    // Calls the SearchClient implementation directly; calling search on this
                    // object would re-enter this override and queue a new task each time.
                    BackgroundSearchClient.super.search(query, page, callback);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    // runs the request on the background executor
    @Override
    void searchMean(final String query, final int page, final SearchDrawerFragment.SearchResultCallback callback) {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    BackgroundSearchClient.super.searchMean(query, page, callback);
                } catch (Throwable e) {
                    // Same handling as search: a Throwable from the inherited request is passed to
                    // the default uncaught exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
