// Stand-in for the management server's class vrts.cm.data.query.HostQueries: the query of the managed hosts (the host
// view SF_VIEW_UI_HOST), with a caller's condition and order.
package vrts.cm.data.query;

import java.util.Locale;

import vrts.db.pool.dom.DBManager;

public class HostQueries {
    /** SELECT of the hosts; where is a condition on the view's columns, orderBy a column or an ORDER BY clause. */
    public static String getHosts(String orderBy, String where, Locale locale) {
        String query = "SELECT * FROM " + DBManager.DATABASE_OWNER + "SF_VIEW_UI_HOST";
        if (where != null && where.trim().length() > 0)
            query += " WHERE " + where;
        if (orderBy != null && orderBy.trim().length() > 0)
            query += orderBy.trim().toUpperCase(Locale.ROOT).startsWith("ORDER BY") ? " " + orderBy : " ORDER BY " + orderBy;
        return query;
    }
}
