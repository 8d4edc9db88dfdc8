// Stand-in for the management server's class vrts.cm.data.filter.ObjectFilter: only the members the plug-ins call.

package vrts.cm.data.filter;

import java.util.HashMap;
import java.util.Map;

public class ObjectFilter {
    protected Map<String,String> m_staticFilterMap = new HashMap<>();

    public ObjectFilter() {
    }

    /** The free text of a table's filter box as a condition on the object's search column (case-insensitive). */
    public String getFilterSQL(String text, Map map) {
        if (text == null || text.trim().isEmpty())
            return "";
        return "LOWER(" + getSearchField() + ") LIKE '%" + text.trim().toLowerCase().replace("'", "''") + "%'";
    }

    protected String getSearchField() {
        return null;
    }
}
