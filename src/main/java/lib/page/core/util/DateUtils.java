package lib.page.core.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.SimpleTimeZone;

public class DateUtils {
  
  /**
   * UTC zone shared by all formats here and by the cache's expiry calculation.
   */
  public static final SimpleTimeZone utcZone = new SimpleTimeZone(0, "GMT");

  // UTC Date format
  private static final SimpleDateFormat utcFormat;

  static {
    // Formats in UTC whatever the device zone, so the same instant always gives the same text,
    // e.g. 2000-01-31 13:05:00.
    utcFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    utcFormat.setCalendar(Calendar.getInstance(utcZone));
  }
  
  // Local Date format
  private static final SimpleDateFormat localFormat;

  static {
    localFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    // Calendar.getInstance() takes the default zone at class load, so this format keeps that zone
    // even if the default changes later.
    localFormat.setCalendar(Calendar.getInstance());
  }
  
  // ISO Date format with 'T' and 'Z';
  private static final SimpleDateFormat isoFormat;
  
  static {
    // Produces text like 2000-01-31T13:05:00Z. The 'T' and 'Z' are literals, and the time is
    // always in UTC.
    isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
    isoFormat.setCalendar(Calendar.getInstance(utcZone));
  }

  public static SimpleDateFormat getIsoFormat() { // SimpleDateFormat is not thread safe, so each caller gets its own copy
    return (SimpleDateFormat) isoFormat.clone();
  }

}
