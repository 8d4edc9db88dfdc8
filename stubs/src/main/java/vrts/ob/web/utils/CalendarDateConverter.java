// Stand-in for the management server's class vrts.ob.web.utils.CalendarDateConverter: only the members the plug-ins call.

package vrts.ob.web.utils;

import java.util.Calendar;
import java.util.Date;

public class CalendarDateConverter {
    public static Calendar getCalendarFromDateString(String text) {
        throw new UnsupportedOperationException("stand-in: CalendarDateConverter.getCalendarFromDateString not written yet");
    }

    public static Calendar getCalendarFromUtilDate(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c;
    }

    /** Today at a 12-hour time: hour 0..12, ampm PM (or 1) after noon, else AM. */
    public static Calendar getCalendarTimeFromIntegers(int hour, int minute, int second, String ampm) {
        boolean pm = ampm != null && (ampm.equalsIgnoreCase("PM") || ampm.trim().equals("1"));
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour % 12 + (pm ? 12 : 0));
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, second);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /** A 24-hour time as text, hh:mm:ss. */
    public static String getFromatTimeFromIntegers(int hour, int minute, int second) {
        return String.format("%02d:%02d:%02d", hour, minute, second);
    }

    /** The calendar's time as an SQL date (its time of day kept in the value); null for null. */
    public static java.sql.Date getSqlDate(Calendar calendar) {
        return calendar == null ? null : new java.sql.Date(calendar.getTimeInMillis());
    }
}
