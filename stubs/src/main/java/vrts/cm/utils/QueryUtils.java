// Stand-in for the management server's class vrts.cm.utils.QueryUtils: helpers for the host database's queries.

package vrts.cm.utils;

import java.util.List;

public class QueryUtils {
    /** The rows of a query from the first (1-based), count of them. */
    public static String createSubsetQuery(String query, int first, int count) {
        return query + " OFFSET " + Math.max(0, first - 1) + " ROWS FETCH NEXT " + Math.max(0, count) + " ROWS ONLY";
    }

    public static String getStringListForVector(List list) {
        StringBuilder s = new StringBuilder();
        for (Object o : list)
            s.append(s.length() == 0 ? "" : ", ").append("'").append(String.valueOf(o).replace("'", "''")).append("'");
        return s.toString();
    }
}
