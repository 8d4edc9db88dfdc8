// Stand-in for the management server's class vrts.cm.data.filter.HostFilter: only the members the plug-ins call.

package vrts.cm.data.filter;

import java.util.Map;

public class HostFilter extends ObjectFilter {
    private static final HostFilter instance = new HostFilter();

    public static HostFilter getInstance() {
        return instance;
    }

    protected String getSearchField() {
        return "SEARCH_KEY";
    }
}
