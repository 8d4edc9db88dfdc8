// Stand-in for the management server's class vrts.cm.data.filter.ApplicationGroupFilter: only the members the plug-ins call.

package vrts.cm.data.filter;

import java.util.Map;

public class ApplicationGroupFilter extends ObjectFilter {
    private static final ApplicationGroupFilter instance = new ApplicationGroupFilter();

    public static ApplicationGroupFilter getInstance() {
        return instance;
    }

    protected String getSearchField() {
        return "SEARCH_KEY";
    }
}
