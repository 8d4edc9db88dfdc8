// Stand-in for the management server's class vrts.cm.utils.QueryUtils: only the members the plug-ins call.

package vrts.cm.utils;

import java.util.List;

public class QueryUtils {
    public static String createSubsetQuery(String text, int n1, int n2) {
        throw new UnsupportedOperationException("stand-in: QueryUtils.createSubsetQuery not written yet");
    }

    public static String getStringListForVector(List list) {
        throw new UnsupportedOperationException("stand-in: QueryUtils.getStringListForVector not written yet");
    }
}
