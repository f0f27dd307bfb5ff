package alib.wordcommon.monitoring;

import java.util.Calendar;

/**
 * Clock times of today in milliseconds, so a "HH:mm" setting can be compared with now.
 */
public class TimeOfDay {

	public static long currentMillis() {
		return System.currentTimeMillis();
	}

	/**
	 * Today at the given "HH:mm". A start counts from the first millisecond of that minute, an end
	 * up to the last one, so "07:00-07:00" still covers one minute.
	 */
	public static long toMillis(String hhmm, boolean isStart) {
		Calendar calendar = Calendar.getInstance();
		// hhmm must be zero-padded. For "7:05" the hour reads "7:" and parseInt throws
		// NumberFormatException.
		calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hhmm.substring(0, 2)));
		calendar.set(Calendar.MINUTE, Integer.parseInt(hhmm.substring(3, 5)));
		// For example, ("07:30", false) gives today at 07:30:59.999.
		calendar.set(Calendar.SECOND, isStart ? 0 : 59);
		calendar.set(Calendar.MILLISECOND, isStart ? 0 : 999);
		return calendar.getTimeInMillis();
	}
}
