package alib.wordcommon.learning.wordlist;

import android.content.Context;

/**
 *  Loads the word list in the background and shows it on the UI thread.
 */
public final class AsyncWordListDialog extends WordListDialog {
    /**
     * Loads items on a background thread and posts only the view updates to the UI thread.
     */
    private Context context;

    private AsyncWordListDialog(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public static AsyncWordListDialog create(Context context) {
        return new AsyncWordListDialog(context);
    }

    @Override
    protected void showItems(final int centerPos) {
        // Adapter and view calls have to run on the UI thread, so this hands them off with no
        // delay.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AsyncWordListDialog.super.showItems(centerPos);
            }
        }, 0L);
    }

    @Override
    protected void loadData() {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    // loadItems runs on this background thread and swaps in a filled list, so the
                    // list never reads a half-filled one.
                    AsyncWordListDialog.super.loadData();
                } catch (Throwable e) {
                    // Passes errors to the default handler, which normally ends the process; a
                    // null handler would throw here instead.
                    Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
                    handler.uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    private void init() {}
}
