/*
 * Builds SQL text for thin-pool reclamation screens and runs some of it against the "ccsfdb" pool
 * through DBManager. Query builders join a column list from a metadata singleton, a view name
 * prefixed with DBManager.DATABASE_OWNER, an optional caller where clause and an orderBy fragment,
 * and embed ids as quoted literals through escapeLiteral. Executing methods share one pattern:
 * prepare, execute, read the result set, log any XError or SQLException with Debug.write, close
 * the statement, and return a default value on failure. Reclaimable disk and volume lookups first
 * resolve a reclamation's scope type and scope ids, collect disk ids with a scope-specific query,
 * then run a second detail query on those ids. Run rows are written by createRun,
 * updateRunReclaimed, updateRunFinishedTime, setViewed and deleteRun, each committing explicitly.
 */
package vrts.cm.tpr.data.query;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Locale;
import java.util.Vector;

import vrts.cm.data.metadata.FileSystemMeta;
import vrts.cm.data.metadata.LUNMeta;
import vrts.cm.data.query.FileSystemQueries;
import vrts.cm.tpr.data.bean.Disk;
import vrts.cm.tpr.data.bean.Volume;
import vrts.cm.tpr.data.metadata.CommandMeta;
import vrts.cm.tpr.data.metadata.ReclamationMeta;
import vrts.cm.tpr.data.metadata.RunMeta;
import vrts.cm.tpr.data.metadata.ThinPoolMeta;
import vrts.cm.utils.DisplayUtils;
import vrts.cm.utils.QueryUtils;
import vrts.db.pool.dom.DBManager;
import vrts.ob.ci.utils.Debug;
import vrts.ob.ci.utils.XError;

/**
 * Class defines various TPR related queries
 */
public class TPRQueries {

    /**
     * Scope kinds that getReclamationType derives from the OBJ_TYPE of a reclamation's first scope
     * row; the reclaimable disk and volume lookups branch on them, and a type of 0 matches none of
     * them.
     */
    public final static int TPR_BYLUN = 1;
    public final static int TPR_BYTP = 2;

    /**
     * TPR_BYBE is chosen for a vrts_appl_grp scope and TPR_BYFS for a vrts_vxfs_filesystem scope;
     * getReclaimableVolumesForReclamation tests the same values as the literals 3 and 4.
     */
    public final static int TPR_BYBE = 3;
    public final static int TPR_BYFS = 4;


    /*---------------------------------------------------------
     *    Thin Pool Reclamation Section
     *------------------------------------------------------- */

    /**
     * Returns a query to get all TPR reclamations
     */
    public static String getReclamations(String orderBy, String whereClause, Locale locale){

        // The column list comes from the ReclamationMeta singleton, so any column read by name
        // elsewhere, such as NAME_FIELD in getReclamationNames, must be part of that list.
        String query = "SELECT " + ReclamationMeta.getInstance().getColumnsForSQL() + " " +
                       "FROM " + DBManager.DATABASE_OWNER + "TPR_VIEW_UI_RECLAMATION ";

        // Null and empty clauses are treated alike and add nothing, which lets getReclamationNames
        // pass "" to read every reclamation.
        if(whereClause != null && whereClause.length() > 0)
            query += " WHERE "  + whereClause;

        // orderBy is appended verbatim with no separator or keyword, so a caller must pass the
        // whole fragment, including a leading space and ORDER BY, e.g. " ORDER BY NAME".
        if(orderBy != null && orderBy.length() > 0)
            query += orderBy;

        return query;
    }

    /**
     * Returns a query to get a TPR reclamation with given id
     */
    public static String getReclamation(String id, Locale locale){

        // escapeLiteral doubles any single quote before the id is quoted, so an id of a'b becomes
        // the literal 'a''b'.
        String where = ReclamationMeta.ID_FIELD.getColumnName() + "='" + escapeLiteral(id) + "' ";

        return getReclamations(null, where, locale);
    }

    /**
     *  Gets list of TPR reclamation names
     */
    public static Vector<String> getReclamationNames(){

        // An empty vector comes back both when the query finds no rows and when it fails, so
        // callers cannot tell the two cases apart.
        Vector<String> names = new Vector<String>();

        ResultSet rset = null;
        Statement stmt = null;

        try{
            // Empty strings skip both the where and the order-by parts, so every row of the
            // reclamation view is read.
            String query = getReclamations("", "", null);
            // The statement is prepared on the "ccsfdb" pool entry and executed through a cast to
            // PreparedStatement, so this depends on DBManager.prepareStatement returning one.
            stmt = DBManager.getInstance().prepareStatement("ccsfdb", query);
            ((PreparedStatement)stmt).execute();
            rset = stmt.getResultSet();

            if(rset != null){
                while(rset.next()){
                    // Only the name column is kept; no orderBy is given, so names arrive in
                    // whatever order the view returns them.
                    names.add(rset.getString(ReclamationMeta.NAME_FIELD.getColumnName()));
                }
            }
        }
        catch(XError xe){
            Debug.write(TPRQueries.class, "XError: " + xe.toString());
        }
        catch(SQLException e){
            Debug.write(TPRQueries.class, "SQLException: " + e.toString());
        }

        // Closing runs after the try/catch, so the statement is released both after success and
        // after a logged XError or SQLException.
        try {
            if(stmt != null)
                DBManager.getInstance().closeStatement(stmt);
        } catch(XError e){
            Debug.write(TPRQueries.class, "XError: " + e.toString());
        }

        return names;
    }
    /**
     *  Gets reclamation for Reclamation Run
     */
    public static String getReclamationForRun(String runid){

        // Stays empty when the run is not found or the lookup fails, so an empty string is the
        // not-found result.
        String id = "";

        ResultSet rset = null;
        Statement stmt = null;
        try{
            // Reuses the run-by-id query builder, so the id is escaped and matched the same way as
            // in getReclamationRun.
            String query = getReclamationRun(runid,null);
            stmt = DBManager.getInstance().prepareStatement("ccsfdb", query);
            ((PreparedStatement)stmt).execute();
            rset = stmt.getResultSet();
            // Only the first matching row is read; its RECLAMATION_ID links the run back to the
            // reclamation it belongs to.
            if(rset != null && rset.next()){
                id = rset.getString(RunMeta.RECLAMATION_ID_FIELD.getColumnName());
            }
        }
        catch(XError xe){
            Debug.write(TPRQueries.class, "XError: " + xe.toString());
        }
        catch(SQLException e){
            Debug.write(TPRQueries.class, "SQLException: " + e.toString());
        }

        try {
            if(stmt != null)
                DBManager.getInstance().closeStatement(stmt);
        } catch(XError e){
            Debug.write(TPRQueries.class, "XError: " + e.toString());
        }
        return id;
    }

    /**
     *  Gets TPR reclamation name for id
     */
    public static String getReclamationName(String rid){

        // An empty string is returned when no reclamation has this id or when the query fails.
        String name = "";

        ResultSet rset = null;
        Statement stmt = null;

        try{
            // Builds the same id condition as getReclamation but calls getReclamations directly
            // with an empty orderBy.
            String where = ReclamationMeta.ID_FIELD.getColumnName() + "='" + escapeLiteral(rid) + "' ";
            String query = getReclamations("", where, null);
            stmt = DBManager.getInstance().prepareStatement("ccsfdb", query);
            ((PreparedStatement)stmt).execute();
            rset = stmt.getResultSet();

            if(rset != null && rset.next()){
                name = rset.getString(ReclamationMeta.NAME_FIELD.getColumnName());
            }
        }
        catch(XError xe){
            Debug.write(TPRQueries.class, "XError: " + xe.toString());
        }
        catch(SQLException e){
            Debug.write(TPRQueries.class, "SQLException: " + e.toString());
        }

        try {
            if(stmt != null)
                DBManager.getInstance().closeStatement(stmt);
        } catch(XError e){
            Debug.write(TPRQueries.class, "XError: " + e.toString());
        }

        return name;
    }

    /**
     * Returns a query to get all TPR reclamation runs
     */
    public static String getReclamationRuns(String orderBy, String whereClause, Locale locale){

        // Same shape as getReclamations, but it reads the run view with the RunMeta column list.
        String query = "SELECT " + RunMeta.getInstance().getColumnsForSQL() + " " +
                       "FROM " + DBManager.DATABASE_OWNER + "TPR_VIEW_UI_RECLAMATION_RUN ";

        if(whereClause != null && whereClause.length() > 0)
            query += " WHERE "  + whereClause;

        if(orderBy != null && orderBy.length() > 0)
            query += orderBy;

        return query;
    }

    /**
     * Returns a query to get all TPR reclamation runs of the reclamation with given id
     */
    public static String getReclamationRuns(String orderBy, String whereClause, Locale locale, String reclamationId){

        // Scopes runs to one reclamation; the WHERE is already present, so the caller's clause is
        // joined with AND. Example: reclamationId r1 and clause X=1 give "... WHERE
        // RECLAMATION_ID='r1'  AND X=1".
        String query = "SELECT " + RunMeta.getInstance().getColumnsForSQL() + " " +
                       "FROM " + DBManager.DATABASE_OWNER + "TPR_VIEW_UI_RECLAMATION_RUN ";

        query += " WHERE RECLAMATION_ID='" + escapeLiteral(reclamationId) + "' ";

        if(whereClause != null && whereClause.length() > 0)
            query += " AND "  + whereClause;


        if(orderBy != null && orderBy.length() > 0)
            query += orderBy;

        return query;
    }

    /**
     * Returns a query to get a Reclamation Run with given id
     */
    public static String getReclamationRun(String id, Locale locale){

        // Condition on the run id column; getReclamationForRun executes the resulting query and
        // reads its first row.
        String where = RunMeta.ID_FIELD.getColumnName() + "='" + escapeLiteral(id) + "' ";

        return getReclamationRuns(null, where, locale);
    }

    /**
     * Returns a query to get a list of commands executed for a Reclamation Run with given id
     */
    public static String getCommands(String orderBy, String whereClause, Locale locale, String runid) {

        // A run's commands are the solution-job rows whose SOLUTION_ID equals the run id, the same
        // key getDeleteRun uses to remove them; rows whose command contains mh_ctl.pl are filtered
        // out with NOT LIKE.
        String query = "SELECT " + CommandMeta.getInstance().getColumnsForSQL() + " " +
                              "FROM " + DBManager.DATABASE_OWNER + "sf_view_solution_job_r "  +
                              "WHERE SOLUTION_ID='" + escapeLiteral(runid) + "' " +
                              "AND COMMAND NOT LIKE '%mh_ctl.pl%'";

        // This query already has a WHERE, so any extra conditions are added with AND.
        if(whereClause != null && whereClause.length() > 0)
            query += " AND "  + whereClause;

        if(orderBy != null && orderBy.length() > 0)
            query += orderBy;

        return query;
    }

    /*---------------------------------------------------------
     *    Thin Pools Section
     *------------------------------------------------------- */

    /**
     * Returns a query to get the thin pool with given id
     */
    public static String getThinPool(String id, Locale locale){

        // Wraps the id condition in spaces and passes an empty orderBy, so the result is the
        // thin-pool query narrowed to one id, still under the same locale and reclaimable-device
        // filters.
        return getThinPools("", " " + ThinPoolMeta.ID_FIELD.getColumnName() + "='" + escapeLiteral(id) + "' ", locale);
    }

    /**
     * Returns a query to get all thin pools related to Array with given id
     */
    public static String getThinPoolsForArray(String id, String orderBy, String whereClause, Locale locale){

        // The array condition always comes first and a caller's clause follows after AND, so array
        // a1 with clause X gives " <array column>='a1'  AND X".
        String clause = " " + ThinPoolMeta.ARRAY_ID_FIELD.getColumnName() + "='" + escapeLiteral(id) + "' ";

        if(whereClause != null && whereClause.length() > 0)
            whereClause = clause + " AND " + whereClause;
        else
            whereClause = clause;

        return getThinPools(orderBy, whereClause, locale);
    }

    /**
     * Returns a query to get all array thin provisioned pools
     */
    public static String getThinPools(String orderBy, String whereClause, Locale locale){

        String query = "SELECT " + ThinPoolMeta.getInstance().getColumnsForSQL() + " " +
                       "FROM " + DBManager.DATABASE_OWNER + "AM_VIEW_UI_ARRAY_THINDEVICEGROUP " ;

        // appendLocale supplies the WHERE keyword together with the locale condition, which is why
        // every later condition here starts with AND.
        query += appendLocale(ThinPoolMeta.LOCALE_FIELD.getColumnName(), locale) ;

        if(whereClause != null && whereClause.length() > 0)
            query += " AND " + whereClause;

        // Every thin-pool query is limited to pools with at least one mapped device that is a disk
        // with thinrclm=1, found through a DISTINCT subquery over the device-group map joined to
        // the disk view.
        query += " AND " + ThinPoolMeta.ID_FIELD.getColumnName() + "" +
                " in ( SELECT DISTINCT dg.device_group_id " +
                "from " +  DBManager.DATABASE_OWNER + "ARRAY_VIEW_DEVICEGROUP_MAP_R dg " +
                "inner join " + DBManager.DATABASE_OWNER + "sf_view_disk_r disk on disk.id=dg.device_id " +
                "where thinrclm=1 )";

        if(orderBy != null && orderBy.length() > 0)
            query += orderBy;

        return query;
    }




    /*---------------------------------------------------------
     *    LUNs on Selected Resources Section
     *------------------------------------------------------- */
    /**
     * Returns a query of all LUNs on Selected Hosts
     */
    public static String getThinrclmLUNsForHosts(Vector hosts, String orderBy, String whereClause, Locale locale){

        // LUNs are joined to their device paths where the LUN NAME equals the path ID, keeping
        // only DISK paths and LUNs with THINRCLM=1; this join is what makes HOST_ID available for
        // the host filter.
        String query = "SELECT " + LUNMeta.getInstance().getColumnsForSQL() + " " +
                       "FROM " + DBManager.DATABASE_OWNER + "SF_VIEW_UI_LUN " +
                                 " INNER JOIN "+ DBManager.DATABASE_OWNER + "SF_VIEW_DEVICEPATH_R ON " +
                       "SF_VIEW_UI_LUN.NAME=SF_VIEW_DEVICEPATH_R.ID AND SF_VIEW_DEVICEPATH_R.TYPE='DISK' AND SF_VIEW_UI_LUN.THINRCLM=1" ;
        // The locale condition opens the WHERE clause, and the host and caller conditions follow
        // with AND.
        query += appendLocale(LUNMeta.LOCALE_ID_FIELD.getColumnName(), locale) ;

        StringBuffer whereIDs = new StringBuffer();

        // hosts is a raw Vector, so each element is an Object that escapeLiteral turns into text
        // with String.valueOf. For hosts h1 and h2 this builds " SF_VIEW_DEVICEPATH_R.HOST_ID IN (
        // 'h1', 'h2') ".
        if(hosts != null && hosts.size() > 0){
            whereIDs.append(" SF_VIEW_DEVICEPATH_R.HOST_ID IN ( ");
            // The first id is written before the loop, so the commas fall only between elements.
            whereIDs.append( "'" + escapeLiteral(hosts.get(0)) + "'");

            for(int i = 1; i < hosts.size(); i++) {
                whereIDs.append(", ");
                String id = "'" + escapeLiteral(hosts.get(i)) + "'";
                whereIDs.append(id);
            }
            whereIDs.append(") ");
        }

        // Merges the host list with the caller clause: both give "<ids> AND <clause>", only one
        // gives that one alone, and neither gives an empty string, which then adds no AND below.
        if(whereClause != null && whereClause.length() > 0) {
            if(whereIDs.length() > 0)
                whereIDs.append(" AND " + whereClause);
            else
                whereIDs.append(whereClause);

            whereClause = whereIDs.toString();
        }
        else whereClause = whereIDs.toString();


        if(whereClause != null && whereClause.length() > 0)
            query += " AND " + whereClause;


        if(orderBy != null && orderBy.length() > 0)
            query += orderBy;

        return query;

    }




    /*---------------------------------------------------------
     *    LUNs on Selected Resources Section
     *------------------------------------------------------- */
    /**
     * Returns a query of all LUNs on Selected BEs
     */
    public static String getThinrclmLUNsForBEs(Vector<String> ids, String orderBy, String whereClause, Locale locale){

        // DISTINCT collapses repeated LUN rows, which the join to the application-disk view yields
        // when one LUN matches several of its rows.
        String query = "SELECT distinct " + LUNMeta.getInstance().getColumnsForSQL() + " " +
                       "FROM " + DBManager.DATABASE_OWNER + "SF_VIEW_UI_LUN " +
                                 " INNER JOIN "+ DBManager.DATABASE_OWNER + "sf_view_ui_appl_disk disk " +
                                 "ON SF_VIEW_UI_LUN.ID=disk.id AND SF_VIEW_UI_LUN.THINRCLM=1";
        // The locale column is qualified with the LUN view name here, unlike in the other LUN
        // builders.
        query += appendLocale("SF_VIEW_UI_LUN." + LUNMeta.LOCALE_ID_FIELD.getColumnName(), locale) ;

        StringBuffer whereIDs = new StringBuffer();

        // Group ids go through QueryUtils.getStringListForVector, unlike the host variant, which
        // quotes and escapes each id itself; a null or empty list adds no group filter, so the
        // query then covers every thin-reclaimable LUN for the locale.
        if(ids != null && ids.size() > 0){
            whereIDs.append(" disk.group_id IN ( ");
            whereIDs.append(QueryUtils.getStringListForVector(ids));
            whereIDs.append(") ");
        }

        // Same merge rule as the host variant: the id filter comes first, then AND and the caller
        // clause.
        if(whereClause != null && whereClause.length() > 0) {
            if(whereIDs.length() > 0)
                whereIDs.append(" AND " + whereClause);
            else
                whereIDs.append(whereClause);

            whereClause = whereIDs.toString();
        }
        else whereClause = whereIDs.toString();

        if(whereClause != null && whereClause.length() > 0)
            query += " AND " + whereClause;

        if(orderBy != null && orderBy.length() > 0)
            query += orderBy;

        return query;
    }



    /*---------------------------------------------------------
     *    LUNs on Selected Filesystems Section
     *------------------------------------------------------- */
    /**
     * Returns a query of all LUNs thin reclamation enabled for given set of Filesystems
     */
    public static String getThinrclmLUNsForFSes(Vector<String> ids, String orderBy, String whereClause, Locale locale){

        // Filters by volume rather than by file system table: the disk-to-volume map links each
        // LUN id to a vol_guid, and that vol_guid is matched against the given ids.
        String query = "SELECT distinct " + LUNMeta.getInstance().getColumnsForSQL() + " " +
                       "FROM " + DBManager.DATABASE_OWNER + "SF_VIEW_UI_LUN " +
                       "inner join " + DBManager.DATABASE_OWNER + "sf_view_disk_to_vol_r d2v on SF_VIEW_UI_LUN.id=d2v.disk_id ";
        query += appendLocale(LUNMeta.LOCALE_ID_FIELD.getColumnName(), locale) ;

        StringBuffer whereIDs = new StringBuffer();

        // A null or empty id list leaves out the vol_guid filter entirely.
        if(ids != null && ids.size() > 0){
            whereIDs.append(" d2v.vol_guid IN ( ");
            whereIDs.append(QueryUtils.getStringListForVector(ids));
            whereIDs.append(") ");
        }

        if(whereClause != null && whereClause.length() > 0) {
            if(whereIDs.length() > 0)
                whereIDs.append(" AND " + whereClause);
            else
                whereIDs.append(whereClause);

            whereClause = whereIDs.toString();
        }
        else
            whereClause = whereIDs.toString();

        if(whereClause != null && whereClause.length() > 0)
            query += " AND " + whereClause;

        if(orderBy != null && orderBy.length() > 0)
            query += orderBy;

        return query;
    }




    /*---------------------------------------------------------
     *    LUNs on Selected Thin Pools Section
     *------------------------------------------------------- */
    /**
     * Returns a query of all LUNs in the given set of Thin Pools
     */
    public static String getThinrclmLUNsForTPs(Vector<String> ids, String orderBy, String whereClause, Locale locale){

        // Joins LUNs to the device-group map so that the pool id, DEVICE_GROUP_ID, can be
        // filtered; DISTINCT removes repeats of a LUN mapped more than once.
        String query = "SELECT DISTINCT " + LUNMeta.getInstance().getColumnsForSQL() + " " +
                       "FROM " + DBManager.DATABASE_OWNER + "SF_VIEW_UI_LUN " +
                               "inner JOIN " + DBManager.DATABASE_OWNER +
                               "ARRAY_VIEW_DEVICEGROUP_MAP_R TP ON SF_VIEW_UI_LUN.id=TP.DEVICE_ID " ;
        query += appendLocale(LUNMeta.LOCALE_ID_FIELD.getColumnName(), locale) ;

        StringBuffer whereIDs = new StringBuffer();

        if(ids != null && ids.size() > 0){
            whereIDs.append(" tp.DEVICE_GROUP_ID IN ( ");
            whereIDs.append(QueryUtils.getStringListForVector(ids));
            whereIDs.append(") ");
        }

        if(whereClause != null && whereClause.length() > 0) {
            if(whereIDs.length() > 0)
                whereIDs.append(" AND " + whereClause);
            else
                whereIDs.append(whereClause);

            whereClause = whereIDs.toString();
        }
        else
            whereClause = whereIDs.toString();

        if(whereClause != null && whereClause.length() > 0)
            query += " AND " + whereClause;

        if(orderBy != null && orderBy.length() > 0)
            query += orderBy;

        return query;
    }


    /*---------------------------------------------------------
     *    LUNs on Selected LUNs Section
     *------------------------------------------------------- */
    /**
     * Returns a query of the LUNs with the given set of ids
     */
    public static String getThinrclmLUNsForLUNs(Vector<String> ids, String orderBy, String whereClause, Locale locale){

        // No join here: the given ids are matched directly against SF_VIEW_UI_LUN.ID, after the
        // locale condition.
        String query = "SELECT " + LUNMeta.getInstance().getColumnsForSQL() + " " +
                       "FROM " + DBManager.DATABASE_OWNER + "SF_VIEW_UI_LUN " ;
        query += appendLocale(LUNMeta.LOCALE_ID_FIELD.getColumnName(), locale) ;

        StringBuffer whereIDs = new StringBuffer();

        // With no ids only the locale and caller conditions remain, so the query returns every LUN
        // for the locale.
        if(ids != null && ids.size() > 0){
            whereIDs.append(" SF_VIEW_UI_LUN.ID IN ( ");
            whereIDs.append(QueryUtils.getStringListForVector(ids));
            whereIDs.append(") ");
        }

        if(whereClause != null && whereClause.length() > 0) {
            if(whereIDs.length() > 0)
                whereIDs.append(" AND " + whereClause);
            else
                whereIDs.append(whereClause);

            whereClause = whereIDs.toString();
        }
        else
            whereClause = whereIDs.toString();

        if(whereClause != null && whereClause.length() > 0)
            query += " AND " + whereClause;

        if(orderBy != null && orderBy.length() > 0)
            query += orderBy;

        return query;
    }

    /*---------------------------------------------------------
     *    Filesystems on Selected Hosts
     *------------------------------------------------------- */
    /**
     * Returns a query of all thin reclamation enabled vxfs/ntfs filesystems on given Hosts
     */

    public static String getThinrclmFSesForHosts(Vector hosts, String orderBy, String whereClause, Locale locale){

        // The file system filter is a subquery that takes the parents of FILESYSTEM device paths
        // on the given hosts. For hosts h1 and h2 it reads "<id column> IN ( SELECT parent from
        // ...sf_view_devicepath_r dp where dp.type='FILESYSTEM' and dp.host_id in ( 'h1', 'h2') )
        // ".
        StringBuffer whereIDs = new StringBuffer();
        if(hosts != null && hosts.size() > 0){
            whereIDs.append(FileSystemMeta.ID_FIELD.getColumnName() + " IN ( ");
            whereIDs.append("SELECT parent from " + DBManager.DATABASE_OWNER + "sf_view_devicepath_r dp ");
            whereIDs.append("where dp.type='FILESYSTEM' and dp.host_id in ( ");
            whereIDs.append( "'" + escapeLiteral(hosts.get(0)) + "'");
            for(int i = 1; i < hosts.size(); i++) {
                whereIDs.append(", ");
                whereIDs.append("'" + escapeLiteral(hosts.get(i)) + "'");
            }
            whereIDs.append(") ) ");
        }

        // trwhere starts with AND and is placed right after the host filter; it keeps file systems
        // whose ID is a vol_guid mapped to a disk with thinrclm=1 and whose type is vxfs or ntfs.
        String trwhere = " AND ID in ( SELECT vol_guid from " + DBManager.DATABASE_OWNER + " sf_view_disk_to_vol_r d2v " +
                                         " inner join " + DBManager.DATABASE_OWNER + " sf_view_disk_r disk on d2v.disk_id=disk.id and thinrclm=1 ) " +
                         " AND (" + FileSystemMeta.TYPE_FIELD.getColumnName() + " = 'vxfs' OR "+
                                         FileSystemMeta.TYPE_FIELD.getColumnName() + " = 'ntfs' ) " ;

        // whereIDs is a StringBuffer, so + uses its toString. The caller clause is concatenated
        // straight after trwhere with no separator, so it must start with its own AND or other
        // connector.
        String where = whereIDs + trwhere;
        if(whereClause != null) where += whereClause;

        // The finished condition is handed to FileSystemQueries.getFileSystems, which builds the
        // surrounding file system query.
        return FileSystemQueries.getFileSystems(orderBy, where, locale);

    }



    /*---------------------------------------------------------
     *    Filesystems on Selected BEs
     *------------------------------------------------------- */
    /**
     * Returns a query of all thin reclamation enabled filesystems for given BEs
     */

    public static String getThinrclmFSesForBEs(Vector<String> ids, String orderBy, String whereClause, Locale locale){

        // Group ids are matched in the application file system view through group_id, and the id
        // list text comes from QueryUtils.getStringListForVector.
        StringBuffer whereIDs = new StringBuffer();
        if(ids != null && ids.size() > 0){
            whereIDs.append(FileSystemMeta.ID_FIELD.getColumnName() + " IN ( ");
            whereIDs.append("SELECT id from " + DBManager.DATABASE_OWNER + "sf_view_ui_appl_filesystem fs ");
            whereIDs.append("where fs.group_id in (" + QueryUtils.getStringListForVector(ids) + ")");
            whereIDs.append(") ");
        }

        // Unlike the host variant, this thin-reclaim condition carries no vxfs/ntfs type filter.
        String trwhere = " AND ID in ( SELECT vol_guid from " + DBManager.DATABASE_OWNER + " sf_view_disk_to_vol_r d2v " +
                                         " inner join " + DBManager.DATABASE_OWNER + " sf_view_disk_r disk on d2v.disk_id=disk.id and thinrclm=1 ) " ;

        String where = whereIDs + trwhere;
        if(whereClause != null) where += whereClause;

        return FileSystemQueries.getFileSystems(orderBy, where, locale);

    }




    /*---------------------------------------------------------
     *    Filesystems on Selected Thin Pools
     *------------------------------------------------------- */
    /**
     * Returns a query of all thin reclamation enabled filesystems for given Thin Pools
     */

    public static String getThinrclmFSesForTPs(Vector<String> ids, String orderBy, String whereClause, Locale locale){

        // Maps thin pools to file systems through three joins: file system id to vol_guid, the
        // volume's disks to device ids, and device ids to DEVICE_GROUP_ID, which is matched
        // against the pool ids.
        StringBuffer whereIDs = new StringBuffer();
        if(ids != null && ids.size() > 0){
            whereIDs.append(FileSystemMeta.ID_FIELD.getColumnName() + " IN ( ");
            whereIDs.append("SELECT fs.id from " + DBManager.DATABASE_OWNER + "sf_view_ui_filesystem fs ");
            whereIDs.append("inner join " + DBManager.DATABASE_OWNER + "sf_view_disk_to_vol_r d2v on fs.id=d2v.vol_guid ");
            whereIDs.append("inner JOIN " + DBManager.DATABASE_OWNER + "ARRAY_VIEW_DEVICEGROUP_MAP_R TP ON d2v.disk_id=TP.DEVICE_ID ");
            whereIDs.append("where tp.DEVICE_GROUP_ID in (" + QueryUtils.getStringListForVector(ids) + ")");
            whereIDs.append(") ");
        }

        // Applied whether or not a pool filter was built, so only file systems on thin-reclaimable
        // disks remain in the result.
        String trwhere = " AND ID in ( SELECT vol_guid from " + DBManager.DATABASE_OWNER + " sf_view_disk_to_vol_r d2v " +
                                         " inner join " + DBManager.DATABASE_OWNER + " sf_view_disk_r disk on d2v.disk_id=disk.id and thinrclm=1 ) " ;

        String where = whereIDs + trwhere;
        if(whereClause != null) where += whereClause;

        return FileSystemQueries.getFileSystems(orderBy, where, locale);

    }





    /*---------------------------------------------------------
     *    Filesystems on Selected LUNs
     *------------------------------------------------------- */

    /**
     * Returns a query of all thin reclamation enabled filesystems for given set of LUNs
     */

    public static String getThinrclmFSesForLUNs(Vector<String> ids, String orderBy, String whereClause, Locale locale){

        // File systems on the given LUNs are found through the disk-to-volume map, with disk_id in
        // the id list.
        StringBuffer whereIDs = new StringBuffer();
        if(ids != null && ids.size() > 0){
            whereIDs.append(FileSystemMeta.ID_FIELD.getColumnName() + " IN ( ");
            whereIDs.append("SELECT fs.id from " + DBManager.DATABASE_OWNER + "sf_view_ui_filesystem fs ");
            whereIDs.append("inner join " + DBManager.DATABASE_OWNER + "sf_view_disk_to_vol_r d2v on fs.id=d2v.vol_guid ");
            whereIDs.append("where d2v.disk_id in (" + QueryUtils.getStringListForVector(ids) + ")");
            whereIDs.append(") ");
        }

        String trwhere = " AND ID in ( SELECT vol_guid from " + DBManager.DATABASE_OWNER + " sf_view_disk_to_vol_r d2v " +
                                         " inner join " + DBManager.DATABASE_OWNER + " sf_view_disk_r disk on d2v.disk_id=disk.id and thinrclm=1 ) " ;

        String where = whereIDs + trwhere;
        if(whereClause != null) where += whereClause;

        return FileSystemQueries.getFileSystems(orderBy, where, locale);

    }

    /*---------------------------------------------------------
     *    Filesystems on Selected Filesystems
     *------------------------------------------------------- */

    /**
     * Returns a query of all thin reclamation enabled fses for given set of FSes
     */

    public static String getThinrclmFSesForFSes(Vector<String> ids, String orderBy, String whereClause, Locale locale){

        // The given ids are file system ids themselves, so the IN list is placed directly, with no
        // subquery.
        StringBuffer whereIDs = new StringBuffer();
        if(ids != null && ids.size() > 0){
            whereIDs.append(FileSystemMeta.ID_FIELD.getColumnName() + " IN ( ");

            whereIDs.append(QueryUtils.getStringListForVector(ids));
            whereIDs.append(") ");
        }

        // Still narrows the result to file systems on a disk with thinrclm=1, so a listed id whose
        // disks are not thin-reclaimable is dropped.
        String trwhere = " AND ID in ( SELECT vol_guid from " + DBManager.DATABASE_OWNER + " sf_view_disk_to_vol_r d2v " +
                                         " inner join " + DBManager.DATABASE_OWNER + " sf_view_disk_r disk on d2v.disk_id=disk.id and thinrclm=1 ) " ;

        String where = whereIDs + trwhere;
        if(whereClause != null) where += whereClause;

        return FileSystemQueries.getFileSystems(orderBy, where, locale);

    }






    /*---------------------------------------------------------
     *    Thin Reclaim Enabled Luns on Thin Pool Section
     *------------------------------------------------------- */


    public static String getReclaimableLUNsForThinPool(String tpid){

        // Pool restriction shared by both UNION branches: disk_id must be a device in the given
        // pool. It starts with "and" because it follows each branch's existing conditions.
        String where = " and disk_id in (SELECT device_id FROM " + DBManager.DATABASE_OWNER + "ARRAY_VIEW_DEVICEGROUP_MAP_R TP " +
                       "where device_group_id='" + escapeLiteral(tpid) + "')";

        // Two UNIONed selects with the same columns. The first covers non-Windows hosts whose disk
        // holds a vxfs file system; it reaches the host through that file system's device path and
        // requires host.sf_version to COMPARE at or above '5.0MP3', and it counts shared disk
        // groups only on the host with is_master='1' through the left outer join to
        // SF_VIEW_HOST_TO_HC. The second covers Windows hosts, found through
        // SF_VIEW_BASE_UI_DISKGROUP_HOST, at or above 'SFW 5.1 Service Pack 1'.
        String query = " select distinct disk.id as disk_id, disk.name as disk_name, host.id as host_id, host.name as host_name, disk.physical_size as physical_size, " +
                       " host.PLATFORM as platform, case when dg.type = 'shared' then 1 else 0 end as is_shared " +
                       " from " + DBManager.DATABASE_OWNER + "sf_view_disk_r disk " +
                       " inner join " + DBManager.DATABASE_OWNER + "sf_view_disk_to_vol_r dtv on disk.id=dtv.disk_id and disk.thinrclm=1 " +
                       " inner join " + DBManager.DATABASE_OWNER + "sf_view_filesystem_r fs on fs.id=dtv.vol_guid and (fs.type='vxfs')" +
                       " inner join " + DBManager.DATABASE_OWNER + "sf_view_devicepath_r dp on dp.parent=fs.id and dp.type='FILESYSTEM'" +
                       " inner join " + DBManager.DATABASE_OWNER + "sf_view_host_r host on dp.host_id=host.id" +
                       " inner join " + DBManager.DATABASE_OWNER + "SF_VIEW_DISKGROUP_R dg on dg.id=disk.DISK_TO_DG" +
                       " left outer join " + DBManager.DATABASE_OWNER + "SF_VIEW_HOST_TO_HC hhc ON host.ID=hhc.HOST_ID " +
                       " where ((is_shared=1 and hhc.is_master='1') OR (is_shared=0)) AND " +
                         "((COMPARE(host.sf_version, '5.0MP3')>=0)) AND platform!='Windows' " + where +
                       " UNION " +
                       " select " +
                       " distinct disk.id as disk_id, disk.name as disk_name, hdg.host_id as host_id, " +
                       " hdg.host_name as host_name, disk.physical_size as physical_size, " +
                       " host.PLATFORM as platform, case when dg.type = 'shared' then 1 else 0 end as is_shared " +
                       " from " + DBManager.DATABASE_OWNER + "sf_view_disk_r disk " +
                       " inner join " + DBManager.DATABASE_OWNER + "SF_VIEW_DISKGROUP_R dg on dg.id=disk.DISK_TO_DG " +
                       " inner join " + DBManager.DATABASE_OWNER + "SF_VIEW_BASE_UI_DISKGROUP_HOST hdg on dg.id=hdg.id " +
                       " inner join " + DBManager.DATABASE_OWNER + "sf_view_host_r host on hdg.host_id=host.id " +
                       " where disk.thinrclm=1 AND " +
                        "((COMPARE(host.sf_version, 'SFW 5.1 Service Pack 1')>=0)) AND platform='Windows' " + where ;

        return query;
    }



    /*---------------------------------------------------------
     *    Thin Reclaim Enabled Luns on BE Section
     *------------------------------------------------------- */


    public static String getReclaimableLUNsForBE(String beid){

        // Restricts both branches to disks listed for this group in sf_view_ui_appl_disk;
        // otherwise the query matches getReclaimableLUNsForThinPool.
        String where = " and disk_id in (select id from " + DBManager.DATABASE_OWNER + "sf_view_ui_appl_disk where group_id='" + escapeLiteral(beid) + "') ";

        String query = " select distinct disk.id as disk_id, disk.name as disk_name, host.id as host_id, host.name as host_name, disk.physical_size as physical_size, " +
                       " host.PLATFORM as platform, case when dg.type = 'shared' then 1 else 0 end as is_shared " +
                       " from " + DBManager.DATABASE_OWNER + "sf_view_disk_r disk " +
                       " inner join " + DBManager.DATABASE_OWNER + "sf_view_disk_to_vol_r dtv on disk.id=dtv.disk_id and disk.thinrclm=1 " +
                       " inner join " + DBManager.DATABASE_OWNER + "sf_view_filesystem_r fs on fs.id=dtv.vol_guid and (fs.type='vxfs')" +
                       " inner join " + DBManager.DATABASE_OWNER + "sf_view_devicepath_r dp on dp.parent=fs.id and dp.type='FILESYSTEM'" +
                       " inner join " + DBManager.DATABASE_OWNER + "sf_view_host_r host on dp.host_id=host.id" +
                       " inner join " + DBManager.DATABASE_OWNER + "SF_VIEW_DISKGROUP_R dg on dg.id=disk.DISK_TO_DG" +
                       " left outer join " + DBManager.DATABASE_OWNER + "SF_VIEW_HOST_TO_HC hhc ON host.ID=hhc.HOST_ID " +
                       " where ((is_shared=1 and hhc.is_master='1') OR (is_shared=0)) AND " +
                         "((COMPARE(host.sf_version, '5.0MP3')>=0)) AND platform!='Windows' " + where +
                       " UNION " +
                       " select " +
                       " distinct disk.id as disk_id, disk.name as disk_name, hdg.host_id as host_id, " +
                       " hdg.host_name as host_name, disk.physical_size as physical_size, " +
                       " host.PLATFORM as platform, case when dg.type = 'shared' then 1 else 0 end as is_shared " +
                       " from " + DBManager.DATABASE_OWNER + "sf_view_disk_r disk " +
                       " inner join " + DBManager.DATABASE_OWNER + "SF_VIEW_DISKGROUP_R dg on dg.id=disk.DISK_TO_DG " +
                       " inner join " + DBManager.DATABASE_OWNER + "SF_VIEW_BASE_UI_DISKGROUP_HOST hdg on dg.id=hdg.id " +
                       " inner join " + DBManager.DATABASE_OWNER + "sf_view_host_r host on hdg.host_id=host.id " +
                       " where disk.thinrclm=1 AND " +
                        "((COMPARE(host.sf_version, 'SFW 5.1 Service Pack 1')>=0)) AND platform='Windows' " + where ;

        return query;
    }

    /*---------------------------------------------------------
     *    Thin Reclamation Enables Luns for LUNs
     *------------------------------------------------------- */

    public static String getReclaimableLUNsForLUNs(Vector lunids){


        // The LUN ids arrive in a raw Vector and are listed through
        // QueryUtils.getStringListForVector; this fragment is appended to both branches.
        String where = " and disk_id in (" + QueryUtils.getStringListForVector(lunids) + ") ";

        // Same two-branch layout as the thin-pool version, except that the Windows branch also
        // skips BASIC disk groups and requires hdg.dg_state>0. getReclaimableLUNsForReclamation
        // runs this query as its second step, so every scope type ends up with these filters and
        // columns.
        String query = " select distinct disk.id as disk_id, disk.name as disk_name, host.id as host_id, host.name as host_name, disk.physical_size as physical_size, " +
                       " host.PLATFORM as platform, case when dg.type = 'shared' then 1 else 0 end as is_shared " +
                       " from " + DBManager.DATABASE_OWNER + "sf_view_disk_r disk " +
                       " inner join " + DBManager.DATABASE_OWNER + "sf_view_disk_to_vol_r dtv on disk.id=dtv.disk_id and disk.thinrclm=1 " +
                       " inner join " + DBManager.DATABASE_OWNER + "sf_view_filesystem_r fs on fs.id=dtv.vol_guid and (fs.type='vxfs')" +
                       " inner join " + DBManager.DATABASE_OWNER + "sf_view_devicepath_r dp on dp.parent=fs.id and dp.type='FILESYSTEM'" +
                       " inner join " + DBManager.DATABASE_OWNER + "sf_view_host_r host on dp.host_id=host.id" +
                       " inner join " + DBManager.DATABASE_OWNER + "SF_VIEW_DISKGROUP_R dg on dg.id=disk.DISK_TO_DG" +
                       " left outer join " + DBManager.DATABASE_OWNER + "SF_VIEW_HOST_TO_HC hhc ON host.ID=hhc.HOST_ID " +
                       " where ((is_shared=1 and hhc.is_master='1') OR (is_shared=0)) AND " +
                         "((COMPARE(host.sf_version, '5.0MP3')>=0)) AND platform!='Windows' " + where +
                       " UNION " +
                       " select " +
                       " distinct disk.id as disk_id, disk.name as disk_name, hdg.host_id as host_id, " +
                       " hdg.host_name as host_name, disk.physical_size as physical_size, " +
                       " host.PLATFORM as platform, case when dg.type = 'shared' then 1 else 0 end as is_shared " +
                       " from " + DBManager.DATABASE_OWNER + "sf_view_disk_r disk " +
                       " inner join " + DBManager.DATABASE_OWNER + "SF_VIEW_DISKGROUP_R dg on dg.id=disk.DISK_TO_DG and dg.TYPE<>'BASIC' " +
                       " inner join " + DBManager.DATABASE_OWNER + "SF_VIEW_BASE_UI_DISKGROUP_HOST hdg on dg.id=hdg.id and hdg.dg_state>0 " +
                       " inner join " + DBManager.DATABASE_OWNER + "sf_view_host_r host on hdg.host_id=host.id " +
                       " where disk.thinrclm=1 AND " +
                        "((COMPARE(host.sf_version, 'SFW 5.1 Service Pack 1')>=0)) AND platform='Windows' " + where ;

        return query;

    }


    /*---------------------------------------------------------
     *    Thin Reclamation Enables Luns for Filesystems
     *------------------------------------------------------- */

    public static String getReclaimableLUNsForFSes(Vector fsids){


        // A single select covers both platforms: is_windows picks which minimum sf_version
        // applies, '5.0MP3' or 'SFW 5.1 Service Pack 1'. Both reach the host through the file
        // system's device path, file systems may be vxfs or NTFS, and the shared-group master rule
        // is the same as in the other lookups.
        String query = "select distinct disk.id as disk_id, disk.name as disk_name, host.id as host_id, host.name as host_name, disk.physical_size as physical_size, " +
                       " host.PLATFORM as platform, case when platform = 'WINDOWS' then 1 else 0 end as is_windows, " +
		" case when dg.type = 'shared' then 1 else 0 end as is_shared " +
                       " from " + DBManager.DATABASE_OWNER + "sf_view_disk_r disk " +
                       " inner join " + DBManager.DATABASE_OWNER + "sf_view_disk_to_vol_r dtv on disk.id=dtv.disk_id and disk.thinrclm=1 " +
                       " inner join " + DBManager.DATABASE_OWNER + "sf_view_filesystem_r fs on fs.id=dtv.vol_guid and (fs.type='vxfs' OR fs.type='NTFS') " +
                       " inner join " + DBManager.DATABASE_OWNER + "sf_view_devicepath_r dp on dp.parent=fs.id and dp.type='FILESYSTEM' " +
                       " inner join " + DBManager.DATABASE_OWNER + "sf_view_host_r host on dp.host_id=host.id " +
                       " inner join " + DBManager.DATABASE_OWNER + "SF_VIEW_DISKGROUP_R dg on dg.id=disk.DISK_TO_DG " +
                       " left outer join " + DBManager.DATABASE_OWNER + "SF_VIEW_HOST_TO_HC hhc ON host.ID=hhc.HOST_ID " +
                       " where ((is_shared=1 and hhc.is_master='1') OR (is_shared=0)) " +
			" and (((is_windows=0) AND (COMPARE(host.sf_version, '5.0MP3')>=0)) OR " +
			" ((is_windows=1) AND (COMPARE(host.sf_version, 'SFW 5.1 Service Pack 1')>=0))) " +
			" and fs.id in (" + QueryUtils.getStringListForVector(fsids) + ") ";

        return query;
    }

    /*---------------------------------------------------------
     *    Thin Reclamation Enables Volumes for LUNs
     *------------------------------------------------------- */

    public static String getReclaimableVolumesForLUNs(Vector lunids){


        // Disk id filter, appended at the very end of the single where clause.
        String where = " and disk_id in (" + QueryUtils.getStringListForVector(lunids) + ") ";

        // Windows-only volume lookup: volumes that hold a vxfs or NTFS file system on
        // thin-reclaimable disks in a disk group with dg_state>0, on hosts at or above 'SFW 5.1
        // Service Pack 1', skipping RAID5 volumes. host_id and host_name come from the disk-group
        // host view, and dg_name is returned for the Volume bean.
        String query = "select distinct vol.id as vol_id, vol.name as vol_name, hdg.host_id as host_id, " +
                       " hdg.host_name as host_name, host.PLATFORM as platform, dg.name as dg_name, " +
		"case when dg.type = 'shared' then 1 else 0 end as is_shared " +
                       " from " + DBManager.DATABASE_OWNER + "sf_view_volume_r vol " +
                       " inner join " + DBManager.DATABASE_OWNER + "sf_view_filesystem_r fs on fs.id=vol.id and (fs.type='vxfs' OR fs.type='NTFS') " +
                       " inner join " + DBManager.DATABASE_OWNER + "SF_VIEW_DISK_TO_VOL_R d2v ON d2v.vol_guid=vol.id " +
                       " inner join " + DBManager.DATABASE_OWNER + "SF_VIEW_DISK_R disk ON d2v.disk_id=disk.id " +
                       " inner join " + DBManager.DATABASE_OWNER + "SF_VIEW_DISKGROUP_R dg on dg.id=disk.DISK_TO_DG " +
                       " inner join " + DBManager.DATABASE_OWNER + "SF_VIEW_BASE_UI_DISKGROUP_HOST hdg on dg.id=hdg.id and hdg.dg_state>0 " +
                       " inner join " + DBManager.DATABASE_OWNER + "sf_view_host_r host on hdg.host_id=host.id " +
                       " where disk.thinrclm=1 AND " +
                        "((COMPARE(host.sf_version, 'SFW 5.1 Service Pack 1')>=0)) AND host.PLATFORM='Windows' " +
			"AND vol.TYPE!='RAID5' " +
			where ;

        return query;
    }

    /*---------------------------------------------------------
     *    Thin Reclamation Enables Luns for Reclamation
     *------------------------------------------------------- */


    public static Vector<Disk> getReclaimableLUNsForReclamation(String rid, Locale locale){

        // The scope type decides how the first query finds candidate disk ids; getReclamationType
        // runs its own query and closes its own statement before this method opens one.
        int type = getReclamationType(rid);
        Vector<String> ids = new Vector<String>();
        Vector<Disk> disks = new Vector<Disk>();
        String id, name, hostName, hostId, platform, dpsize;
        long psize;
        String query = null;

        // LUN scopes store disk ids directly, so the scope rows' obj_id values are read under the
        // alias disk_id, the column name the loop below reads.
        if(type == TPR_BYLUN){
            query = "select obj_id as disk_id  from " + DBManager.DATABASE_OWNER + "tpr_view_reclamation_scope_r " +
                    " where reclamation_id='" + escapeLiteral(rid) + "' ";
        }
        else if(type == TPR_BYTP){
            // Thin pool and group scopes use only the first scope id, while file system scopes
            // pass the whole list.
            Vector<String> tpid = getReclamationScopeIds(rid);
            String tp = tpid.elementAt(0);
            query = getReclaimableLUNsForThinPool(tp);
        }
        else if(type == TPR_BYFS){
            Vector<String> fsid = getReclamationScopeIds(rid);
            query = getReclaimableLUNsForFSes(fsid);
        }
        else if(type == TPR_BYBE){
            Vector<String> beid = getReclamationScopeIds(rid);
            String be = beid.elementAt(0);
            query = getReclaimableLUNsForBE(be);
        }

        ResultSet rset = null;
        Statement stmt = null;
        try {
            stmt = DBManager.getInstance().prepareStatement("ccsfdb", query);
            ((PreparedStatement)stmt).execute();
            rset = stmt.getResultSet();

            // First pass: only disk_id is collected. For thin pool, group and file system scopes,
            // these queries already apply the platform and version filters.
            if(rset != null) {
                while(rset.next()){
                    id = rset.getString("disk_id");
                    ids.add(id);
                }
            }

            // The first statement is closed before stmt is reused, so only the second statement is
            // left for the closing block below.
            DBManager.getInstance().closeStatement(stmt);

            // Second pass: the collected ids are queried again with the LUN filters, which gives
            // one row shape for every scope type. DISTINCT covers the host columns too, so a disk
            // seen from two hosts yields two beans.
            query = getReclaimableLUNsForLUNs(ids);
            stmt = DBManager.getInstance().prepareStatement("ccsfdb", query);
            ((PreparedStatement)stmt).execute();
            rset = stmt.getResultSet();

            if(rset != null){
                while (rset.next()) {
                    Disk d = new Disk();
                    id = rset.getString("disk_id");
                    name = rset.getString("disk_name");
                    hostId = rset.getString("host_id");
                    hostName = rset.getString("host_name");
                    psize = rset.getLong("physical_size");
                    // The raw size is kept in physicalSize, and a locale-formatted text form from
                    // DisplayUtils.sizeToBestUnit goes in displayPhysicalSize.
                    dpsize = DisplayUtils.sizeToBestUnit(psize, 2, locale);
                    platform = rset.getString("platform");

                    d.setId(id);
                    d.setDeviceName(name);
                    d.setHostId(hostId);
                    d.setHostName(hostName);
                    // The disk id also fills the lun and lunId fields; no separate LUN identifier
                    // is read.
                    d.setLun(id);
                    d.setLunId(id);
                    d.setPhysicalSize(psize);
                    d.setDisplayPhysicalSize(dpsize);
                    d.setHostPlatform(platform);

                    disks.add(d);
                }

            }

        } catch(XError xe){
            Debug.write(TPRQueries.class, "XError: " + xe.toString());
        }
        catch(SQLException e){
            Debug.write(TPRQueries.class, "SQLException: " + e.toString());
        }

        try {
            if(stmt != null)
                DBManager.getInstance().closeStatement(stmt);
        } catch(XError e){
            Debug.write(TPRQueries.class, "XError: " + e.toString());
        }

        // Returns the disks built so far; a failure in either query leaves a partial or empty
        // vector, and the error is only logged.
        return disks;

    }


    /*---------------------------------------------------------
     *    Thin Reclamation Enables Volumes for Reclamation
     *------------------------------------------------------- */


    public static Vector<Volume> getReclaimableVolumesForReclamation(String rid, Locale locale){

        // Same two-step flow as getReclaimableLUNsForReclamation; the literal type numbers here
        // equal TPR_BYLUN (1), TPR_BYTP (2), TPR_BYBE (3) and TPR_BYFS (4).
        int type = getReclamationType(rid);
        Vector<String> ids = new Vector<String>();
        Vector<Volume> vols = new Vector<Volume>();
        String id, name, hostName, hostId, dgName;
        String query = null;

        if(type == 1){
            query = "select obj_id as disk_id  from " + DBManager.DATABASE_OWNER + "tpr_view_reclamation_scope_r " +
                    " where reclamation_id='" + escapeLiteral(rid) + "' ";
        }
        else if(type == 2){
            Vector<String> tpid = getReclamationScopeIds(rid);
            String tp = tpid.elementAt(0);
            query = getReclaimableLUNsForThinPool(tp);
        }
        else if(type == 4){
            Vector<String> fsid = getReclamationScopeIds(rid);
            query = getReclaimableLUNsForFSes(fsid);
        }
        else if(type == 3){
            Vector<String> beid = getReclamationScopeIds(rid);
            String be = beid.elementAt(0);
            query = getReclaimableLUNsForBE(be);
        }

        ResultSet rset = null;
        Statement stmt = null;
        try {
            stmt = DBManager.getInstance().prepareStatement("ccsfdb", query);
            ((PreparedStatement)stmt).execute();
            rset = stmt.getResultSet();

            if(rset != null) {
                while(rset.next()){
                    id = rset.getString("disk_id");
                    ids.add(id);
                }
            }

            DBManager.getInstance().closeStatement(stmt);

            // The disk ids from the first pass feed the Windows-only volume query, so disks on
            // other platforms yield no volumes.
            query = getReclaimableVolumesForLUNs(ids);
            stmt = DBManager.getInstance().prepareStatement("ccsfdb", query);
            ((PreparedStatement)stmt).execute();
            rset = stmt.getResultSet();

            if(rset != null){
                while (rset.next()) {
                    Volume v = new Volume();
                    id = rset.getString("vol_id");
                    name = rset.getString("vol_name");
                    hostId = rset.getString("host_id");
                    hostName = rset.getString("host_name");
		    // The disk group name is carried into the Volume bean together with the host fields.
		    dgName = rset.getString("dg_name");

                    v.setId(id);
                    v.setName(name);
                    v.setHostId(hostId);
                    v.setHostName(hostName);
		    v.setDgName(dgName);

                    vols.add(v);
                }

            }

        } catch(XError xe){
            Debug.write(TPRQueries.class, "XError: " + xe.toString());
        }
        catch(SQLException e){
            Debug.write(TPRQueries.class, "SQLException: " + e.toString());
        }

        try {
            if(stmt != null)
                DBManager.getInstance().closeStatement(stmt);
        } catch(XError e){
            Debug.write(TPRQueries.class, "XError: " + e.toString());
        }

        return vols;

    }




    /*---------------------------------------------------------
     *    Reclamation Scope Section
     *------------------------------------------------------- */

    public static String getReclamationScope(String rid){
        // Each scope row pairs an object id with its object type; getReclamationType reads the
        // type and getReclamationScopeIds reads the ids from this same query.
        String query = "select obj_id, obj_type  from " + DBManager.DATABASE_OWNER + "tpr_view_reclamation_scope_r " +
                       " where reclamation_id='" + escapeLiteral(rid) + "' ";
        return query;
    }

    public static int getReclamationType(String rid){

        // Stays 0 when the reclamation has no scope rows, when the first row's type is none of the
        // four known strings, or when the query fails.
        int type = 0;

        ResultSet rset = null;
        Statement stmt = null;
        try {
            String query = getReclamationScope(rid);
            stmt = DBManager.getInstance().prepareStatement("ccsfdb", query);
            ((PreparedStatement)stmt).execute();
            rset = stmt.getResultSet();

            // Only the first scope row decides the type, so all scope objects of a reclamation are
            // treated as being of that row's kind.
            if(rset != null && rset.next()){

                String t = rset.getString("OBJ_TYPE");

                // Maps OBJ_TYPE strings to the TPR_BY constants; String.equals makes the
                // comparison exact and case-sensitive.
                if(t.equals("vrts_sfms_lun"))              type = TPR_BYLUN;
                else if(t.equals("vrts_vxfs_filesystem"))  type = TPR_BYFS;
                else if(t.equals("vrts_appl_grp"))         type = TPR_BYBE;
                else if(t.equals("vrts_array_thinpool"))   type = TPR_BYTP;

            }
        }
        catch(XError xe){
            Debug.write(TPRQueries.class, "XError: " + xe.toString());
        }
        catch(SQLException e){
            Debug.write(TPRQueries.class, "SQLException: " + e.toString());
        }
        try{
            if(stmt != null)
            DBManager.getInstance().closeStatement(stmt);
        } catch(XError e){
            Debug.write(TPRQueries.class, "XError: " + e.toString());
        }

        return type;
    }


    public static Vector<String> getReclamationScopeIds(String rid){

        String id;
        // Holds every OBJ_ID for the reclamation in result order; it is empty when there are no
        // rows or the query fails.
        Vector<String> scope = new Vector<String>();

        ResultSet rset = null;
        Statement stmt = null;
        try {
            String query = getReclamationScope(rid);
            stmt = DBManager.getInstance().prepareStatement("ccsfdb",query);
            ((PreparedStatement)stmt).execute();
            rset = stmt.getResultSet();

            if(rset != null){
                while(rset.next()) {
                    id = rset.getString("OBJ_ID");
                    scope.add(id);
                }
            }

        } catch(XError xe){
            Debug.write(TPRQueries.class, "XError: " + xe.toString());
        }
        catch(SQLException e){
            Debug.write(TPRQueries.class, "SQLException: " + e.toString());
        }

        try {
            if(stmt != null)
                DBManager.getInstance().closeStatement(stmt);
        } catch(XError e){
            Debug.write(TPRQueries.class, "XError: " + e.toString());
        }

        return scope;

    }

    /**
     * Checks whether the scope of the given reclamation contains a thin pool
     */

    public static boolean hasThinPool(String rid){

        int count = 0;

        ResultSet rset = null;
        Statement stmt = null;

        try{
            // Counts the scope rows of type vrts_array_thinpool for this reclamation; any count
            // above zero gives true, and a failed query gives false.
            String query = "select count(*) as count from " + DBManager.DATABASE_OWNER + "tpr_view_reclamation_scope_r " +
                           "where obj_type='vrts_array_thinpool' and reclamation_id='" + escapeLiteral(rid) + "'";
            stmt = DBManager.getInstance().prepareStatement("ccsfdb", query);
            ((PreparedStatement)stmt).execute();
            rset = stmt.getResultSet();

            if(rset != null){
                rset.next();
                count = rset.getInt("COUNT");
            }
        }
        catch(XError xe){
            Debug.write(TPRQueries.class, "XError: " + xe.toString());
        }
        catch(SQLException e){
            Debug.write(TPRQueries.class, "SQLException: " + e.toString());
        }

        try {
            if(stmt != null)
                DBManager.getInstance().closeStatement(stmt);
        } catch(XError e){
            Debug.write(TPRQueries.class, "XError: " + e.toString());
        }

        return (count > 0);
    }


     /**
      * Checks whether any array device group mappings exist
      * (Storage insight feature)
     */
    public static boolean hasStorageInsight(){

        int count = 0;

        ResultSet rset = null;
        Statement stmt = null;

        try{
            // Counts every row of the device-group map with no filter; the result is true once a
            // single mapping exists, and false on an empty table or a failed query.
            String query = "select count(*) as count from " + DBManager.DATABASE_OWNER + "ARRAY_VIEW_DEVICEGROUP_MAP_R ";
            stmt = DBManager.getInstance().prepareStatement("ccsfdb", query);
            ((PreparedStatement)stmt).execute();
            rset = stmt.getResultSet();

            if(rset != null){
                rset.next();
                count = rset.getInt("COUNT");
            }
        }
        catch(XError xe){
            Debug.write(TPRQueries.class, "XError: " + xe.toString());
        }
        catch(SQLException e){
            Debug.write(TPRQueries.class, "SQLException: " + e.toString());
        }

        try {
            if(stmt != null)
                DBManager.getInstance().closeStatement(stmt);
        } catch(XError e){
            Debug.write(TPRQueries.class, "XError: " + e.toString());
        }

        return (count > 0);
    }




    /**
     * Delete Run
     */

    public static void deleteRun(String runId){

        // The statement text holds four DELETEs separated by semicolons and is passed to a single
        // execute call.
        Statement stmt = null;
        String query = getDeleteRun(runId);

        try{
            // Unlike the read methods, this uses createStatement with forward-only, updatable
            // options and executes the text directly.
            stmt = DBManager.getInstance().createStatement("ccsfdb",
            ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
            stmt.execute(query);
            // Committed explicitly on the statement's connection; when an earlier step throws, the
            // error is logged and this commit is skipped.
            stmt.getConnection().commit();
        } catch (XError e) {
            Debug.write(TPRQueries.class, "XError: " + e.toString());
        } catch (SQLException se){
            Debug.write(TPRQueries.class, "SQLException: " + se.toString());
        }


        // Errors while closing are dropped without logging here, unlike in the read methods.
        try {
            if( stmt != null )
                DBManager.getInstance().closeStatement(stmt);
        } catch(XError e) {}

    }



    public static void createRun(String tprId, String runId, Vector<Disk> disks) {

        Statement stmt = null;

        try {
            // VALUES are positional, so their order must match the table's columns: run id,
            // reclamation id, NOW(), NULL, 0, the disk count, 0. With three disks the tail reads
            // "NOW(), NULL, 0, 3, 0)".
            String query = "INSERT INTO " + DBManager.DATABASE_OWNER + "TPR_VIEW_RECLAMATION_RUN_R" + " VALUES ( " +
                           "'" + escapeLiteral(runId) + "', " +
                           "'" + escapeLiteral(tprId) + "', " +
                           "NOW(), " +
                           "NULL, " +
                           0 + ", " +
                            disks.size() + ", " +
                            0 +") ";
            stmt = DBManager.getInstance().createStatement("ccsfdb", ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
            stmt.execute(query);
            stmt.getConnection().commit();
        } catch (XError e) {
            Debug.write(TPRQueries.class, "XError: " + e.toString());
        } catch (SQLException se){
            Debug.write(TPRQueries.class, "SQLException: " + se.toString());
        }

        try {
            if(stmt != null)
                DBManager.getInstance().closeStatement(stmt);
        } catch(XError e) {}

    }


    public static void updateRunReclaimed(String runId, long reclaimed){

        Statement stmt = null;

        try {
            // reclaimed is a long and goes in unquoted as a number, while the run id is escaped
            // and quoted. Example: run r1 with 2048 gives "SET SPACE_RECLAIMED=2048 WHERE
            // ID='r1'".
            String query = "UPDATE " + DBManager.DATABASE_OWNER + "TPR_VIEW_RECLAMATION_RUN_R " +
                                                                  " SET SPACE_RECLAIMED=" + reclaimed  +
                                                                  " WHERE ID='" + escapeLiteral(runId) + "'";

            stmt = DBManager.getInstance().prepareStatement("ccsfdb", query);
            ((PreparedStatement)stmt).executeUpdate();
            stmt.getConnection().commit();
        } catch (XError e) {
            Debug.write(TPRQueries.class, "XError: " + e.toString());
        } catch (SQLException se){
            Debug.write(TPRQueries.class, "SQLException: " + se.toString());
        }

        try {
            if(stmt != null)
                DBManager.getInstance().closeStatement(stmt);
        } catch(XError e) {}

    }


    public static void updateRunFinishedTime(String runId){
        Statement stmt = null;

        try {
            // Uses the statement from getUpdateScanFinishTime, which stamps TIME_FINISHED with the
            // database's NOW().
            String query = getUpdateScanFinishTime(runId);
            stmt = DBManager.getInstance().createStatement("ccsfdb", ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
            stmt.executeUpdate(query);
            stmt.getConnection().commit();
        } catch (XError e) {
            Debug.write(TPRQueries.class, "XError: " + e.toString());
        } catch (SQLException se){
            Debug.write(TPRQueries.class, "SQLException: " + se.toString());
        }

        try {
            if(stmt != null)
                DBManager.getInstance().closeStatement(stmt);
        } catch(XError e) {}
    }

    /**
     * Gets a query to update time the run finished
     */
    public static String getUpdateScanFinishTime(String run) {
        // Builds the same statement as getUpdateRunFinishTime; only the text is returned, and
        // updateRunFinishedTime executes it.
        return "UPDATE " +  DBManager.DATABASE_OWNER + "TPR_VIEW_RECLAMATION_RUN_R " +
               " SET TIME_FINISHED = NOW() " +
               " WHERE ID = '" + escapeLiteral(run) + "' ";
    }


    public static void setViewed(String runId, boolean viewed){

        Statement stmt = null;

        try {
            // The flag is stored as 1 or 0 in VIEWED of the run row, and the update is committed
            // explicitly like the other run writes.
            int val = viewed ? 1 : 0;
            String query = "UPDATE " + DBManager.DATABASE_OWNER + "TPR_VIEW_RECLAMATION_RUN_R " +
                                                                  " SET VIEWED=" + val  +
                                                                  " WHERE ID='" + escapeLiteral(runId) + "'";

            stmt = DBManager.getInstance().prepareStatement("ccsfdb", query);
            ((PreparedStatement)stmt).executeUpdate();
            stmt.getConnection().commit();
        } catch (XError e) {
            Debug.write(TPRQueries.class, "XError: " + e.toString());
        } catch (SQLException se) {
            Debug.write(TPRQueries.class, "SQLException: " + se.toString());
        }

        try {
            if(stmt != null)
                DBManager.getInstance().closeStatement(stmt);
        } catch(XError e) {}


    }


    private static String appendLocale(String localeColName, Locale locale){

        // Always opens the WHERE clause, which is why the LUN and thin-pool builders add every
        // later condition with AND.
        String str = " WHERE " + localeColName + "=";

        // Locale.toString joins language and country with an underscore, e.g. Locale.FRANCE yields
        // " WHERE <column>='fr_FR' "; a null locale falls back to 'en_US'.
        if(locale != null) str += "'" + locale.toString() + "' ";
        else               str += "'en_US' ";  //default locale

        return str;
    }

    private static String escapeLiteral(Object value){
        // Doubles each single quote so the value stays inside a SQL string literal, e.g. a'b
        // becomes a''b. String.valueOf turns null into the text "null" and turns non-String
        // elements of raw vectors into their toString form.
        return String.valueOf(value).replace("'", "''");
    }



    /**
     * Gets a query to update time the run finished
     */
    public static String getUpdateRunFinishTime(String run) {
        // Produces the same statement as getUpdateScanFinishTime.
        return "UPDATE " +  DBManager.DATABASE_OWNER + "TPR_VIEW_RECLAMATION_RUN_R " +
               " SET TIME_FINISHED = NOW() " +
               " WHERE ID = '" + escapeLiteral(run) + "' ";
    }

    public static String getDeleteRun(String runId){
        // Removes a run in four statements: its row in the run table, then the solution job,
        // solution data and solution rows that carry the run id as SOLUTION_ID or ID.
        return " DELETE FROM " + DBManager.DATABASE_OWNER + "TPR_VIEW_RECLAMATION_RUN_R WHERE ID='" + escapeLiteral(runId) + "';" +
               " DELETE FROM " + DBManager.DATABASE_OWNER + "SF_VIEW_SOLUTION_JOB_R WHERE SOLUTION_ID='" + escapeLiteral(runId) + "'; " +
               " DELETE FROM " + DBManager.DATABASE_OWNER + "SF_VIEW_SOLUTION_DATA_R WHERE ID='" + escapeLiteral(runId) + "'; " +
               " DELETE FROM " + DBManager.DATABASE_OWNER + "SF_VIEW_SOLUTION_R WHERE ID='" + escapeLiteral(runId) + "'; ";
    }


    public static String getDeleteReclamation(String reclamationId){

        // Deletes the reclamation's runs and scope rows, then the reclamation row itself, all
        // keyed by the same id; only the statement text is returned.
        return " DELETE FROM " + DBManager.DATABASE_OWNER + "TPR_VIEW_RECLAMATION_RUN_R WHERE RECLAMATION_ID='"
                + escapeLiteral(reclamationId) + "';" +

                " DELETE FROM " + DBManager.DATABASE_OWNER + "TPR_VIEW_RECLAMATION_SCOPE_R WHERE RECLAMATION_ID='"
                + escapeLiteral(reclamationId) + "';" +

                " DELETE FROM " + DBManager.DATABASE_OWNER + "TPR_VIEW_RECLAMATION_R WHERE ID='"
                + escapeLiteral(reclamationId) + "';";

    }


    public static String getDeleteReclamationScope(String reclamationId){

        // Removes only the scope rows and leaves the reclamation and its runs in place.
        return " DELETE FROM " + DBManager.DATABASE_OWNER + "TPR_VIEW_RECLAMATION_SCOPE_R WHERE RECLAMATION_ID='"
                + escapeLiteral(reclamationId) + "'";


    }

    public static String getReclamationsforInsert(){

        // Reads every column of the base table TPR_VIEW_RECLAMATION_R, not the UI view that
        // getReclamations uses.
        String query =  "SELECT * FROM " + DBManager.DATABASE_OWNER + "TPR_VIEW_RECLAMATION_R ";

        return query;
    }

    public static String getReclamationsforInsert(String rid){

        // The same base-table read, narrowed to one escaped id.
        String query =  "SELECT * FROM " + DBManager.DATABASE_OWNER + "TPR_VIEW_RECLAMATION_R " +
                        "WHERE ID='" + escapeLiteral(rid) + "' ";

        return query;
    }



    public static String updateReclamation(String rid, String name, String schedule){

        // Name and schedule are both escaped and quoted; the statement ends with a semicolon and
        // is returned, not executed.
        String query =  "UPDATE " + DBManager.DATABASE_OWNER + "TPR_VIEW_RECLAMATION_R " +
                        " SET NAME='" + escapeLiteral(name) + "', " +
                        "SCHEDULE='" + escapeLiteral(schedule) + "' " +
                        "WHERE ID='" + escapeLiteral(rid) + "'; ";

        return query;
    }

    public static String getReclamationScopeforInsert(){

        // Reads every column of the base scope table, with no filter.
        String query =  "SELECT * FROM " + DBManager.DATABASE_OWNER + "TPR_VIEW_RECLAMATION_SCOPE_R " ;

        return query;
    }



}
