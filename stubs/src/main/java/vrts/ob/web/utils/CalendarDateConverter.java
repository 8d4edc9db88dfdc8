// Stand-in for the management server's class vrts.ob.web.utils.CalendarDateConverter: only the members the plug-ins call.

package vrts.ob.web.utils;

import java.util.Calendar;
import java.util.Date;

public class CalendarDateConverter {
    public static Calendar getCalendarFromDateString(String text) {
        Calendar c = Calendar.getInstance();
        if (text == null || text.trim().isEmpty())
            return c;
        try {
            c.setTime(new java.text.SimpleDateFormat("M/d/yyyy").parse(text.trim()));
        } catch (java.text.ParseException e) {
            throw new IllegalArgumentException("not a date (M/d/yyyy): " + text);
        }
        return c;
    }

    public static Calendar getCalendarFromUtilDate(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c;
    }

    public static Calendar getCalendarTimeFromIntegers(int n1, int n2, int n3, String text) {
        throw new UnsupportedOperationException("stand-in: CalendarDateConverter.getCalendarTimeFromIntegers not written yet");
    }

    public static String getFromatTimeFromIntegers(int n1, int n2, int n3) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, n1);
        c.set(Calendar.MINUTE, n2);
        c.set(Calendar.SECOND, n3);
        return java.text.DateFormat.getTimeInstance(java.text.DateFormat.SHORT).format(c.getTime());
    }

    public static java.sql.Date getSqlDate(Calendar calendar) {
        return new java.sql.Date(calendar.getTimeInMillis());
    }
}
