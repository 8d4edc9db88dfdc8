// Stand-in for the management server's class vrts.ob.web.utils.DateUtility: dates as the console shows them.
package vrts.ob.web.utils;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtility {
    public static String format(Date date, Locale locale) {
        return format(date, locale, DateFormat.MEDIUM, true);
    }

    /** The date in the given DateFormat style, with its time when withTime. */
    public static String format(Date date, Locale locale, int style, boolean withTime) {
        if (date == null)
            return "";
        Locale l = locale == null ? Locale.getDefault() : locale;
        DateFormat f = withTime ? DateFormat.getDateTimeInstance(style, style, l) : DateFormat.getDateInstance(style, l);
        return f.format(date);
    }
}
