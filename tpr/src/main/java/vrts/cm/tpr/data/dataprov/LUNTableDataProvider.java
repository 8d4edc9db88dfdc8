/*
 * Supplies the rows of a LUN table from the TPRLUNMeta columns and picks its SQL by how the
 * provider was built: a host list, a selection type with ids, or the context object in the request
 * map (a reclamation run, an enclosure, a group or a reclamation). getData asks getQuery for the
 * statement, cuts it down to the requested page with QueryUtils.createSubsetQuery and loads LUN
 * beans through ObjectFactory. It then renders one cell per requested column and stores each row
 * in m_list at its absolute position. The run branch of getQuery also fills m_pdata, which the
 * start-physical-size column reads, so getQuery must run before that column is rendered.
 */
package vrts.cm.tpr.data.dataprov;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import vrts.cm.data.bean.factory.ObjectFactory;
import vrts.cm.data.bean.storage.LUN;
import vrts.cm.data.filter.LUNFilter;
import vrts.cm.data.metadata.FileSystemMeta;
import vrts.cm.data.metadata.IMetaData;
import vrts.cm.data.provider.TableDataProvider;
import vrts.cm.data.query.EnclosureQueries;
import vrts.cm.data.renderer.LUNRenderer;
import vrts.cm.tpr.data.bean.Disk;
import vrts.cm.tpr.data.metadata.TPRLUNMeta;
import vrts.cm.tpr.data.query.TPRQueries;
import vrts.cm.tpr.schema.TPRRunOperation;
import vrts.cm.utils.QueryUtils;
import vrts.db.pool.dom.DBManager;
import vrts.ob.web.core.Environment;
import vrts.ob.web.utils.TypeUtility;
import vrts.ob.web.utils.WebString;
import vrts.ob.web.view.TableCellData;

/**
 * LUN TableDataProvider for TPR, based on TPRLUNMeta.
 * 
 */
public class LUNTableDataProvider extends TableDataProvider {

    /**
     * Hosts whose thin-reclaimable LUNs are listed. When it is non-null, getQuery uses it ahead of
     * every other case.
     */
    private Vector         m_hosts;
    /**
     * Run disks, looked up by LUN id. Only the reclamation-run branch of getQuery sets it, and
     * only the start-physical-size column reads it.
     */
    private HashMap<String,Disk> m_pdata;
    /**
     * Locale taken from the environment at construction. It picks the TPR resource bundle used for
     * the column titles and is passed on when the beans are loaded.
     */
    private Locale         m_reqLocale;
    
    /**
     * Selected object ids and their type. When the type is set and no host list is, getQuery
     * builds the query for these objects.
     */
    protected Vector<String> m_selids = null;
    protected String     m_seltype = null;
    
    /**
     * Constructor of LUNTableDataProvider
     * 
     * @param env
     *                environment of the request
     * @param size
     *                number of maximum rows that can be display in a table page
     * @param req
     *                the servlet request
     * @param contextInfoMap
     *                context information for the table data provider
     * @param hosts
     *                hosts whose LUNs are listed
     */
    public LUNTableDataProvider(Environment env, int size,
            HttpServletRequest req, Map contextInfoMap, Vector hosts) {

        // The four-argument constructor sets the columns, the locale and the LUN object type; this
        // constructor adds only the host list.
        this(env, size, req, contextInfoMap);
        m_hosts = hosts;
        metaColumns = TPRLUNMeta.getInstance().getAll();
        m_reqLocale = env.getCurrentLocaleID();
    }

    public LUNTableDataProvider(Environment env, int size,
            HttpServletRequest req, Map contextInfoMap, 
            String type, Vector<String> ids) {
        // Builds the provider for a selection. getQuery chooses the TPRQueries call from the type,
        // which is one of the four object-type strings it tests.
        this(env, size, req, contextInfoMap);
        metaColumns = TPRLUNMeta.getInstance().getAll();
        m_reqLocale = env.getCurrentLocaleID();
        m_seltype = type;
        m_selids = ids;
    }
    
    /**
     * Constructor of LUNTableDataProvider
     * 
     * @param env
     *                environment of the request
     * @param size
     *                number of maximum rows that can be display in a table page
     * @param req
     *                the servlet request
     * @param contextInfoMap
     *                context information for the table data provider
     */
    public LUNTableDataProvider(Environment env, int size,
            HttpServletRequest req, Map contextInfoMap) {

        // The page size is not handed on to the superclass.
        super(env, req, contextInfoMap);
        metaColumns = TPRLUNMeta.getInstance().getAll();
        m_reqLocale = env.getCurrentLocaleID();
        // The object type is set to a LUN here, and every other constructor passes through this
        // one.
        objectType = "vrts_sfms_lun";
    }

    /**
     * Constructor of LUNTableDataProvider
     * 
     * @param env
     *                environment of the request
     * @param size
     *                number of maximum rows that can be display in a table page
     * @param req
     *                the servlet request
     * @param contextInfoMap
     *                context information for the table data provider
     * @param cus
     *                whether the table is used for wizard or not
     */
    public LUNTableDataProvider(Environment env, int size,
            HttpServletRequest req, Map contextInfoMap, boolean cus) {

        this(env, size, req, contextInfoMap);
        // m_customize is passed to LUNRenderer when the name and enclosure cells are built.
        m_customize = cus;
    }

    /**
     * Fills m_list for rows startRow up to endRow minus one. For example, startRow 20 and endRow
     * 30 give createSubsetQuery a start of 21 and a count of 10, and the ten beans land at
     * positions 20 to 29.
     */
    protected void getData(int startRow, int endRow, String[] columns) {
        IMetaData[] columnList = getColumnsInOrder(metaColumns, columns,
                ResourceBundle.getBundle("TPR", m_reqLocale));

        // nothing to do
        if (columnList == null) {
            return;
        }

        // The sort column is chosen from the requested columns and becomes the ORDER BY clause
        // built in getQuery.
        IMetaData orderByColumn = getSortColumn(columnList);

        // Both maps are cleared on every call, so they hold only the current page, keyed by
        // absolute row position.
        m_ids.clear();
        m_name.clear();
        int position = startRow;
        // m_Filter reaches the where-clause argument, but only the superclass fallback uses that
        // argument; the other branches turn m_Filter into SQL through LUNFilter themselves.
        String query = getQuery(orderByColumn, m_Filter);
        query = QueryUtils.createSubsetQuery(query, startRow + 1, endRow
                - startRow);

        Object ci = m_map.get("ContextInfo");
        Class<LUN> objClass = LUN.class;

        // The beans come back in query order, so the position counter pairs each one with its row
        // in the subset.
        List<LUN> luns = ObjectFactory.getInstance().getObjects(objClass, query, m_reqLocale);

        int counter = 0;
        WebString data = null;
        WebString imgStr = null;

        for (LUN lun : luns) {
            m_ids.put(new Integer(position), lun.getId());
            m_name.put(new Integer(position), lun.getName());

            ArrayList<Object> row = new ArrayList<Object>(columnList.length);

            // Each column is matched by identity with a TPRLUNMeta constant. The plain text
            // columns use the same string for both the shown value and the sort value of the cell.
            for (IMetaData m : columnList) {
                if (m == TPRLUNMeta.NAME_FIELD) {
                    row.add(LUNRenderer.getName(lun, m_env, m_req, m_customize));
                } else if (m == TPRLUNMeta.ENCLOSURE_FIELD) {
                    row.add(LUNRenderer.getEnclosure(lun, m_env, m_req,
                            m_customize));
                } else if (m == TPRLUNMeta.SIZE_FIELD) {
                    row.add(LUNRenderer.getLUNSize(lun, m_isExport));
                } else if (m == TPRLUNMeta.DISKGROUP_FIELD) {
                    row.add(LUNRenderer.getDiskGroup(lun, m_env));
                } else if (m == TPRLUNMeta.TARGET_FIELD) {
                    data = TypeUtility.getStringType(lun.getTarget());
                    row.add(new TableCellData(data.toString(), data.toString()));
                } else if (m == TPRLUNMeta.SERIAL_FIELD) {
                    data = TypeUtility.getStringType(lun.getSerial());
                    row.add(new TableCellData(data.toString(), data.toString()));
                } else if (m == TPRLUNMeta.LUNID_FIELD) {
                    data = TypeUtility.getStringType("" + lun.getLunID());
                    row.add(new TableCellData(data.toString(), data.toString()));
                } else if (m == TPRLUNMeta.VENDOR_FIELD) {
                    data = TypeUtility.getStringType(lun.getVendor());
                    row.add(new TableCellData(data.toString(), data.toString()));
                } else if (m == TPRLUNMeta.PRODUCT_FIELD) {
                    data = TypeUtility.getStringType(lun.getProduct());
                    row.add(new TableCellData(data.toString(), data.toString()));
                } else if (m == TPRLUNMeta.DMNAME_FIELD) {
                    data = TypeUtility.getStringType(lun.getDmName());
                    row.add(new TableCellData(data.toString(), data.toString()));
                } else if (m == TPRLUNMeta.VM_SIZE_FIELD) {
                    row.add(LUNRenderer.getVMSize(lun, m_isExport));
                } else if (m == TPRLUNMeta.UNALLOCATED_FIELD) {
                    row.add(LUNRenderer.getUnallocated(lun, m_isExport));
                } else if (m == TPRLUNMeta.PHYSICAL_SIZE_FIELD) {
                    row.add(
                            LUNRenderer.getPhysicalSize(lun, m_isExport)
                            );
                } else if (m == TPRLUNMeta.START_PHYSICAL_SIZE_FIELD) {
                    // m_pdata is set only in the reclamation-run branch of getQuery, so this
                    // column depends on that branch having run for the current context.
                    Disk d = m_pdata.get(lun.getId());
                    long ps = d.getPhysicalSize();
                    String dps = d.getDisplayPhysicalSize();
                    row.add(getStartPhysicalSize(ps, dps, m_isExport));
                } else if (m == TPRLUNMeta.AVID_FIELD) {
                    data = TypeUtility.getStringType(lun.getAvid());
                    row.add(new TableCellData(data.toString(), data.toString()));
                } else if (m == TPRLUNMeta.TIER_FIELD) {
                    data = TypeUtility.getStringType(lun.getTier());
                    row.add(new TableCellData(data.toString(), data.toString()));
                } else if (m == TPRLUNMeta.THIN_FIELD) {
                    data = TypeUtility.getStringType(lun.getDisplayThin());
                    row.add(new TableCellData(data.toString(), data.toString()));
                } else if (m == TPRLUNMeta.MEDIA_TYPE_FIELD) {
                    data = TypeUtility.getStringType(lun.getMediaType());
                    row.add(new TableCellData(data.toString(), data.toString()));
                }
            }

            row.add(null);
            // The post-increment stores the row at the current position and moves on to the next
            // absolute index.
            m_list.set(position++, row);
        }
    }

    /**
     * Returns sql query which will be used in name of query It provides
     * flexibility to add where sql clause in sub classes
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
            filter = LUNFilter.getInstance().getFilterSQL(m_Filter, m_map);
        }
        // The cases are checked in this order: host list, selection type, context object, then the
        // superclass query, and the first one that applies returns. A selection type that matches
        // none of the four strings falls through to the context checks.
        if (m_hosts != null) {
            // The host, enclosure and group cases keep only LUNs with THINRCLM=1 and add the
            // filter with AND.
            String where = " SF_VIEW_UI_LUN.THINRCLM=1 ";
            if (filter != null) {
                where += (" AND " + filter);
            }
            return TPRQueries.getThinrclmLUNsForHosts(m_hosts, 
                    getOrderBy("SF_VIEW_UI_LUN", orderby, getSortOrder()), 
                    where, m_env.getCurrentLocaleID());
        }
        if (m_seltype != null) {
            // The selection cases pass the filter alone, or null when there is none, so no
            // THINRCLM condition is added here.
            String where = null;
            if (filter != null) {
                where = filter;
            }
            if ("vrts_appl_grp".equals(m_seltype)) {
                return TPRQueries.getThinrclmLUNsForBEs(m_selids, 
                        getOrderBy("SF_VIEW_UI_LUN", orderby, getSortOrder()), 
                        where, m_env.getCurrentLocaleID());
            }
            if ("vrts_array_thinpool".equals(m_seltype)) {
                return TPRQueries.getThinrclmLUNsForTPs(m_selids, 
                        getOrderBy("SF_VIEW_UI_LUN", orderby, getSortOrder()), 
                        where, m_env.getCurrentLocaleID());
            }
            if ("vrts_sfms_lun".equals(m_seltype)) {
                return TPRQueries.getThinrclmLUNsForLUNs(m_selids, 
                        getOrderBy("SF_VIEW_UI_LUN", orderby, getSortOrder()), 
                        where, m_env.getCurrentLocaleID());                
            }
            if ("vrts_vxfs_filesystem".equals(m_seltype)) {
                return TPRQueries.getThinrclmLUNsForFSes(m_selids, 
                        getOrderBy("SF_VIEW_UI_LUN", orderby, getSortOrder()), 
                        where, m_env.getCurrentLocaleID());
            }
        }

        // ContextInfo is cast to a String id of the run, enclosure, group or reclamation.
        // ObjectType must be present here, because equals is called on it directly.
        if (ci != null) { // TPR
            Object ot = m_map.get("ObjectType");
            if (ot.equals("vrts_tpr_reclamation_run")) {
                String where = "";
                // Loads the run's disks into m_pdata and collects their LUN ids into an IN list.
                // The start-physical-size cells read this same map when the page is rendered.
                m_pdata = TPRRunOperation.getRunDisks((String) ci);
                Collection sdisks = m_pdata.values();
                Vector<String> lunids = new Vector<String>();
                for (Iterator ii = sdisks.iterator(); ii.hasNext(); ) {
                    Disk d = (Disk)ii.next();
                    lunids.add(d.getLunId());
                }
                where += TPRLUNMeta.ID_FIELD.getColumnName() + " IN ("
                +  QueryUtils.getStringListForVector(lunids) + ") ";
                
                if (filter != null) {
                    where += (" AND " + filter);
                }
                // Unlike the other context cases, this one adds no THINRCLM=1 condition, so every
                // LUN of the run is listed.
                return EnclosureQueries.getLUNs(getOrderBy("SF_VIEW_UI_LUN",
                        orderby, getSortOrder()), "", where,
                        m_env.getCurrentLocaleID());
            }

            if (ot.equals("vrts_ddl_enclosure")) {
                String where = " SF_VIEW_UI_LUN.THINRCLM=1 ";

                if (filter != null) {
                    where += (" AND " + filter);
                }

                return EnclosureQueries.getLUNsForEnclosure((String) ci,
                        getOrderBy("SF_VIEW_UI_LUN", orderby, getSortOrder()),
                        where, m_env.getCurrentLocaleID());
            }

            // Both group object types go through the same group query.
            if (ot.equals("vrts_group") || ot.equals("vrts_appl_grp")) {
                String where = " SF_VIEW_UI_LUN.THINRCLM=1 ";

                if (filter != null) {
                    where += (" AND " + filter);
                }

                return EnclosureQueries.getLUNsForGroup((String) ci,
                        getOrderBy("SF_VIEW_UI_LUN", orderby, getSortOrder()),
                        where, m_env.getCurrentLocaleID());
            }

            // The raw filter is passed on, and getLUNsForRuns adds it with AND after the closing
            // parenthesis of its subquery.
            if (ot.equals("vrts_tpr_reclamation")) {
                return getLUNsForRuns(getOrderBy("SF_VIEW_UI_LUN", orderby, getSortOrder()),
                        filter, (String)ci, locale);
            }

        }
        return super.getQuery(orderby, where_clause);
    }

    /**
     * Builds a WHERE clause that keeps rows whose id is in the union of the reclamation's scope,
     * resolved by scope type: thin pools through their device map (only when
     * TPRQueries.hasStorageInsight is true), file systems and application groups through their
     * disks, and LUNs named directly. Every branch except the direct-LUN branch requires
     * thinrclm=1.
     */
    public static String getLUNsForRuns(String orderBy,
            String whereClause,
            String runid,
            Locale locale) {
// escape quotes before the run id is embedded in the SQL literals
if (runid != null) {
   // For example, the run id r'1 is written into each literal as 'r''1'.
   runid = runid.replace("'", "''");
}
String where = FileSystemMeta.ID_FIELD.getColumnName() + " in ( ";
// The thin-pool branch ends with "union" so that the next SELECT joins it. Without Storage
// Insight, the list starts at the file-system branch.
if (TPRQueries.hasStorageInsight()) {
   where += " SELECT d2v.disk_id from " + DBManager.DATABASE_OWNER  +
   "tpr_view_reclamation_scope_r scope " +
   " inner join " + DBManager.DATABASE_OWNER  +
   "ARRAY_VIEW_DEVICEGROUP_MAP_R TP ON scope.obj_id=TP.DEVICE_GROUP_ID AND scope.obj_type='vrts_array_thinpool' " +
   " inner join " + DBManager.DATABASE_OWNER  +
   "sf_view_disk_to_vol_r d2v on d2v.disk_id=TP.device_id " + 
   " inner join " + DBManager.DATABASE_OWNER  +
   "sf_view_disk_r disk on disk.id=d2v.disk_id and thinrclm=1 " +
   " where scope.reclamation_id='" + runid + "' union ";
}

where += " SELECT d2v.disk_id from " + DBManager.DATABASE_OWNER  +
"tpr_view_reclamation_scope_r scope " +
" inner join " + DBManager.DATABASE_OWNER  +
"sf_view_disk_to_vol_r d2v on d2v.vol_guid=scope.obj_id and scope.obj_type='vrts_vxfs_filesystem' " + 
" inner join " + DBManager.DATABASE_OWNER  +
"sf_view_disk_r disk on disk.id=d2v.disk_id and thinrclm=1 " +
" where scope.reclamation_id='" + runid + "' ";

where += " union SELECT disk.id from " + DBManager.DATABASE_OWNER  +
"tpr_view_reclamation_scope_r scope " +
" inner join " + DBManager.DATABASE_OWNER  +
"sf_view_ui_appl_disk disk on disk.group_id=scope.obj_id and scope.obj_type='vrts_appl_grp' and thinrclm=1 " + 
" where scope.reclamation_id='" + runid + "' ";

where += " union SELECT scope.obj_id from " + DBManager.DATABASE_OWNER  +
"tpr_view_reclamation_scope_r scope " +
" where scope.obj_type='vrts_sfms_lun' " + 
" and scope.reclamation_id='" + runid + "' ";

where += ")";
                       
// A null or empty whereClause adds nothing; otherwise it is added with AND after the closing
// parenthesis of the IN list.
if (whereClause != null && whereClause.length() > 0) {
  where = where + " AND " + whereClause;
}
return EnclosureQueries.getLUNs(orderBy, null, where, locale);
}
    
    /**
     * An export always gets ps as plain digits, even when it is zero or negative. The screen shows
     * the preformatted dps only when ps is positive and shows "-" otherwise, so ps 0 exports as
     * "0" but displays as "-".
     */
    public static TableCellData getStartPhysicalSize(long ps, String dps, boolean isExport) {
        WebString data = TypeUtility.getStringType("-");
        if (isExport == true) {
            data = TypeUtility.getStringType
            (Long.toString(ps));
        } else if (ps > 0) {
            data = TypeUtility.getStringType(dps);
        }

        return new TableCellData(
                data.toString(), data.toString());
    }    

}
