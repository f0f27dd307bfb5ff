/*
 * Created only through newInstance. It moves the parent's report submission onto a
 * BackgroundExecutor task and passes any Throwable from it to the thread's default
 * uncaught-exception handler. The parent's OK handler still dismisses straight after the task is
 * scheduled.
 */
package alib.wordcommon.errorreport;

import android.content.Context;

import org.androidannotations.api.BackgroundExecutor;

public final class SafeErrorReportDialog extends ErrorReportDialog {

	public static SafeErrorReportDialog newInstance(Context context) {
		return new SafeErrorReportDialog(context);
	}	
	
	private Context context;

	private SafeErrorReportDialog(Context context) {
		super(context);
		
		this.context = context;
		init();
	}
	
	@Override
	void submitReport() {
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
        		try {
        			SafeErrorReportDialog.super.submitReport();
        		}
        		catch(Throwable ex) {
        			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ex);
        		}
            }
        });
	}
	
	private void init() {
		
	}

}
