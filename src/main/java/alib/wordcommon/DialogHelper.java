/*
 * Builds and shows an AlertDialog on the activity that AppNavigator reports as current. Its OK and
 * Cancel buttons forward to the matching callback method.
 */
package alib.wordcommon;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * A two-button message dialog shown on the current activity.
 */
public class DialogHelper {

	public interface DialogCallback {
		void onPositive();

		void onNegative();
	}

	/**
	 * The callback is called from the click listeners without a null check, so it must not be
	 * null. Closing the dialog by back or by an outside touch calls neither method.
	 */
	public static void showDialog(String title, String message, final DialogCallback callback) {
		new AlertDialog.Builder(AppNavigator.getCurrentActivity())
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.onPositive();
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.onNegative();
					}
				})
				.show();
	}
}
