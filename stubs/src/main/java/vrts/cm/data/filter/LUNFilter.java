// Stand-in for the management server's class vrts.cm.data.filter.LUNFilter: only the members the plug-ins call.

package vrts.cm.data.filter;

import java.util.Map;

public class LUNFilter extends ObjectFilter {
    private static final LUNFilter instance = new LUNFilter();

    public static LUNFilter getInstance() {
        return instance;
    }

    protected String getSearchField() {
        return "SF_VIEW_UI_LUN.SEARCH_KEY";
    }
}
