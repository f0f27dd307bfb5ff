package alib.wordcommon.search;

import android.content.Context;

/**
 * Search client that runs requests through the background executor rather than on the calling
 * thread.
 */
public final class BackgroundSearchClient extends SearchClient {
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
        org.a.a.a_2.a(new org.a.a.a_2.a_3("", 0L, "") {
            @Override
            public void a() {
                try {
                    BackgroundSearchClient.super.search(query, page, callback);
                } catch (Throwable e) {
                    // Forwards any failure to the default uncaught-exception handler instead of
                    // losing it on the executor thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    // runs the request on the background executor
    @Override
    void searchMean(final String query, final int page, final SearchDrawerFragment.SearchResultCallback callback) {
        org.a.a.a_2.a(new org.a.a.a_2.a_3("", 0L, "") {
            @Override
            public void a() {
                try {
                    BackgroundSearchClient.super.searchMean(query, page, callback);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
