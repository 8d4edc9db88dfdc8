// Stand-in for the management server's class vrts.cm.data.filter.ObjectFilter: base of a table's filters. A filter
// text is a comma-separated list: names of the subclass's static filters (m_staticFilterMap: name ->
// "TABLE.COLUMN_@_value_@_operator"), any of which may match, and other words, searched for in getSearchField().
// Values compare as SQL Anywhere compares text, without regard to case.
package vrts.cm.data.filter;

import java.util.HashMap;
import java.util.Map;

public class ObjectFilter {
    protected Map<String,String> m_staticFilterMap = new HashMap<>();

    public ObjectFilter() {
    }

    /** The WHERE condition of a filter text; null when it names nothing. */
    public String getFilterSQL(String text, Map map) {
        if (text == null)
            return null;
        StringBuilder any = new StringBuilder();
        StringBuilder search = new StringBuilder();
        for (String item : text.split(",")) {
            String name = item.trim();
            if (name.isEmpty())
                continue;
            String def = m_staticFilterMap.get(name);
            if (def != null) {
                String[] parts = def.split("_@_");
                any.append(any.length() > 0 ? " OR " : "").append("UPPER(").append(parts[0]).append(") ")
                        .append(parts.length > 2 ? parts[2] : "=").append(" UPPER('").append(quote(parts[1])).append("')");
            } else if (getSearchField() != null) {
                search.append(search.length() > 0 ? " AND " : "").append("UPPER(").append(getSearchField())
                        .append(") LIKE UPPER('%").append(quote(name)).append("%')");
            }
        }
        if (any.length() > 0 && search.length() > 0)
            return "(" + any + ") AND " + search;
        if (any.length() > 0)
            return "(" + any + ")";
        return search.length() > 0 ? search.toString() : null;
    }

    protected String getSearchField() {
        return null;
    }

    private static String quote(String value) {
        return value.replace("'", "''");
    }
}
