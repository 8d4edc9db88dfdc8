// Stand-in for the management server's class vrts.ob.web.utils.DateUtility: only the members the plug-ins call.

package vrts.ob.web.utils;

import java.util.Date;
import java.util.Locale;

public class DateUtility {
    public static String format(Date date, Locale locale) {
        return java.text.DateFormat.getDateTimeInstance(java.text.DateFormat.MEDIUM, java.text.DateFormat.SHORT, locale).format(date);
    }

    public static String format(Date date, Locale locale, int n, boolean flag) {
        throw new UnsupportedOperationException("stand-in: DateUtility.format not written yet");
    }
}
