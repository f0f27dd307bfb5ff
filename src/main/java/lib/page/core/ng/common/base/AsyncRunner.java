package lib.page.core.ng.common.base;

import android.os.AsyncTask;

/**
 * Runs a task's doInBackground off the main thread and hands its result to onPostExecute on the
 * main thread.
 */
public class AsyncRunner {

  public static abstract class Task {
    public abstract Object doInBackground();

    public abstract void onPostExecute(Object result);
  }

  public static void run(final Task task) {
    // run must be called on the main thread, as AsyncTask requires. Tasks run one at a time.
    new AsyncTask<Void, Void, Object>() {
      @Override
      protected Object doInBackground(Void... params) {
        return task.doInBackground();
      }

      @Override
      protected void onPostExecute(Object result) {
        task.onPostExecute(result);
      }
    }.execute();
  }
}
