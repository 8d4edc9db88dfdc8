// Stand-in for the management server's class vrts.cm.data.filter.LUNFilter: only the members the plug-ins call.

package vrts.cm.data.filter;

import java.util.Map;

public class LUNFilter {
    public String getFilterSQL(String text, Map map) {
        throw new UnsupportedOperationException("stand-in: LUNFilter.getFilterSQL not written yet");
    }

    public static LUNFilter getInstance() {
        throw new UnsupportedOperationException("stand-in: LUNFilter.getInstance not written yet");
    }
}
