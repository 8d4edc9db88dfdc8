/*
 * Builds the SQL for a host table, limiting the rows to a given list of host ids when the type
 * passed at construction equals HOST_IDS, and otherwise using the inherited query. getQuery turns
 * the active filter into SQL and hands it, the id vector and the SF_VIEW_UI_HOST order-by clause
 * to the static getHosts. getHosts quotes each id into an IN list, joins the filter with AND and
 * passes the result to HostQueries.getHosts.
 */
package vrts.cm.tpr.data.dataprov;

import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import vrts.cm.data.filter.HostFilter;
import vrts.cm.data.metadata.HostMeta;
import vrts.cm.data.metadata.IMetaData;
import vrts.cm.data.query.HostQueries;
import vrts.ob.web.core.Environment;

public class HostTableDataProvider extends
        vrts.cm.data.provider.server.HostTableDataProvider {

    public static String HOST_IDS = "HOST_IDS";
    
    private String m_type = null;
    private Vector m_objects;

    public HostTableDataProvider(Environment env, int size,
            HttpServletRequest req, Map contextInfoMap, boolean wizard,
            String type, Vector objs) {
        super(env, size, req, contextInfoMap, wizard, type, objs);
        m_type = type;
        m_objects = objs;
    }

    @Override
    protected String getQuery(IMetaData orderby, String where_clause) {
        // Starts as an empty string rather than null, so with no filter set getHosts sees a
        // zero-length clause and appends nothing.
        String filter = "";
        if (m_Filter != null) {
            filter = HostFilter.getInstance().getFilterSQL(m_Filter, m_map);
        }
        if (HOST_IDS.equals(m_type)) {            
            return getHosts(m_objects, getOrderBy("SF_VIEW_UI_HOST", orderby, getSortOrder()),
                    filter, m_env.getCurrentLocaleID());
        } 
        return super.getQuery(orderby, where_clause);
    }

    /**
     * @return String
     * @param ids host ids
     * @param orderBy order by clause
     * @param whereClause additional where clause
     * @param locale locale of the request
     */
    public static String getHosts(Vector ids, String orderBy,
            String whereClause, Locale locale) {
        StringBuffer where = new StringBuffer();
        // A null or empty id vector writes no IN list, so only the filter, if any, limits the
        // hosts. Each id becomes text through String.valueOf with its single quotes doubled: ids
        // [a, b'c] give "IN ( 'a', 'b''c') ".
        if (ids != null && ids.size() > 0) {
            where.append(" " + HostMeta.ID_FIELD.getColumnName() + " IN ( ");

            where.append("'" + String.valueOf(ids.get(0)).replace("'", "''") + "'");

            for (int i=1; i < ids.size(); i ++) {
                where.append(", ");
                where.append("'" + String.valueOf(ids.get(i)).replace("'", "''") + "'");
            }
            where.append(") ");            
        }
        if (whereClause != null && whereClause.length() > 0) {
            // The AND is written only when an IN list comes before it, so a filter on its own is
            // not left with a leading AND.
            if (where.length() > 0) {
                where.append(" AND " + whereClause);
            } else {
                where.append(whereClause);
            }
        }
        return HostQueries.getHosts(orderBy, where.toString(), locale);
    }
}
