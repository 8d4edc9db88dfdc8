// Stand-in for the management server's class vrts.cm.data.provider.appl.ApplicationGroupTableDataProvider: only the members the plug-ins call.

package vrts.cm.data.provider.appl;

import java.util.Map;
import java.util.Vector;
import javax.servlet.http.HttpServletRequest;
import vrts.cm.data.provider.TableDataProvider;
import vrts.ob.web.core.Environment;

/** The business entities (application groups) table: rows of GroupQueries.getGroups for the signed-in user. */
public class ApplicationGroupTableDataProvider extends TableDataProvider {
    private Vector ids;

    public ApplicationGroupTableDataProvider(Environment env, int n, HttpServletRequest request, Map map) {
        super(env, request, map);
        objectType = "vrts_appl_grp";
        metaColumns = java.util.Arrays.<vrts.cm.data.metadata.IMetaData>asList(new vrts.cm.data.metadata.MetaData("NAME", "NAME", "NAME", true),
                new vrts.cm.data.metadata.MetaData("BE_TYPE", "BE_TYPE", "TYPE", true),
                new vrts.cm.data.metadata.MetaData("DESCRIPTION", "DESCRIPTION", "DESCRIPTION", true),
                new vrts.cm.data.metadata.MetaData("DISPLAY_STATE", "DISPLAY_STATE", "STATE", true));
    }

    /** In a wizard: the groups of the given ids only. */
    public ApplicationGroupTableDataProvider(Environment env, int n, HttpServletRequest request, Map map, boolean flag, Vector vector) {
        this(env, n, request, map);
        m_customize = flag;
        ids = vector;
    }

    protected String getQuery(vrts.cm.data.metadata.IMetaData orderBy, String filter) {
        String where = filter == null ? "" : vrts.cm.data.filter.ApplicationGroupFilter.getInstance().getFilterSQL(filter, m_map);
        if (ids != null)
            where = "ID IN (" + (ids.isEmpty() ? "NULL" : vrts.cm.utils.QueryUtils.getStringListForVector(ids)) + ")"
                    + (where.isEmpty() ? "" : " AND " + where);
        return vrts.cm.data.query.GroupQueries.getGroups(getOrderBy("SF_VIEW_UI_APPLICATION_GROUP", orderBy, getSortOrder()),
                where, m_env.getCurrentLocaleID(), (vrts.cm.common.SFMUserInfo) m_env.getAttribute("SFMUSERINFO"));
    }
}
