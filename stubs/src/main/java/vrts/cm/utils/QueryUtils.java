// Stand-in for the management server's class vrts.cm.utils.QueryUtils: only the members the plug-ins call.

package vrts.cm.utils;

import java.util.List;

public class QueryUtils {
    /** The rows start (1-based) .. start+count-1 of a query. */
    public static String createSubsetQuery(String query, int start, int count) {
        return "SELECT * FROM (" + query + ") SUBSET_ LIMIT " + Math.max(count, 0) + " OFFSET " + Math.max(start - 1, 0);
    }

    /** 'a', 'b', 'c' (quotes doubled) for an IN list. */
    public static String getStringListForVector(List list) {
        StringBuilder s = new StringBuilder();
        for (Object o : list) {
            if (s.length() > 0)
                s.append(", ");
            s.append("'").append(String.valueOf(o).replace("'", "''")).append("'");
        }
        return s.toString();
    }
}
