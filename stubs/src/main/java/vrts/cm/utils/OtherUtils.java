// Stand-in for the management server's class vrts.cm.utils.OtherUtils: static helpers of the console.
// A context-info string is a serialized property map, "key=value;key2=value2".
package vrts.cm.utils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;

public class OtherUtils {
    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB", "PB"};

    public OtherUtils() {
    }

    public static HashMap<String, String> stringToHashMap(String text) {
        HashMap<String, String> map = new HashMap<String, String>();
        if (text == null)
            return map;
        for (String pair : text.split(";")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                map.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
        }
        return map;
    }

    /** The value of key in "key=value;key2=value2". */
    public static String getStringValue(String key, String text) {
        return getStringValue(key, text, ";");
    }

    /** The value of key in a list of key=value pairs split by separator; null when absent. */
    public static String getStringValue(String key, String text, String separator) {
        if (text == null)
            return null;
        for (String pair : text.split(java.util.regex.Pattern.quote(separator))) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).trim().equals(key))
                return pair.substring(eq + 1).trim();
        }
        return null;
    }

    /** JavaScript that declares an array named name holding the vector's items (as strings when quoted). */
    public static String createJSArray(String name, Vector items, boolean quoted) {
        StringBuilder js = new StringBuilder("var " + name + " = new Array(");
        for (int i = 0; i < items.size(); i++) {
            if (i > 0)
                js.append(',');
            String item = String.valueOf(items.get(i));
            js.append(quoted ? "'" + item.replace("\\", "\\\\").replace("'", "\\'") + "'" : item);
        }
        return js.append(");").toString();
    }

    /** A size in units of 1024^unit bytes, shown in the largest unit that keeps it at 1 or more. */
    public static String sizeToBestUnit(long size, int unit, Locale locale) {
        double value = size;
        int u = unit;
        while (value >= 1024 && u < UNITS.length - 1) {
            value /= 1024;
            u++;
        }
        return new DecimalFormat("0.##").format(value) + " " + UNITS[Math.max(0, u)];
    }
}
