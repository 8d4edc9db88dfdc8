package vrts.cm.tpr.data.dataprov;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import vrts.cm.data.filter.FileSystemFilter;
import vrts.cm.data.metadata.FileSystemMeta;
import vrts.cm.data.metadata.IMetaData;
import vrts.cm.data.provider.storage.FileSystemNewTableDataProvider;
import vrts.cm.data.query.FileSystemQueries;
import vrts.cm.tpr.data.bean.Disk;
import vrts.cm.tpr.data.query.TPRQueries;
import vrts.db.pool.dom.DBManager;
import vrts.ob.web.core.Environment;

/**
 * Custom File System TableDataProvider for TPR
 * 
 */

public class FileSystemTableDataProvider extends FileSystemNewTableDataProvider {

    /**
     * whether the table is used for wizard or not
     */
    private boolean      m_wizard;
    private HashMap<String,Disk> m_pdata;
    private Vector       m_hosts  = null;

    protected Vector<String> m_selids = null;
    protected String     m_seltype = null;
    
    /**
     * Constructor of TableDataProvider
     * 
     * @param env
     *                environment of the request
     * @param pageSize
     *                number of maximum rows that can be display in a table page
     * @param req
     *                the servlet request
     * @param contextInfoMap
     *                context information for the table data provider
     */
    public FileSystemTableDataProvider(Environment env, int pageSize,
            HttpServletRequest req, Map contextInfoMap) {
        // m_wizard keeps its default false with this constructor.
        super(env, pageSize, req, contextInfoMap);
    }

    /**
     * Constructor of TableDataProvider
     * 
     * @param env
     *                environment of the request
     * @param pageSize
     *                number of maximum rows that can be display in a table page
     * @param req
     *                the servlet request
     * @param contextInfoMap
     *                context information for the table data provider
     * @param wizard
     *                whether the table is used for wizard or not
     */
    public FileSystemTableDataProvider(Environment env, int pageSize,
            HttpServletRequest req, Map contextInfoMap, boolean wizard) {
        super(env, pageSize, req, contextInfoMap, wizard);
        m_wizard = wizard;
    }

    /**
     * Lists file systems for the given hosts. The hosts take precedence in getQuery.
     */
    public FileSystemTableDataProvider(Environment env, int pageSize,
            HttpServletRequest req, Map contextInfoMap, boolean wizard,
            Vector hosts) {
        this(env, pageSize, req, contextInfoMap, wizard);
        m_hosts = hosts;
    }

    /**
     * Lists file systems for the selected ids. The type decides which TPRQueries method getQuery
     * uses.
     */
    public FileSystemTableDataProvider(Environment env, int pageSize,
            HttpServletRequest req, Map contextInfoMap, boolean wizard,
            String type, Vector<String> ids) {
        this(env, pageSize, req, contextInfoMap, wizard);
        m_seltype = type;
        m_selids = ids;
    }
    
    /**
     * Gets the sql query which will be used in the name of the query, it
     * modifies the sql used in the super class with sorting condition added
     * 
     * @param orderby
     *                order by statement sql clause
     * @param where_clause
     *                where statement sql clause
     * 
     * @return String the sql query results which will be used in the query to be
     *         executed
     * 
     */
    @Override
    protected String getQuery(IMetaData orderby, String where_clause) {
        String query = null;
        Object ci = m_map.get("ContextInfo");
        Locale locale = m_env.getCurrentLocaleID();

        String filter = null;
        if (m_Filter != null) {
            filter = FileSystemFilter.getInstance().getFilterSQL(m_Filter,
                    m_map);
        }

        // A host list takes precedence over the selection type and the context info. The where
        // fragment starts empty and the filter is prefixed with " AND ", so the fragment is
        // appended to the conditions TPRQueries builds.
        if (m_hosts != null) {
            String where = "";
            if (filter != null) {
                where += (" AND " + filter);
            }
            return TPRQueries.getThinrclmFSesForHosts(m_hosts, 
                    getOrderBy("SF_VIEW_UI_FILESYSTEM", orderby, getSortOrder()), 
                    where, m_env.getCurrentLocaleID());
        }
        // The selection branch passes null rather than an empty string when there is no filter. A
        // type matching none of the four values below falls through to the context-info checks.
        if (m_seltype != null) {
            String where = null;
            if (filter != null) {
                where = " AND " + filter;
            }
            if ("vrts_appl_grp".equals(m_seltype)) {
                return TPRQueries.getThinrclmFSesForBEs(m_selids, 
                        getOrderBy("SF_VIEW_UI_FILESYSTEM", orderby, getSortOrder()), 
                        where, m_env.getCurrentLocaleID());
            }
            if ("vrts_array_thinpool".equals(m_seltype)) {
                return TPRQueries.getThinrclmFSesForTPs(m_selids, 
                        getOrderBy("SF_VIEW_UI_FILESYSTEM", orderby, getSortOrder()), 
                        where, m_env.getCurrentLocaleID());
            }
            if ("vrts_sfms_lun".equals(m_seltype)) {
                return TPRQueries.getThinrclmFSesForLUNs(m_selids, 
                        getOrderBy("SF_VIEW_UI_FILESYSTEM", orderby, getSortOrder()), 
                        where, m_env.getCurrentLocaleID());                
            }
            if ("vrts_vxfs_filesystem".equals(m_seltype)) {
                return TPRQueries.getThinrclmFSesForFSes(m_selids, 
                        getOrderBy("SF_VIEW_UI_FILESYSTEM", orderby, getSortOrder()), 
                        where, m_env.getCurrentLocaleID());
            }
        }

        // The context info is used as the run id and cast to String when it is passed on.
        if (ci != null) { // TPR
            Object ot = m_map.get("ObjectType");
            if (ot.equals("vrts_tpr_reclamation_run")) {

            }

            // Reclamation objects list the file systems in that run's scope. The filter goes in
            // bare because getFileSystemsForRuns adds the " AND " itself.
            if (ot.equals("vrts_tpr_reclamation")) {
                return getFileSystemsForRuns(getOrderBy("SF_VIEW_UI_FILESYSTEM",
                        orderby, getSortOrder()),
                        filter, (String)ci, locale);
            }
        }
        // Without hosts, a recognised selection type or a reclamation context, the query of the
        // superclass is used.
        return super.getQuery(orderby, where_clause);
    }

    /**
     * Restricts file system ids to the union of everything in the run's scope. That covers thin
     * pools (only when storage insight is present), LUNs mapped to volumes, application groups
     * whose volumes sit on thin-reclaimable disks (thinrclm=1), and file systems named directly.
     * Every branch is limited to the given reclamation_id.
     */
    public static String getFileSystemsForRuns(String orderBy,
                                               String whereClause,
                                               String runid,
                                               Locale locale) {
        // escape quotes before the run id is embedded in the SQL literals
        if (runid != null) {
            // For example, a run id of ab'c becomes ab''c, so the quoted literals below stay
            // closed.
            runid = runid.replace("'", "''");
        }
        String where = FileSystemMeta.ID_FIELD.getColumnName() + " in ( ";
        // This branch ends with " union ", so it has to come before the LUN branch. When storage
        // insight is absent the subquery starts directly at the LUN branch.
        if (TPRQueries.hasStorageInsight()) {
            where += " SELECT d2v.vol_guid from " + DBManager.DATABASE_OWNER  +
            "tpr_view_reclamation_scope_r scope " +
            " inner join " + DBManager.DATABASE_OWNER  +
            "ARRAY_VIEW_DEVICEGROUP_MAP_R TP ON scope.obj_id=TP.DEVICE_GROUP_ID AND scope.obj_type='vrts_array_thinpool' " +
            " inner join " + DBManager.DATABASE_OWNER  +
            "sf_view_disk_to_vol_r d2v on d2v.disk_id=tp.device_id " + 
            " where scope.reclamation_id='" + runid + "' union ";
        }
        
        where += " SELECT fs.id from " + DBManager.DATABASE_OWNER  +
        "tpr_view_reclamation_scope_r scope " +
        " inner join " + DBManager.DATABASE_OWNER  +
        "sf_view_disk_to_vol_r d2v on d2v.disk_id=scope.obj_id and scope.obj_type='vrts_sfms_lun' " + 
        " inner join " + DBManager.DATABASE_OWNER  +
        "sf_view_filesystem_r fs on fs.id=d2v.vol_guid " + 
        " where scope.reclamation_id='" + runid + "' ";
        
        where += " union SELECT fs.id from " + DBManager.DATABASE_OWNER  +
        "tpr_view_reclamation_scope_r scope " +
        " inner join " + DBManager.DATABASE_OWNER  +
        "sf_view_ui_appl_filesystem fs on fs.group_id=scope.obj_id and scope.obj_type='vrts_appl_grp' " + 
        " inner join " + DBManager.DATABASE_OWNER  +
        "sf_view_disk_to_vol_r d2v on d2v.vol_guid=fs.id " + 
        " inner join " + DBManager.DATABASE_OWNER  +
        "sf_view_disk_r disk on disk.id=d2v.disk_id and thinrclm=1 " +
        " where scope.reclamation_id='" + runid + "' ";
        
        where += " union SELECT scope.obj_id from " + DBManager.DATABASE_OWNER  +
        "tpr_view_reclamation_scope_r scope " +
        " where scope.obj_type='vrts_vxfs_filesystem' " + 
        " and scope.reclamation_id='" + runid + "' ";
        
        where += ")";
                             
        // A null or empty clause adds nothing. Otherwise it is ANDed after the closing
        // parenthesis, so it applies to the whole IN list.
        if (whereClause != null && whereClause.length() > 0) {
            where = where + " AND " + whereClause;
        }
        return FileSystemQueries.getFileSystems(orderBy, where, locale);
    }
}
