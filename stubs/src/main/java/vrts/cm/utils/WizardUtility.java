// Stand-in for the management server's class vrts.cm.utils.WizardUtility: typed reads of a wizard's session data.

package vrts.cm.utils;

import java.util.HashMap;
import java.util.Vector;

public class WizardUtility {
    public static boolean getBoolean(HashMap map, String text) {
        Object v = map.get(text);
        return v instanceof Boolean ? (Boolean) v : v != null && Boolean.parseBoolean(v.toString());
    }

    public static int getInteger(HashMap map, String text) {
        Object v = map.get(text);
        return v instanceof Number ? ((Number) v).intValue() : v == null || v.toString().isEmpty() ? 0 : Integer.parseInt(v.toString());
    }

    /** An empty text when nothing is stored (the pages write it into their boxes and scripts unchecked). */
    public static String getString(HashMap map, String text) {
        Object v = map.get(text);
        return v == null ? "" : v.toString();
    }

    /** An empty list when nothing is stored (the pages' on-load scripts walk it unchecked on their first showing). */
    public static Vector getVector(HashMap map, String text) {
        Object v = map.get(text);
        return v instanceof Vector ? (Vector) v : new Vector();
    }
}
