// Stand-in for the management server's class vrts.cm.data.filter.ObjectFilter: only the members the plug-ins call.

package vrts.cm.data.filter;

import java.util.HashMap;
import java.util.Map;

public class ObjectFilter {
    protected Map<String,String> m_staticFilterMap = new HashMap<>();

    public ObjectFilter() {
    }

    public String getFilterSQL(String text, Map map) {
        throw new UnsupportedOperationException("stand-in: ObjectFilter.getFilterSQL not written yet");
    }

    protected String getSearchField() {
        return null;
    }
}
