// Stand-in for the management server's class vrts.cm.data.provider.storage.EnclosureTableDataProvider: only the members the plug-ins call.

package vrts.cm.data.provider.storage;

import java.util.HashMap;
import java.util.Vector;
import javax.servlet.http.HttpServletRequest;
import vrts.cm.data.provider.TableDataProvider;
import vrts.ob.web.core.Environment;

/** The enclosures table: rows of EnclosureQueries.getEnclosures (in a wizard, of the given enclosure ids). */
public class EnclosureTableDataProvider extends TableDataProvider {
    private final Vector ids;

    public EnclosureTableDataProvider(Environment env, int n, HttpServletRequest request, HashMap map, boolean flag, String text, Vector vector) {
        super(env, request, map);
        objectType = "vrts_ddl_enclosure";
        m_customize = flag;
        ids = vector;
        metaColumns = java.util.Arrays.<vrts.cm.data.metadata.IMetaData>asList(new vrts.cm.data.metadata.MetaData("NAME", "NAME", "NAME", true),
                new vrts.cm.data.metadata.MetaData("SERIAL", "SERIAL", "SERIAL", true),
                new vrts.cm.data.metadata.MetaData("VENDOR", "VENDOR", "VENDOR", true),
                new vrts.cm.data.metadata.MetaData("PRODUCT", "PRODUCT", "PRODUCT", true),
                new vrts.cm.data.metadata.MetaData("TYPE", "TYPE", "TYPE", true));
    }

    protected String getQuery(vrts.cm.data.metadata.IMetaData orderBy, String filter) {
        String where = filter == null ? "" : "LOWER(NAME) LIKE '%" + filter.toLowerCase().replace("'", "''") + "%'";
        if (ids != null)
            where = "ID IN (" + (ids.isEmpty() ? "NULL" : vrts.cm.utils.QueryUtils.getStringListForVector(ids)) + ")"
                    + (where.isEmpty() ? "" : " AND " + where);
        return vrts.cm.data.query.EnclosureQueries.getEnclosures(getOrderBy("SF_VIEW_ARRAY_SUBSYSTEM_R", orderBy, getSortOrder()),
                where, m_env.getCurrentLocaleID());
    }
}
