// Stand-in for the management server's class vrts.cm.data.filter.ApplicationGroupFilter: only the members the plug-ins call.

package vrts.cm.data.filter;

import java.util.Map;

public class ApplicationGroupFilter {
    public String getFilterSQL(String text, Map map) {
        throw new UnsupportedOperationException("stand-in: ApplicationGroupFilter.getFilterSQL not written yet");
    }

    public static ApplicationGroupFilter getInstance() {
        throw new UnsupportedOperationException("stand-in: ApplicationGroupFilter.getInstance not written yet");
    }
}
