// Stand-in for the management server's class vrts.cm.data.filter.HostFilter: only the members the plug-ins call.

package vrts.cm.data.filter;

import java.util.Map;

public class HostFilter {
    public String getFilterSQL(String text, Map map) {
        throw new UnsupportedOperationException("stand-in: HostFilter.getFilterSQL not written yet");
    }

    public static HostFilter getInstance() {
        throw new UnsupportedOperationException("stand-in: HostFilter.getInstance not written yet");
    }
}
