// Stand-in for the management server's class vrts.cm.data.provider.server.HostTableDataProvider: only the members the plug-ins call.

package vrts.cm.data.provider.server;

import java.util.Map;
import java.util.Vector;
import javax.servlet.http.HttpServletRequest;
import vrts.cm.data.provider.TableDataProvider;
import vrts.ob.web.core.Environment;

/** The hosts table: rows of HostQueries.getHosts (in a wizard, of the given host ids). */
public class HostTableDataProvider extends TableDataProvider {
    private final Vector ids;

    public HostTableDataProvider(Environment env, int n, HttpServletRequest request, Map map, boolean flag, String text, Vector vector) {
        super(env, request, map);
        objectType = "vrts_host";
        m_customize = flag;
        ids = vector;
        metaColumns = java.util.Arrays.<vrts.cm.data.metadata.IMetaData>asList(new vrts.cm.data.metadata.MetaData("NAME", "NAME", "NAME", true),
                new vrts.cm.data.metadata.MetaData("ARCH", "ARCH", "ARCH", true),
                new vrts.cm.data.metadata.MetaData("PLATFORM", "PLATFORM", "PLATFORM", true));
    }

    protected String getQuery(vrts.cm.data.metadata.IMetaData orderBy, String filter) {
        String where = filter == null ? null : vrts.cm.data.filter.HostFilter.getInstance().getFilterSQL(filter, m_map);
        if (ids != null)
            where = "ID IN (" + (ids.isEmpty() ? "NULL" : vrts.cm.utils.QueryUtils.getStringListForVector(ids)) + ")"
                    + (where == null ? "" : " AND " + where);
        return vrts.cm.data.query.HostQueries.getHosts(getOrderBy("SF_VIEW_UI_HOST", orderBy, getSortOrder()), where,
                m_env.getCurrentLocaleID());
    }
}
