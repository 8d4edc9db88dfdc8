// Stand-in for the management server's class vrts.cm.data.provider.storage.FileSystemNewTableDataProvider: only the members the plug-ins call.

package vrts.cm.data.provider.storage;

import java.util.Map;
import javax.servlet.http.HttpServletRequest;
import vrts.cm.data.provider.TableDataProvider;
import vrts.ob.web.core.Environment;

/** The file systems table: rows of FileSystemQueries.getFileSystems. */
public class FileSystemNewTableDataProvider extends TableDataProvider {
    public FileSystemNewTableDataProvider(Environment env, int n, HttpServletRequest request, Map map) {
        super(env, request, map);
        objectType = "vrts_vxfs_filesystem";
        metaColumns = java.util.Arrays.<vrts.cm.data.metadata.IMetaData>asList(new vrts.cm.data.metadata.MetaData("MOUNT_POINT", "MOUNT_POINT", "MOUNT_POINT", true),
                new vrts.cm.data.metadata.MetaData("NAME", "NAME", "NAME", true),
                new vrts.cm.data.metadata.MetaData("TYPE", "TYPE", "TYPE", true),
                new vrts.cm.data.metadata.MetaData("HOST_NAME", "HOST_NAME", "HOST", true),
                new vrts.cm.data.metadata.MetaData("FS_SIZE", "FS_SIZE", "SIZE", true),
                new vrts.cm.data.metadata.MetaData("FS_USED", "FS_USED", "USAGE", true));
    }

    public FileSystemNewTableDataProvider(Environment env, int n, HttpServletRequest request, Map map, boolean flag) {
        this(env, n, request, map);
        m_customize = flag;
    }

    /** The size and used space (bytes) as the console shows sizes. */
    protected String cell(vrts.cm.data.metadata.IMetaData column, String value) {
        if (value == null || !column.getColumnName().startsWith("FS_")) // FS_SIZE and FS_USED
            return super.cell(column, value);
        return vrts.cm.utils.OtherUtils.sizeToBestUnit(Long.parseLong(value), 2, m_env.getCurrentLocaleID());
    }

    protected String getQuery(vrts.cm.data.metadata.IMetaData orderBy, String filter) {
        return vrts.cm.data.query.FileSystemQueries.getFileSystems(getOrderBy("SF_VIEW_UI_FILESYSTEM", orderBy, getSortOrder()),
                filter == null ? "" : vrts.cm.data.filter.FileSystemFilter.getInstance().getFilterSQL(filter, m_map),
                m_env.getCurrentLocaleID());
    }
}
