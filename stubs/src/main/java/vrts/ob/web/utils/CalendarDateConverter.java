// Stand-in for the management server's class vrts.ob.web.utils.CalendarDateConverter: only the members the plug-ins call.

package vrts.ob.web.utils;

import java.util.Calendar;
import java.util.Date;

public class CalendarDateConverter {
    public static Calendar getCalendarFromDateString(String text) {
        throw new UnsupportedOperationException("stand-in: CalendarDateConverter.getCalendarFromDateString not written yet");
    }

    public static Calendar getCalendarFromUtilDate(Date date) {
        throw new UnsupportedOperationException("stand-in: CalendarDateConverter.getCalendarFromUtilDate not written yet");
    }

    public static Calendar getCalendarTimeFromIntegers(int n1, int n2, int n3, String text) {
        throw new UnsupportedOperationException("stand-in: CalendarDateConverter.getCalendarTimeFromIntegers not written yet");
    }

    public static String getFromatTimeFromIntegers(int n1, int n2, int n3) {
        throw new UnsupportedOperationException("stand-in: CalendarDateConverter.getFromatTimeFromIntegers not written yet");
    }

    public static java.sql.Date getSqlDate(Calendar calendar) {
        throw new UnsupportedOperationException("stand-in: CalendarDateConverter.getSqlDate not written yet");
    }
}
