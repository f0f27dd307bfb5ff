package alib.wordcommon.util;

import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import lib.page.core.app.BaseApplication;

/**
 * Date text in the device's time zone, e.g. "yyyy-MM-dd" for the daily study counters.
 */
public class DateUtil {

	public static String format(String pattern, Date date) {
		// A new SimpleDateFormat per call, as instances are not thread-safe; Locale.US keeps
		// digits ASCII.
		return new SimpleDateFormat(pattern, Locale.US).format(date);
	}

	public static String format(String pattern, long millis) {
		return format(pattern, new Date(millis));
	}

	/**
	 * Returns the epoch millis of the text, or 0 when it does not match the pattern.
	 */
	public static long parse(String pattern, String text) {
		try {
			// Parsing reads from the start and may ignore trailing text; a result of 0 cannot be
			// told apart from the epoch itself.
			return new SimpleDateFormat(pattern, Locale.US).parse(text).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * Follows the device's 12/24-hour clock setting.
	 */
	public static boolean is24HourFormat() {
		return DateFormat.is24HourFormat(BaseApplication.getAppContext());
	}
}
