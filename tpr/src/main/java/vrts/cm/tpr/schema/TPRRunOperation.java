/*
 * Runs one thin-reclamation pass for a process. `execute` reads the ids from the request, rescans
 * the hosts of the reclaimable volumes and refreshes discovery on the hosts of the reclaimable
 * LUNs. It then records the LUNs and their physical sizes and submits vxdisk and vxvol reclaim
 * jobs. After a fixed wait it repeats the rescan and refresh and stores the drop in physical size
 * as the amount reclaimed. Each phase builds a `JobExecutionModel` under a new `Solution`, adds
 * one `Job` per disk, volume or distinct host, and executes it. `saveRunDisks` serializes the LUN
 * map taken before reclamation into the solution data view, and `getRunDisks` reads it back.
 */
package vrts.cm.tpr.schema;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Vector;

import vrts.cm.tpr.data.bean.Disk;
import vrts.cm.tpr.data.bean.Volume;
import vrts.cm.tpr.data.query.TPRQueries;
import vrts.db.pool.dom.DBManager;
import vrts.ob.ci.custom.utils.GUIDGenerator;
import vrts.ob.ci.utils.Debug;
import vrts.ob.ci.utils.XError;
import vrts.ob.common.i18n.LocaleUtility;
import vrts.ob.web.oef.JobExecutionModel;
import vrts.ob.web.oef.objects.DefaultJavaOperation;
import vrts.ob.web.oef.objects.Job;
import vrts.ob.web.oef.objects.Solution;
import vrts.ob.web.oef.utils.JavaOperationRequest;
import vrts.ob.web.oef.utils.JavaOperationResult;

/**
 * This operation spawns the necessary commands to run the reclamation specified
 * by an 'run' object.
 */
public class TPRRunOperation extends DefaultJavaOperation {
    /**
     * Type id given to every `Solution` built here, and passed to the build methods as
     * `solutionId`.
     */
    public static final String SOLUTION_ID = "TPR_ID";
    public static final String RECLAIM = "_RECLAIM";

    /**
     * Request parameters that `execute` captures at its start. Each phase receives them as
     * explicit arguments, and the fields keep the values of the last run afterwards.
     */
    private String m_user;
    private String m_creds;
    private String m_tpr;
    private String m_tprName;
    private String m_locale;
    private String m_run;

    /**
     * MessageFormat templates whose placeholders are filled by position; for example,
     * `VXVOL_RECLAIM` with disk group "dg1" and volume "v1" becomes "vxvol -b -g dg1 reclaim v1".
     * `HOST_REFRESH` and `VEA_RESCAN` have no placeholders and are sent unchanged.
     */
    public static final String FSADM_RECLAIM = "fsadm -R {0}";
    public static final String VXDISK_RECLAIM = "vxdisk {0} reclaim {1}";
    public static final String VXVOL_RECLAIM = "vxvol -b -g {0} reclaim {1}";
    public static final String HOST_REFRESH = "mh_ctl.pl --family SF --refresh";
    public static final String VEA_RESCAN = "vxassist rescan";

    /**
     * Names of the operation parameters that `execute` reads from the `JavaOperationRequest`.
     */
    public static final String PROCESS_ID = "PROCESS_ID";
    public static final String PROCESS_NAME = "PROCESS_NAME";
    public static final String RUN_ID = "RUN_ID";
    public static final String USER_ID = "USER_ID";
    public static final String CREDENTIAL = "CREDENTIAL";
    public static final String LOCALE_ID = "LOCALE_ID";

    /**
     * Values passed to `Job.setTimeout`: reclaim and host refresh jobs use `CMD_TIMEOUT`, while
     * VEA rescan jobs use the larger `VEA_RESCAN_TIMEOUT`.
     */
    public static final int CMD_TIMEOUT = 5;
    public static final int VEA_RESCAN_TIMEOUT = 10;

    /**
     * Milliseconds `execute` sleeps after the reclaim jobs return and before it rescans and
     * measures the LUN sizes again.
     */
    public static final int RECLAIM_WAIT_MS = 120000;

    /**
     * Timing lines appended as `execute` passes each phase. They are written to Debug only when
     * `execute` completes normally; the exception path does not write them.
     */
    Vector<String> times = new Vector<String>();

    /**
     * Returns code 0 on success, 301 when the process or run id is missing, and 302 for any
     * exception after marking the run finished. Rescan and refresh failures are logged inside
     * their helpers and return false, which is ignored, so the run goes on without them.
     */
    public JavaOperationResult execute(JavaOperationRequest req) {
        long start = System.currentTimeMillis();
        times.add("Start time: " + start);
        // get all inputs
        try {

            m_tpr = req.getOperationParameter(PROCESS_ID);
            m_tprName = req.getOperationParameter(PROCESS_NAME);
            m_run = req.getOperationParameter(RUN_ID);
            m_locale = req.getOperationParameter(LOCALE_ID);
            m_creds = req.getOperationParameter(CREDENTIAL);
            m_user = req.getOperationParameter(USER_ID);

            // Only the process id and run id are required; the name, locale, credentials and user
            // may be null and are passed on as they are.
            if ((m_tpr == null) || (m_run == null)) {
                Debug.write(this, "TPR Run skipped, id null.");
                TPRQueries.updateRunFinishedTime(m_run);
                return new JavaOperationResult(301, "No tpr or run ID Found. Aborted.");
            }

            // vea rescan on the hosts of the reclaimable volumes
            String firstRescanId = GUIDGenerator.getInstance().generateGUID().toString();
            // The same new GUID serves as both the `Solution` id and its name.
            rescanWindowsHosts(m_tpr, firstRescanId,
                               firstRescanId, m_user,
                               m_creds, m_locale);

            // perform discovery refresh
            String firstRefreshId = GUIDGenerator.getInstance().generateGUID().toString();
            // Refresh jobs target the hosts of the reclaimable LUNs, while the rescan above
            // targets the hosts of the reclaimable volumes.
            refreshDiscovery(m_tpr, firstRefreshId, firstRefreshId, m_user, m_creds, m_locale);

            // at this point we have presumably found all of the LUNS available for reclamation
            long now = System.currentTimeMillis();
            times.add("Initial win vea rescan and host refresh completed in: " + (now - start));

            // save the luns for this reclamation run
            // create a map of lun id -> disk
            Vector<Disk> disks = TPRQueries.getReclaimableLUNsForReclamation(m_tpr,
                                 LocaleUtility.createLocaleObject(m_locale));
            // The run is recorded with this LUN list before any reclaim job is submitted.
            TPRQueries.createRun(m_tpr, m_run, disks);
            // Keyed by LUN id so that disks fetched after reclamation can be matched to their
            // earlier sizes. If two disks share a LUN id, the later one replaces the earlier. This
            // map is also what `saveRunDisks` stores.
            HashMap<String, Object> hodisks = new HashMap<String, Object>();
            // This first total is only logged; it is recomputed below over the LUNs that are still
            // present.
            long prePhysSize = 0;
            for (int i = 0; i < disks.size(); i++) {
                Disk d = (Disk) disks.elementAt(i);
                prePhysSize += d.getPhysicalSize();
                String lid = d.getLunId();
                hodisks.put(lid, d);
            }
            Debug.write(this, "pre size: " + " " + prePhysSize);

            // perform reclamation
            doReclamation(m_tpr, m_run, m_tprName, m_user, m_creds, m_locale);
            // Runs only after `doReclamation` returns, because an exception there jumps to the
            // catch. The boolean result is ignored, so a failed save does not stop the run.
            saveRunDisks(m_run, hodisks);

            // pause 2 minutes before re-running the host/vea rescans

            times.add("Reclamation completed in: " + (System.currentTimeMillis() - now));

            now = System.currentTimeMillis();
            // An `InterruptedException` from the sleep goes to the catch below, which marks the
            // run finished and returns 302.
            Thread.sleep(RECLAIM_WAIT_MS);
            // re-run the host/vea rescans again after reclamation is done
            String secondRescanId = GUIDGenerator.getInstance().generateGUID().toString();
            rescanWindowsHosts(m_tpr, secondRescanId,
                               secondRescanId, m_user,
                               m_creds, m_locale);
            String secondRefreshId = GUIDGenerator.getInstance().generateGUID().toString();
            refreshDiscovery(m_tpr, secondRefreshId, secondRefreshId, m_user, m_creds, m_locale);

            times.add("Post reclamation win vea rescan and host refresh completed in: "
                      + (System.currentTimeMillis() - now));
            // look up the new size of the luns and save the difference as the amount reclaimed
            now = System.currentTimeMillis();
            // Queried again after the second rescan and refresh so that the physical sizes reflect
            // the reclamation.
            Vector<Disk> ndisks = TPRQueries.getReclaimableLUNsForReclamation(m_tpr,
                                  LocaleUtility.createLocaleObject(m_locale));
            long postPhysSize = 0;
            // Compare only the LUNs present in both lists, so both totals cover the same set.
            prePhysSize = 0;
            // Example: before, A=100 and B=50; after, A=80 and C=30. B has gone and C is new, so
            // both are skipped, which gives pre 100, post 80 and reclaimed 20.
            for (int i = 0; i < ndisks.size(); i++) {
                Disk d = (Disk) ndisks.elementAt(i);
                Disk pd = (Disk) hodisks.get(d.getLunId());
                if (pd != null) {
                    prePhysSize += pd.getPhysicalSize();
                    postPhysSize += d.getPhysicalSize();
                }
            }
            Debug.write(this, "post size: " + " " + postPhysSize);

            // The value is not clamped. If the matched LUNs grew, a negative amount is stored, and
            // with no matched LUNs the amount is 0.
            long reclaimed = prePhysSize - postPhysSize;
            TPRQueries.updateRunReclaimed(m_run, reclaimed);
            Debug.write(this, "reclaimed: " + " " + reclaimed + " bytes for: " + m_run);
            // The finish time is set only after the reclaimed amount has been saved.
            TPRQueries.updateRunFinishedTime(m_run);

            long end = System.currentTimeMillis();
            times.add("End time: " + end);
            times.add("Total time: " + (end - start));
            for (int i = 0; i < times.size(); i++) {
                Debug.write(this, times.elementAt(i));
            }
            return new JavaOperationResult(0, "Run for: " + m_tprName + " completed.");

        } catch (Exception e) {
            // mark the run as finished on error
            TPRQueries.updateRunFinishedTime(m_run);
            Debug.write(this, "An exception occurred during processing...");
            Debug.write(this, e);
            // The failure message names the process by its id, `m_tpr`, while the success message
            // uses `m_tprName`.
            return new JavaOperationResult(302, "Run for: " + m_tpr + ": An exception occurred during processing: " + e.toString());
        }
    }

    /**
     * Loads the reclaimable LUNs and volumes again rather than reusing the list taken in
     * `execute`, builds a single tree from them and executes it. Any exception propagates to
     * `execute`; whenever the method returns, it returns true.
     */
    private boolean doReclamation(String tprid, String runid, String tprName,
                                  String user, String credentials, String locale)
        throws Exception {
        // get the volumes and disks for the specified TPR
        // perform vxdisk/vxvol reclaim jobs
        Vector<Disk> disks = TPRQueries.getReclaimableLUNsForReclamation(tprid,
                             LocaleUtility.createLocaleObject(locale));
        Vector<Volume> vols = TPRQueries.getReclaimableVolumesForReclamation(tprid,
                              LocaleUtility.createLocaleObject(locale));

        // build the command tree
        Solution tpr = new Solution(runid,
                                    SOLUTION_ID,
                                    tprName,
                                    "NOT_STARTED",
                                    user,
                                    credentials,
                                    locale,
                                    true,
                                    true);
        // The `Solution` here uses the run id as its id, whereas the rescan and refresh trees use
        // new GUIDs.
        JobExecutionModel jem = buildReclamationCommandTree(tpr, disks, vols,
                                runid,
                                SOLUTION_ID,
                                user,
                                tprName,
                                VXDISK_RECLAIM,
                                VXVOL_RECLAIM);
        // execute the reclamation tree
        if (jem != null) {
            // `buildReclamationCommandTree` returns the model it created with `new`, so this check
            // always passes.
            jem.execute();
        }

        return true;
    }

    /**
     * Errors, including a failing LUN query, are logged and reported as false rather than thrown.
     */
    private boolean refreshDiscovery(String tprid, String runid, String runName,
                                     String user, String credentials, String locale) {
        try {
            Vector<Disk> disks = TPRQueries.getReclaimableLUNsForReclamation(tprid,
                                 LocaleUtility.createLocaleObject(locale));

            // build the command tree
            Solution tpr = new Solution(runid,
                                        SOLUTION_ID,
                                        runName,
                                        "NOT_STARTED",
                                        user,
                                        credentials,
                                        locale,
                                        true,
                                        true);
            JobExecutionModel jem = buildHostRefreshTree(tpr, disks,
                                    runid,
                                    SOLUTION_ID,
                                    user,
                                    runName,
                                    HOST_REFRESH);
            // execute the host refresh tree
            if (jem != null) {
                jem.execute();
            }

            return true;
        } catch (Exception e) {
            Debug.write(this, "Error performing host refresh...");
            Debug.write(this, e);
            return false;
        }
    }

    /**
     * Every host of a reclaimable volume gets the `VEA_RESCAN` job, because the shown code applies
     * no platform filter here.
     */
    private boolean rescanWindowsHosts(String tprid, String runid, String runName,
                                       String user, String credentials, String locale) {
        try {
            Vector<Volume> vols = TPRQueries.getReclaimableVolumesForReclamation(tprid,
                                  LocaleUtility.createLocaleObject(locale));

            // build the command tree
            Solution tpr = new Solution(runid,
                                        SOLUTION_ID,
                                        runName,
                                        "NOT_STARTED",
                                        user,
                                        credentials,
                                        locale,
                                        true,
                                        true);
            JobExecutionModel jem = buildWinVeaRescanTree(tpr, vols,
                                    runid,
                                    SOLUTION_ID,
                                    user,
                                    runName,
                                    VEA_RESCAN);
            // execute the vea rescan tree
            if (jem != null) {
                jem.execute();
            }

            return true;
        } catch (Exception e) {
            Debug.write(this, "Error performing vea rescan...");
            Debug.write(this, e);
            return false;
        }
    }

    /**
     * Builds the reclamation command tree.
     * defaults
     * Cancel on failure: true
     */
    public JobExecutionModel buildReclamationCommandTree(Solution tpr, Vector<Disk> disks, Vector<Volume> vols,
                                                         String jobId, String solutionId, String user, String name,
                                                         String ucmd, String vcmd) {
        // Every job is added as a direct child of the `Solution`, so the tree is one level deep.
        JobExecutionModel jem = new JobExecutionModel(tpr);

        // add a reclaim child job for every disk
        if ((disks != null) && (disks.size() > 0)) {
            try {
                for (int i = 0; i < disks.size(); i++) {
                    Disk d = (Disk) disks.elementAt(i);
                    String lunid = d.getLunId();
                    String diskname = d.getDeviceName();
                    String hostname = d.getHostName();
                    String hostid = d.getHostId();
                    String hostplatform = d.getHostPlatform();

                    String background = "";
                    // Fills the {0} slot. For disk "d1" this gives "vxdisk -b reclaim d1" on
                    // Windows, and elsewhere "vxdisk  reclaim d1" with an empty slot.
                    if (hostplatform.equalsIgnoreCase("Windows")) {
                        background = "-b";
                    }
                    Object[] args = {background, diskname};
                    String cmd = MessageFormat.format(ucmd, args);
                    String guid = GUIDGenerator.getInstance().generateGUID().toString();
                    // The job key is host id and LUN id joined with no separator.
                    Job diskJob = new Job(guid, hostid + lunid, hostname,
                                          cmd, true, false, true);

                    // Reclaim jobs use `CMD_TIMEOUT`.
                    diskJob.setTimeout(TPRRunOperation.CMD_TIMEOUT);

                    jem.addChild(tpr, diskJob);
                    Debug.write(this, "New Disk Job: " + diskJob.toString());
                }
            } catch (XError e1) {
                // An `XError` ends the disk loop at the failing disk. Jobs already added stay in
                // the model, and volume jobs are still built.
                e1.printStackTrace();
            }
        }

        // add a child job for every volume
        if ((vols != null) && (vols.size() > 0)) {
            try {
                for (int i = 0; i < vols.size(); i++) {
                    Volume v = (Volume) vols.elementAt(i);
                    String volid = v.getId();
                    String volname = v.getName();
                    String dgname = v.getDgName();
                    // Cuts a parenthesised suffix together with the character before it: for "vol1
                    // (x)" the index is 5, so the result is "vol1". Names without '(' or starting
                    // with it are left unchanged.
                    int dlidx = volname.indexOf('(');
                    if (dlidx > 0) {
                        volname = volname.substring(0, dlidx - 1);
                    }
                    String hostname = v.getHostName();
                    String hostid = v.getHostId();
                    Object[] args = {dgname, volname};
                    String cmd = MessageFormat.format(vcmd, args);
                    String guid = GUIDGenerator.getInstance().generateGUID().toString();
                    // The job key joins the host id and volume id with no separator.
                    Job volJob = new Job(guid, hostid + volid, hostname,
                                         cmd, true, false, true);

                    volJob.setTimeout(TPRRunOperation.CMD_TIMEOUT);
                    jem.addChild(tpr, volJob);
                    Debug.write(this, "New Volume Job: " + volJob.toString());
                }
            } catch (XError e1) {
                // As in the disk loop, the remaining volumes are skipped and the partly built
                // model is still returned.
                e1.printStackTrace();
            }
        }


        // A model is returned even when both lists are null or empty; it then holds no child jobs.
        return jem;
    }

    /**
     * Builds host refresh command tree.
     * defaults
     * Cancel on failure: true
     */
    public JobExecutionModel buildHostRefreshTree(Solution tpr, Vector<Disk> disks,
                                                  String jobId, String solutionId,
                                                  String user, String name, String hcmd) {
        // Adds one refresh job per distinct host rather than one per disk.
        JobExecutionModel jem = new JobExecutionModel(tpr);

        // add a host refresh job for every host owning one of the disks
        Vector<String> hostids = new Vector<String>();
        if ((disks != null) && (disks.size() > 0)) {
            try {
                // first get UNIQUE hostids
                for (int i = 0; i < disks.size(); i++) {
                    Disk d = (Disk) disks.elementAt(i);
                    // Collects the host name, which then serves as both the job key and the
                    // target. The `contains` check keeps first-seen order; for disks on h1, h2, h1
                    // it gives jobs for h1 and h2.
                    String hostid = d.getHostName();
                    // only add host id if not already in our list.
                    if (!hostids.contains(hostid)) {
                        hostids.add(hostid);
                    }
                }

                // next add a refresh job for each unique hostid.
                for (int i = 0; i < hostids.size(); i++) {
                    String hostid = hostids.elementAt(i);
                    String guid = GUIDGenerator.getInstance().generateGUID().toString();
                    Job hostJob = new Job(guid, hostid, hostid,
                                          hcmd, true, false, true);
                    hostJob.setTimeout(TPRRunOperation.CMD_TIMEOUT);
                    jem.addChild(tpr, hostJob);
                    Debug.write(this, "New Host Rescan Job: " + hostJob.toString());
                }
            } catch (XError e1) {
                // An `XError` stops further hosts from being added; jobs already added remain in
                // the model.
                e1.printStackTrace();
            }
        }

        return jem;
    }

    /**
     * Builds vea rescan command tree.
     * defaults
     * Cancel on failure: true
     */
    public JobExecutionModel buildWinVeaRescanTree(Solution tpr, Vector<Volume> vols,
                                                   String jobId, String solutionId,
                                                   String user, String name, String vcmd) {
        JobExecutionModel jem = new JobExecutionModel(tpr);

        // add a vea rescan job for every host owning one of the volumes
        Vector<String> hostids = new Vector<String>();
        if ((vols != null) && (vols.size() > 0)) {
            try {
                // first get UNIQUE hostids
                for (int i = 0; i < vols.size(); i++) {
                    Volume v = (Volume) vols.elementAt(i);
                    // Deduplicates by host name, as the refresh tree does, so a host with several
                    // volumes gets one rescan job.
                    String hostid = v.getHostName();
                    // only add host id if not already in our list.
                    if (!hostids.contains(hostid)) {
                        hostids.add(hostid);
                    }
                }

                // next add a rescan job for each unique hostid.
                for (int i = 0; i < hostids.size(); i++) {
                    String hostid = hostids.elementAt(i);
                    String guid = GUIDGenerator.getInstance().generateGUID().toString();
                    Job hostJob = new Job(guid, hostid, hostid,
                                          vcmd, true, false, true);
                    // Rescan jobs get the longer `VEA_RESCAN_TIMEOUT` instead of `CMD_TIMEOUT`.
                    hostJob.setTimeout(TPRRunOperation.VEA_RESCAN_TIMEOUT);
                    jem.addChild(tpr, hostJob);
                    Debug.write(this, "New VEA Rescan Job: " + hostJob.toString());
                }
            } catch (XError e1) {
                e1.printStackTrace();
            }
        }

        return jem;
    }

    /**
     * Queries the run's rows only to obtain an updatable result set. A new row holding the id and
     * the serialized map is inserted and existing rows are left unchanged. Returns true only when
     * the insert succeeds.
     */
    public static boolean saveRunDisks(String runid, HashMap<String, Object> disks) {
        String createquery = "SELECT * FROM " + DBManager.DATABASE_OWNER
                             + "sf_view_solution_data_r WHERE ID=? ";

        Statement stmt = null;
        try {
            stmt = DBManager.getInstance().prepareStatement("ccsfdb", createquery,
                    ResultSet.TYPE_FORWARD_ONLY,
                    ResultSet.CONCUR_UPDATABLE);
            ((PreparedStatement) stmt).setString(1, runid);
            ResultSet rset = ((PreparedStatement) stmt).executeQuery();
            // `moveToInsertRow` needs a `CONCUR_UPDATABLE` result set, which is why the statement
            // asks for that concurrency.
            rset.moveToInsertRow();

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bos);
            // Serializes the whole map with Java serialization. A value that is not `Serializable`
            // raises `NotSerializableException`, an `IOException`, so the method returns false.
            out.writeObject(disks);
            out.close();

            // Get the bytes of the serialized object
            byte[] buf = bos.toByteArray();

            rset.updateString("ID", runid);
            rset.updateBytes("BLOB_DATA", buf);
            rset.insertRow();
            // On success the statement is closed here; the close below runs only after a caught
            // failure.
            DBManager.getInstance().closeStatement(stmt);
            return true;
        } catch (XError e) {
            Debug.write(new SchemaHandler(), "XError: " + e.toString());
        } catch (IOException ie) {
            Debug.write(new SchemaHandler(), "IOException: " + ie.toString());
        } catch (SQLException se) {
            Debug.write(new SchemaHandler(), "SQLException: " + se.toString());
        }

        try {
            if (stmt != null) {
                DBManager.getInstance().closeStatement(stmt);
            }
        } catch (XError e) {
            Debug.write(new SchemaHandler(), "XError: " + e.toString());
        }

        return false;
    }


    /**
     * Deserializes the `BLOB_DATA` of the first row matching the id, which `saveRunDisks` wrote.
     * Any caught exception leaves the empty map created at the start as the result.
     */
    public static HashMap<String, Disk> getRunDisks(String id) {
        Statement stmt = null;
        HashMap<String, Disk> disks = new HashMap<String, Disk>();
        String query = "SELECT BLOB_DATA FROM " + DBManager.DATABASE_OWNER
                       + "sf_view_solution_data_r WHERE ID=? ";

        try {
            stmt = DBManager.getInstance().prepareStatement("ccsfdb", query,
                    ResultSet.TYPE_SCROLL_INSENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);

            ((PreparedStatement) stmt).setString(1, id);
            ((PreparedStatement) stmt).execute();

            ResultSet rset = stmt.getResultSet();

            rset.next();
            byte[] b = rset.getBytes("BLOB_DATA");
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(b));
            // The cast is unchecked, so a value that is not a `Disk` surfaces only when a caller
            // reads it as one.
            disks = (HashMap<String, Disk>) in.readObject();
            in.close();
        } catch (XError e) {
            Debug.write(new SchemaHandler(), "XError: " + e.toString());
        } catch (IOException ie) {
            Debug.write(new SchemaHandler(), "IOException: " + ie.toString());
        } catch (ClassNotFoundException cnfe) {
            Debug.write(new SchemaHandler(), "ClassNotFoundException: " + cnfe.toString());
        } catch (SQLException se) {
            Debug.write(new SchemaHandler(), "SQLException: " + se.toString());
        }

        try {
            if (stmt != null) {
                DBManager.getInstance().closeStatement(stmt);
            }
        } catch (XError e) {
            Debug.write(new SchemaHandler(), "XError: " + e.toString());
        }

        return disks;
    }
}
