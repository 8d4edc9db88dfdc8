/*
 * Loads an existing thin-pool reclamation into wizard session data for editing and, when the
 * wizard finishes, rewrites its database rows and replaces its scheduled job. init stores the
 * reclamation id in tpr_id, and both updateWizardData and doOperation key every query and inserted
 * row on it, so init must run first. updateWizardData reads the reclamation and sends users who
 * fail the permission check to a no-permissions page. Otherwise it fills in the scope selections,
 * cron and start date according to the scope type it finds. doOperation updates the name and cron,
 * replaces the scope rows, and reschedules the job. Any failure becomes a localized message with
 * an error icon in the returned result.
 */
package vrts.cm.tpr.operation.config;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ImageIcon;

import vrts.cm.common.SFMUserInfo;
import vrts.cm.data.bean.appl.ApplicationGroup;
import vrts.cm.data.bean.factory.ObjectFactory;
import vrts.cm.data.bean.server.Host;
import vrts.cm.data.bean.settings.ScheduleBean;
import vrts.cm.data.bean.storage.Enclosure;
import vrts.cm.data.metadata.EnclosureMeta;
import vrts.cm.data.metadata.HostMeta;
import vrts.cm.data.metadata.ScheduleMeta;
import vrts.cm.data.query.EnclosureQueries;
import vrts.cm.data.query.GroupQueries;
import vrts.cm.data.query.HostQueries;
import vrts.cm.operation.common.CommonOperationResult;
import vrts.cm.schedule.ScheduleManager;
import vrts.cm.tpr.data.bean.Reclamation;
import vrts.cm.tpr.data.bean.ThinPool;
import vrts.cm.tpr.data.query.TPRQueries;
import vrts.cm.utils.OtherUtils;
import vrts.cm.utils.QueryUtils;
import vrts.cm.utils.WizardUtility;
import vrts.db.pool.dom.DBManager;
import vrts.ob.ci.utils.Debug;
import vrts.ob.ci.utils.XError;
import vrts.ob.common.utils.CommonEnvironment;
import vrts.ob.common.wizard.IOperationResult;
import vrts.ob.common.wizard.WizardController;
import vrts.ob.web.core.Environment;
import vrts.ob.web.scheduler.SchedulerException;
import vrts.ob.web.scheduler.utils.CronConstants;
import vrts.ob.web.scheduler.utils.TriggerUtils;
import vrts.ob.web.utils.CalendarDateConverter;

public class TPREditWizardHandler extends TPRWizardHandler {

    public static final String WZ_ID = "HANDLERID.CM.EDIT.TPR";

    /**
     * Session key that updateWizardData sets to TRUE and getEdit reads back, so other code can
     * tell an edit from a new reclamation.
     */
    public static final String EDIT_TPR = "EDIT_TPR";

    /**
     * Session key holding the reclamation name as it was when loaded. doOperation uses it to
     * remove the job scheduled under that name before it adds a job under the name now entered,
     * which may differ.
     */
    public static final String OLD_NAME = "OLD_NAME";

    /**
     * Reclamation id taken from the wizard context. It stays null until init finds an entry with
     * an ObjectID.
     */
    public String tpr_id;

    public TPREditWizardHandler() {
        super();
    }

    public void init(List containersForSession, List contextInfo,
            CommonEnvironment env) {

        Debug.write(this, "TPREditWizardHandler: init()");

        m_contextInfo = contextInfo;
        m_env = (Environment) env;

        // The first entry that parses and carries an ObjectID wins, and the loop stops there. If
        // parsing throws, or ObjectID is absent (null.toString throws), the exception is swallowed
        // and the next entry is tried; if no entry qualifies, tpr_id keeps its previous value.
        for (int i = 0; i < contextInfo.size(); i++) {
            try {
                HashMap gr = OtherUtils.stringToHashMap(contextInfo.get(i)
                        .toString());
                tpr_id = gr.get("ObjectID").toString();
                break;
            } catch (Exception e) {
                // no usable object id in this entry, try the next one
            }
        }

    }

    public String getHandlerId() {
        return WZ_ID;
    }

    public static boolean getEdit(HashMap sessionData){
        return WizardUtility.getBoolean(sessionData, EDIT_TPR);
    }
    /**
     * Builds the initial wizard state from the stored reclamation. Each scope branch sets
     * SCOPE_TYPE and the selection keys that the scope pages read; the schedule keys are added
     * afterwards for every scope.
     */
    public void updateWizardData(WizardController controller) {

        HashMap configData = new HashMap();

        configData.put(EDIT_TPR, Boolean.TRUE);

        String query = TPRQueries.getReclamation(tpr_id, m_env
                .getCurrentLocaleID());

        Class<Reclamation> objClass = vrts.cm.tpr.data.bean.Reclamation.class;
        List<Reclamation> rps = ObjectFactory.getInstance().getObjects(
                objClass, query, m_env.getCurrentLocaleID());
        // Only the first row is used; an empty result throws IndexOutOfBoundsException before any
        // config data is added.
        Reclamation rp = rps.get(0);

        SFMUserInfo user_info = (SFMUserInfo) m_env
                .getAttribute("SFMUSERINFO");

        boolean isDomainAdmin = user_info.isDomainAdmin();
        boolean isAdmin = user_info.hasAdminRole();

        // Domain admins skip the check. Everyone else must be both the creator and hold the admin
        // role, or they get only the no-permissions page with EDIT_TPR set, and the method returns
        // without calling the base handler. If adding the page throws, the error is logged and the
        // normal edit data is filled in instead.
        if (!isDomainAdmin) {

            String creator = rp.getCreator();
            String user = m_env.getCurrentUser();
            if (!user.equals(creator) || !isAdmin) {
                try {
                    controller
                            .addPage(
                                    "WIZARD.TPR.NO_PERMISSIONSS",
                                    "vrts.cm.tpr.operation.config.NoPermissionsPage");
                    controller.setFirstPage("WIZARD.TPR.NO_PERMISSIONSS");
                    controller.addConfigData(configData);
                    return;
                } catch (Exception e) {
                    Debug.write(this, e.toString());
                }
            }
        }

        String name = rp.getName();
        configData.put("TPR_NAME", name);

        configData.put(OLD_NAME, name);

        String scopeTypes = rp.getScopeTypes();
        String scopeIds = rp.getScopeIds();
        String scopeNames = rp.getScopeNames();
        // The branches are tested in order (filesystem 3, LUN 5, application group 2, thin pool
        // 4), and the first substring match decides. A scope string matching none of them leaves
        // SCOPE_TYPE and all selection keys unset.
        if (scopeTypes.contains("vrts_vxfs_filesystem")) {

            configData.put("SCOPE_TYPE", new Integer(3));

            // scopeIds is a comma-separated id string, e.g. "11,12" becomes ["11","12"].
            // QueryUtils then formats this vector as the list placed inside the IN clause.
            Vector fsids = convertStringToVector(scopeIds);

            String fs = QueryUtils.getStringListForVector(fsids);

            // Selects the hosts that own any chosen filesystem, found through device-path rows of
            // type FILESYSTEM whose parent is one of the filesystem ids.
            String where = HostMeta.ID_FIELD.getColumnName()
                    + " IN ( select host_id from " + DBManager.DATABASE_OWNER
                    + "sf_view_devicepath_r dp "
                    + " where DP.TYPE='FILESYSTEM' and DP.PARENT in (" + fs
                    + ") )";

            query = HostQueries.getHosts(null, where, m_env
                    .getCurrentLocaleID());

            Class<Host> rClass = vrts.cm.data.bean.server.Host.class;
            List<Host> hs = ObjectFactory.getInstance().getObjects(rClass,
                    query, m_env.getCurrentLocaleID());

            Vector hostids = new Vector();
            Vector hostnames = new Vector();

            for (int i = 0; i < hs.size(); i++) {
                Host host = hs.get(i);
                hostids.add(host.getId());
                hostnames.add(host.getName());
            }

            configData.put("SELECTED_HOST_ID", hostids);
            // Host ids and names were added in the same loop, so index i of each vector describes
            // the same host when buildSelectedIds pairs them.
            configData.put("SELECTED_HOST_ROW_ID", buildSelectedIds(hostids,
                    hostnames, "vrts_host"));

            // Unlike SELECTED_HOST_ID, which holds a Vector, this key holds the raw
            // comma-separated string as stored on the reclamation.
            configData.put("SELECTED_FS_ID", scopeIds);
            // buildSelectedIds pairs ids and names by position, so scopeIds and scopeNames must
            // list the same objects in the same order.
            configData.put("SELECTED_FS_ROW_ID", buildSelectedIds(
                    convertStringToVector(scopeIds),
                    convertStringToVector(scopeNames), "vrts_vxfs_filesystem"));

        } else if (scopeTypes.contains("vrts_sfms_lun")) {

            configData.put("SCOPE_TYPE", new Integer(5));
            configData.put(STORAGE_SELECTION_TYPE, new Integer(LUN_CASE));

            Vector lunids = convertStringToVector(scopeIds);

            String lids = QueryUtils.getStringListForVector(lunids);

            // Finds the enclosure whose subsystem owns the selected LUNs by joining disks to array
            // subsystems on disk.subsys_id.
            String where = EnclosureMeta.ID_FIELD.getColumnName()
                    + " IN ( select distinct subsys_id from "
                    + DBManager.DATABASE_OWNER + "sf_view_disk_r disk "
                    + " inner join " + DBManager.DATABASE_OWNER
                    + "sf_view_array_subsystem_r encl on "
                    + "disk.subsys_id=encl.id " + " where disk.id in (" + lids
                    + ") )";

            query = EnclosureQueries.getEnclosures(null, where, m_env
                    .getCurrentLocaleID());

            Class<Enclosure> rClass = vrts.cm.data.bean.storage.Enclosure.class;
            List<Enclosure> es = ObjectFactory.getInstance().getObjects(rClass,
                    query, m_env.getCurrentLocaleID());

            // Only the first enclosure returned is used for the selection; an empty result throws
            // IndexOutOfBoundsException.
            Enclosure encl = es.get(0);

            configData.put("SELECTED_ENCLOSURE_ID", encl.getId());
            configData.put("SELECTED_ENCLOSURE_ROW_ID", buildSelectedId(encl
                    .getId(), encl.getName(), "vrts_ddl_enclosure"));

            configData.put("SELECTED_LUN_ID", scopeIds);
            configData.put("SELECTED_LUN_ROW_ID", buildSelectedIds(
                    convertStringToVector(scopeIds),
                    convertStringToVector(scopeNames), "vrts_sfms_lun"));

        } else if (scopeTypes.contains("vrts_appl_grp")) {

            configData.put("SCOPE_TYPE", new Integer(2));

            // An application-group scope is treated as a single object: the whole id and name
            // strings go into one row id rather than being split on commas.
            configData.put("SELECTED_BE_ID", scopeIds);
            configData.put("SELECTED_BE_ROW_ID", buildSelectedId(scopeIds,
                    scopeNames, "vrts_group"));

        } else if (scopeTypes.contains("vrts_array_thinpool")) {

            configData.put("SCOPE_TYPE", new Integer(4));
            configData.put(STORAGE_SELECTION_TYPE, new Integer(TP_CASE));

            Vector ids = convertStringToVector(scopeIds);

            String lids = QueryUtils.getStringListForVector(ids);

            // Finds the enclosure for the thin pool through the device-group map, matching
            // device_group_id against the stored ids.
            String where = EnclosureMeta.ID_FIELD.getColumnName()
                    + " IN ( select distinct SUBSYS_ID from "
                    + DBManager.DATABASE_OWNER + "ARRAY_VIEW_DEVICEGROUP_MAP_R dg "
                    + " where dg.device_group_id in (" + lids
                    + ") )";

            query = EnclosureQueries.getEnclosures(null, where, m_env
                    .getCurrentLocaleID());

            Class<Enclosure> rClass = vrts.cm.data.bean.storage.Enclosure.class;
            List<Enclosure> es = ObjectFactory.getInstance().getObjects(rClass,
                    query, m_env.getCurrentLocaleID());

            Enclosure encl = es.get(0);

            configData.put("SELECTED_ENCLOSURE_ID", encl.getId());
            configData.put("SELECTED_ENCLOSURE_ROW_ID", buildSelectedId(encl
                    .getId(), encl.getName(), "vrts_ddl_enclosure"));

            // A thin-pool scope is likewise a single object, so the id and name strings are used
            // whole.
            configData.put("SELECTED_TP_ID", scopeIds);
            configData.put("SELECTED_TP_ROW_ID", buildSelectedId(scopeIds,
                    scopeNames, "vrts_array_thinpool"));

        }

        // The stored cron string and schedule type are restored so the schedule page opens with
        // the current values. The type is converted back to a CronScheduleType through
        // CronConstants.
        configData.put("CRON_STRING", rp.getSchedule());
        configData.put(ScheduleMeta.CRON_TYPE_FIELD.getColumnName(), CronConstants.CronScheduleType
                .getSchedule(rp.getScheduleType()));
        // A stored end date marks a run-once reclamation. doOperation gives such a job an end date
        // one day after its start.
        if (rp.getEndDate() != null)
            configData.put("RUN_ONCE", Boolean.TRUE);

        // Formats the start as month/day/year with no zero padding. Calendar.MONTH is zero-based,
        // hence the +1: the 7th of January gives month 0+1 and "1/7/" followed by the year.
        Date start = rp.getStartDate();
        if (start != null) {
            Calendar calendar = CalendarDateConverter
                    .getCalendarFromUtilDate(start);

            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int month = calendar.get(Calendar.MONTH) + 1;
            int year = calendar.get(Calendar.YEAR);
            configData.put("START_DATE", month + "/" + day + "/" + year);
        }

        // Config data is added before delegating to the base handler's updateWizardData.
        controller.addConfigData(configData);

        super.updateWizardData(controller);

    }

    /**
     * Applies the edited wizard values in this order: update the reclamation row, delete its scope
     * rows, insert the new scope rows, then remove the old job and schedule a new one. A thrown
     * XError or SQLException skips the remaining steps and sets the failure message.
     */
    public IOperationResult doOperation(HashMap sessionData) {
        CommonOperationResult result = new CommonOperationResult();

        Statement stmt = null;
        String message = getLocalizedString("EDIT_TPR_SUCCESS");
        ImageIcon icon = null;
        String user = m_env.getCurrentUser();
        Locale locale = m_env.getCurrentLocaleID();
        String cronString = getSchedule(sessionData);
        String onceString = TPRWizardHandler.getOnceString(sessionData);
        CronConstants.CronScheduleType cronType = getScheduleType(sessionData);

        String oldName = getOldName(sessionData);
        String name = getName(sessionData);

        String be = TPRWizardHandler.getSelectedBE(sessionData);
        String tp = TPRWizardHandler.getSelectedTP(sessionData);
        String start = TPRWizardHandler.getStartDate(sessionData);

        SFMUserInfo user_info = (SFMUserInfo) m_env
                .getAttribute("SFMUSERINFO");
        // Domain admins schedule with the domain credential. Other users get the credential tied
        // to the selected application group.
        String creds = user_info.getDomainCredential();

        if (!user_info.isDomainAdmin()) {

            creds = user_info.getCredentialforAppGroup(be);
        }

        try {

            String query = TPRQueries.updateReclamation(tpr_id, getName(sessionData),
                    cronString);

            stmt = DBManager.getInstance().createStatement("ccsfdb",
                    ResultSet.TYPE_FORWARD_ONLY,
                    ResultSet.CONCUR_UPDATABLE);
            stmt.executeUpdate(query);
            DBManager.getInstance().closeStatement(stmt);

            // Every existing scope row is deleted before the inserts, so the scope is replaced
            // rather than merged.
            query = TPRQueries.getDeleteReclamationScope(tpr_id);

            stmt = DBManager.getInstance().prepareStatement("ccsfdb",
                    query);
            ((PreparedStatement) stmt).executeUpdate();
            DBManager.getInstance().closeStatement(stmt);

            Vector luns = TPRWizardHandler.getSelectedLUN(sessionData);
            Vector fss = TPRWizardHandler.getSelectedFSRowId(sessionData);

            // The query from getReclamationScopeforInsert is opened as an updatable, forward-only
            // result set. Each branch uses it only as a cursor for moveToInsertRow and insertRow.
            query = TPRQueries.getReclamationScopeforInsert();

            // The thin-pool row is written independently of the chain below. Of the application
            // group, LUN and filesystem branches at most one runs: a group wins over LUNs, and
            // LUNs win over filesystems.
            if (tp != null && tp.length() > 0) {

                Class<ThinPool> rClass = ThinPool.class;
                List<ThinPool> tpl = ObjectFactory.getInstance().getObjects(
                        rClass,
                        TPRQueries.getThinPool(tp, m_env.getCurrentLocaleID()),
                        m_env.getCurrentLocaleID());

                // The first thin pool matching the id supplies OBJ_NAME; an empty lookup throws
                // IndexOutOfBoundsException before anything is inserted for it.
                ThinPool tpo = tpl.get(0);

                stmt = DBManager.getInstance().createStatement(
                        "ccsfdb", ResultSet.TYPE_FORWARD_ONLY,
                        ResultSet.CONCUR_UPDATABLE);

                ResultSet rset = stmt.executeQuery(query);

                rset.moveToInsertRow();

                rset.updateString("RECLAMATION_ID", tpr_id);
                rset.updateString("OBJ_ID", tp);
                rset.updateString("OBJ_TYPE", "vrts_array_thinpool");
                rset.updateString("OBJ_NAME", tpo.getName());
                rset.insertRow();
                // Each branch commits on its statement's connection after its inserts. A later
                // failure therefore does not undo scope rows already written.
                stmt.getConnection().commit();
                DBManager.getInstance().closeStatement(stmt);

            }

            if (be != null && be.length() > 0) {

                ApplicationGroup beo = GroupQueries.getGroupObject(be, m_env
                        .getCurrentLocaleID());

                stmt = DBManager.getInstance().createStatement(
                        "ccsfdb", ResultSet.TYPE_FORWARD_ONLY,
                        ResultSet.CONCUR_UPDATABLE);

                ResultSet rset = stmt.executeQuery(query);

                rset.moveToInsertRow();

                rset.updateString("RECLAMATION_ID", tpr_id);
                rset.updateString("OBJ_ID", be);
                rset.updateString("OBJ_TYPE", "vrts_appl_grp");
                rset.updateString("OBJ_NAME", beo.getName());
                rset.insertRow();
                stmt.getConnection().commit();
                DBManager.getInstance().closeStatement(stmt);

            } else if (luns != null && luns.size() > 0) {

                Vector lunids = luns;

                stmt = DBManager.getInstance().createStatement(
                        "ccsfdb", ResultSet.TYPE_FORWARD_ONLY,
                        ResultSet.CONCUR_UPDATABLE);

                ResultSet rset = stmt.executeQuery(query);
                for (int i = 0; i < lunids.size(); i++) {

                    String lid = lunids.elementAt(i).toString();

                    rset.moveToInsertRow();

                    rset.updateString("RECLAMATION_ID", tpr_id);
                    rset.updateString("OBJ_ID", lid);
                    rset.updateString("OBJ_TYPE", "vrts_sfms_lun");
                    // No name lookup is done for LUNs, so the LUN id is stored as its name as
                    // well.
                    rset.updateString("OBJ_NAME", lid);
                    rset.insertRow();

                }

                stmt.getConnection().commit();
                DBManager.getInstance().closeStatement(stmt);

            } else if (fss != null && fss.size() > 0) {

                // fss holds selected row strings; object ids come from them, and each name is
                // looked up from the same rows by id.
                Vector fsids = getSelectedItemObjectIds(fss);
                stmt = DBManager.getInstance().createStatement(
                        "ccsfdb", ResultSet.TYPE_FORWARD_ONLY,
                        ResultSet.CONCUR_UPDATABLE);

                ResultSet rset = stmt.executeQuery(query);

                for (int i = 0; i < fsids.size(); i++) {

                    String fsid = fsids.elementAt(i).toString();
                    String fsname = getObjectNameForId(fss, fsid);
                    rset.moveToInsertRow();

                    rset.updateString("RECLAMATION_ID", tpr_id);
                    rset.updateString("OBJ_ID", fsid);
                    rset.updateString("OBJ_TYPE", "vrts_vxfs_filesystem");
                    rset.updateString("OBJ_NAME", fsname);
                    rset.insertRow();

                }

                stmt.getConnection().commit();
                DBManager.getInstance().closeStatement(stmt);

            }

            // The job class name also serves as the scheduler group name, the same value
            // TPRScheduleJob returns from getGroupName.
            String className = TPRScheduleJob.class.getName();
            String schema = m_env.getRequestObject().getParameter("schemaID");
            Calendar startCalendar = new GregorianCalendar();
            if (start != null)
                startCalendar = CalendarDateConverter
                        .getCalendarFromDateString(start);
            java.sql.Date startDate = CalendarDateConverter
                    .getSqlDate(startCalendar);
            java.sql.Date endDate = null;
            int status = 1;
            String scope = null;
            String createBy = m_env.getCurrentUser();
            String modifiedBy = m_env.getCurrentUser();
            String categoryId = "TPR";
            String groupName = className;
            ScheduleManager manager = ScheduleManager.getInstance();
            // Removing the job under the name loaded at edit start keeps a renamed reclamation
            // from leaving its old job behind. The job is removed even when the edit ends up
            // scheduling nothing.
            manager.removeJobFromScheduler(oldName, groupName);

            String loc = locale.toString();
            String hostContext = m_env.getRequestObject().getParameter(
                    "HostContext");
            String host = m_env.getRequestObject().getParameter("host");
            // Keeps the part of the request URL before the application context path followed by
            // "/", i.e. the scheme, host and port prefix handed to the job as its base.
            String base = m_env.getRequestObject().getRequestURL().toString()
                    .split(m_env.getAppContextPath() + "/")[0];

            // Run-once path: the type is forced to DAILY and the end date is set one day after the
            // start, or one day after now when no start date was given, e.g. a start of 3/5 ends
            // on 3/6.
            if (onceString != null && onceString.length() > 0) {

                try {
                    cronType = CronConstants.CronScheduleType.DAILY;
                    Calendar endCalendar = new GregorianCalendar();
                    if (start != null)
                        endCalendar = CalendarDateConverter
                                .getCalendarFromDateString(start);
                    endCalendar.add(Calendar.DATE, 1);
                    endDate = CalendarDateConverter.getSqlDate(endCalendar);
                    ScheduleBean sb = new ScheduleBean(className, groupName,
                            name, name, name, cronString, startDate, endDate,
                            status, user, scope, createBy, modifiedBy,
                            categoryId, cronType.getType());

                    manager.addJobToScheduler(new TPRScheduleJob(user, tpr_id,
                            name, creds, loc, schema, hostContext, host, base),
                            TriggerUtils.getTrigger(startCalendar, null,
                                    cronString), sb);
                } catch (SchedulerException e) {
                    message = getUMIMessage("EDIT_TPR_FAILURE",
                            getLocalizedString("EDIT_TPR_FAILURE") + "\n"
                                    + e.getMessage(), 2, true);
                    icon = new ImageIcon(TPRWizardHandler.class
                            .getResource("/images/error.gif"));
                    Debug.write(this, "SchedulerException: " + e.toString());
                }

            } else if (cronType != null && !cronType.equals(CronConstants.CronScheduleType.NONE)) {

                try {

                    ScheduleBean sb = new ScheduleBean(className, groupName,
                            name, name, name, cronString, startDate, endDate,
                            status, user, scope, createBy, modifiedBy,
                            categoryId, cronType.getType());

                    manager.addJobToScheduler(new TPRScheduleJob(user, tpr_id,
                            name, creds, loc, schema, hostContext, host, base),
                            TriggerUtils.getTrigger(startCalendar, null,
                                    cronString), sb);
                } catch (SchedulerException e) {
                    message = getUMIMessage("NEW_TPR_FAILURE",
                            getLocalizedString("NEW_TPR_FAILURE") + "\n"
                                    + e.getMessage(), 2, true);
                    icon = new ImageIcon(TPRWizardHandler.class
                            .getResource("/images/error.gif"));
                    Debug.write(this, "SchedulerException: " + e.toString());
                }
            }

        } catch (XError e) {
            message = getUMIMessage("EDIT_TPR_FAILURE",
                    getLocalizedString("EDIT_TPR_FAILURE") + "\n"
                            + e.getErrorDescription(), 2, true);
            icon = new ImageIcon(TPREditWizardHandler.class
                    .getResource("/images/error.gif"));
            Debug.write(this, "XError: " + e.toString());
        } catch (SQLException se) {
            message = getUMIMessage("EDIT_TPR_FAILURE",
                    getLocalizedString("EDIT_TPR_FAILURE") + "\n"
                            + se.getLocalizedMessage(), 2, true);

            icon = new ImageIcon(TPREditWizardHandler.class
                    .getResource("/images/error.gif"));
            Debug.write(this, "SQLException: " + se.toString());
        }
        // Closes the last statement assigned, covering the case where an exception skipped its
        // close inside the try block.
        if (stmt != null) {
            try {
                DBManager.getInstance().closeStatement(stmt);
            } catch (XError e) {
                Debug.write(this, "XError: " + e.toString());
            }
        }
        result.setResult(message);
        result.setIcon(icon);
        return result;
    }

    public static String getOldName(HashMap sessionData) {

        return WizardUtility.getString(sessionData, OLD_NAME);

    }

    /**
     * Splits on commas with StringTokenizer, which skips empty tokens: "a,,b" gives [a,b] and ""
     * gives an empty vector. A null list throws NullPointerException on the first hasMoreTokens
     * call.
     */
    public static Vector<String> convertStringToVector(String list) {

        Vector<String> results = new Vector<String>();

        StringTokenizer st = new StringTokenizer(list, ",");

        while (st.hasMoreTokens()) {

            results.add(st.nextToken());
        }

        return results;

    }

    /**
     * Builds one row id per index. names must have at least as many elements as ids, otherwise
     * elementAt throws ArrayIndexOutOfBoundsException.
     */
    public Vector<String> buildSelectedIds(Vector ids, Vector names,
            String type) {

        Vector<String> rows = new Vector<String>();

        for (int i = 0; i < ids.size(); i++) {

            rows.add(buildSelectedId(ids.elementAt(i).toString(), names
                    .elementAt(i).toString(), type));
        }

        return rows;

    }

    /**
     * For example, id "7", name "lun7" and type "vrts_sfms_lun" give
     * "ObjectID=7;ObjectType=vrts_sfms_lun;ObjectName=lun7". The type is part of the pattern
     * itself, so MessageFormat would treat any braces or quotes in it as syntax.
     */
    public String buildSelectedId(String id, String name, String type) {

        String base = "ObjectID={0};"
                + "ObjectType=" + type + ";"
                + "ObjectName={1}";

        Object[] props = { id, name };

        return MessageFormat.format(base, props);

    }
}
