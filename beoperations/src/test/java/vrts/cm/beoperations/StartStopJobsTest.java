/*
 * Runs the online and offline actions on the example business entities and follows them through
 * the status messages, the stored task rows, the service group states and the vCenter's power
 * state. Tests run in name order, so be1 starts Store, be2 stops what be1 started, be3 covers
 * refused starts and checks, and be4 covers failures. run opens an action, gathers the check
 * errors, reads the proceed value from the rendered dialog and posts it. waitFor polls the
 * messages until the expected text appears and the entity is no longer reported as running.
 */
package vrts.cm.beoperations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static vrts.cm.beoperations.BETestData.params;
import static vrts.cm.beoperations.BETestData.value;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import standin.Host;
import standin.HostDb;
import standin.VCenters;
import standin.Web;
import vrts.cm.beoperations.data.provider.BEClusOrderDataImpl;
import vrts.cm.beoperations.data.provider.BEOperationStatistics;
import vrts.cm.beoperations.data.provider.BEOperationStatus;
import vrts.cm.beoperations.operation.OfflineBEAction;
import vrts.cm.beoperations.operation.OnlineBEAction;
import vrts.cm.beoperations.util.BEConstants;
import vrts.db.pool.dom.DBManager;
import vrts.ob.common.wizard.IOperationResult;
import vrts.ob.web.core.Environment;
import vrts.ob.web.operation.WebActionAdapter;
import vrts.ob.web.operation.WebDialog;

/** Starting and stopping the example's Store, and the checks, the progress and the abort. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartStopJobsTest {
    private static Environment admin;

    @BeforeClass
    public static void load() throws Exception {
        BETestData.load();
        admin = Web.newEnvironment("admin", "admin", "startstop-test");
        // be-cycle: two of the example's groups ordered in a cycle; be-slow: a group on a VM whose guest never reports.
        Host.runScript(DBManager.getInstance().getConnection(""), new StringReader(
                "INSERT INTO HABDBSYNC.SF_VIEW_UI_APPLICATION_GROUP (ID, NAME) VALUES ('be-cycle', 'Cycle'), ('be-slow', 'Slow');"
                + "INSERT INTO HABDBSYNC.SF_VIEW_GRP_OBJ_INH_REL (GRP_ID, OBJ_ID) VALUES ('be-cycle', 'sg-db'), ('be-cycle', 'sg-app'),"
                + " ('be-slow', 'sg-slow');"
                + "INSERT INTO HABDBSYNC.BE_VIEW_SG_ORDER_R VALUES ('be-cycle', 'sg-db', 'sg-app', 'BE_BASIC'),"
                + " ('be-cycle', 'sg-app', 'sg-db', 'BE_BASIC');"
                + "INSERT INTO HABDBSYNC.SF_VIEW_HOST_R (ID, NAME, HC_ID, IS_VIRTUAL, STATUS) VALUES ('h-slow', 'slowhost', 'hc-b', 1, 'DOWN');"
                + "INSERT INTO HABDBSYNC.SF_VIEW_UI_SERVICEGROUP (ID, NAME, HC_ID, HC_NAME) VALUES ('sg-slow', 'slowgrp', 'hc-b', 'clusb');"
                + "INSERT INTO HABDBSYNC.SF_VIEW_SG_SYSTEM_R (SG_ID, HOST_ID) VALUES ('sg-slow', 'h-slow');"
                + "INSERT INTO HABDBSYNC.SF_VIEW_OBJECT_ANNOTATION_R VALUES ('h-slow', 'vrts_host', 'vCenter', 'be-slow:vc-lab:vm-slow'),"
                + " ('sg-slow', 'vrts_vcs_servicegroup', 'AutoStartVM', 'true');"));
    }

    /** The action as /sm/action drives it, with proceed as its view (the dialog's JSP) sets it. */
    private static List<String> run(Class<?> action, String beId, String name, boolean online) throws Exception {
        WebActionAdapter a = Web.startAction(action.getName(), params("ObjectID", beId, "ObjectName", name), admin);
        // page() appends &user=admin, which works because this JSP path already carries a query
        // string.
        assertTrue(a.getDialog().includeJSP().endsWith("BEAction.jsp?bename=" + name + "&beid=" + beId));
        BEClusOrderDataImpl be = new BEClusOrderDataImpl(admin);
        // The errors are read before posting, the same checks the dialog shows; callers assert
        // them, for example an empty list for a valid start.
        List<String> errors = online ? be.getErrorsForBEOnline(beId) : be.getErrorsForBEOffline(beId);
        // The proceed value is taken from the rendered page, so the post carries whatever the
        // dialog decided rather than a fixed value.
        Matcher proceed = Pattern.compile("name=\"proceed\" value=\"(\\w+)\"").matcher(BETestData.page("plugins/"
                + a.getDialog().includeJSP()));
        assertTrue(proceed.find());
        // Callers follow the outcome of the action through waitFor and the stored rows.
        Web.postAction(a, params("proceed", proceed.group(1)), WebDialog.OK);
        return errors;
    }

    private static String messages(String beId) {
        StringBuilder s = new StringBuilder();
        List<BEOperationStatus> list = BEOperationStatistics.getInstance().getMessages(beId);
        // A null list counts as empty, and the list is copied first, so statuses added while the
        // loop runs do not disturb it.
        for (BEOperationStatus m : list == null ? new ArrayList<BEOperationStatus>() : new ArrayList<BEOperationStatus>(list))
            s.append(m.getMessage(null)).append('\n');
        return s.toString();
    }

    private static void waitFor(String beId, String text) throws Exception {
        // The poll runs at most 300 times at 100 ms, about 30 seconds, and the assertion shows the
        // messages when it fails.
        for (int i = 0; i < 300 && !messages(beId).contains(text); i++)
            Thread.sleep(100);
        assertTrue(messages(beId), messages(beId).contains(text));
        // Once the text is there, this waits up to 50 × 100 ms, 5 seconds, until the online checks
        // stop reporting "already running", so the next test does not find the finished job still
        // active.
        for (int i = 0; i < 50 && new BEClusOrderDataImpl(admin).getErrorsForBEOnline(beId).toString().contains("already running"); i++)
            Thread.sleep(100);
    }

    /** The group commands of the BE's last task, in the order they ran. */
    private static List<String> commands(String taskName) throws Exception {
        // Only the FINISHED task with this name and target Store is read, and value takes its
        // first row; COMMAND_EXECUTED is a JSON array of command lines.
        JSONArray a = new JSONArray(value("SELECT COMMAND_EXECUTED FROM HABDBSYNC.SF_VIEW_TASK_R WHERE NAME=? AND TARGET='Store'"
                + " AND STATE='FINISHED'", taskName));
        List<String> groups = new ArrayList<String>();
        // For "hagrp -online dbgrp -any", splitting on spaces gives dbgrp at index 2; commands
        // that do not start with hagrp are skipped.
        for (int i = 0; i < a.length(); i++)
            if (a.getString(i).startsWith("hagrp"))
                groups.add(a.getString(i).split(" ")[2]);
        return groups;
    }

    private static List<String> states() {
        // Sorted by name, so the string form is stable, for example [appgrp=1, dbgrp=1, vmgrp=1,
        // webgrp=1].
        return HostDb.column("SELECT NAME || '=' || STATE FROM HABDBSYNC.SF_VIEW_UI_SERVICEGROUP WHERE ID IN"
                + " ('sg-db', 'sg-app', 'sg-web', 'sg-vm') ORDER BY NAME");
    }

    @Test
    public void be1StartBringsChildrenOnlineFirstWithTheVM() throws Exception {
        // An empty error list means the checks passed and the dialog allowed the start.
        assertEquals(new ArrayList<String>(), run(OnlineBEAction.class, "be-store", "Store", true));
        waitFor("be-store", "Done with the BE online");
        assertEquals("[appgrp=1, dbgrp=1, vmgrp=1, webgrp=1]", states().toString());
        assertTrue(VCenters.isPoweredOn("127.0.0.31", "vm-web1"));
        List<String> order = commands("Start business entity");
        // Children come first: dbgrp before appgrp and webgrp last, with four hagrp commands, one
        // for each group.
        assertTrue(order.toString(), order.indexOf("dbgrp") < order.indexOf("appgrp"));
        assertEquals(order.toString(), "webgrp", order.get(order.size() - 1));
        assertEquals(4, order.size());
        assertTrue(messages("be-store").contains("Virtual machine vm-web1 started."));
        // 100 is the completion percentage once all groups are online.
        assertEquals(100, BEOperationStatistics.getInstance().getOnlinePercent("be-store"));
    }

    @Test
    public void be2StopTakesParentsOfflineFirstAndTheVMOff() throws Exception {
        assertEquals(new ArrayList<String>(), run(OfflineBEAction.class, "be-store", "Store", false));
        waitFor("be-store", "Done with the BE offline");
        assertEquals("[appgrp=0, dbgrp=0, vmgrp=0, webgrp=0]", states().toString());
        assertFalse(VCenters.isPoweredOn("127.0.0.31", "vm-web1"));
        // Powering off vm-web1 is expected to leave its host h-vm1 marked DOWN.
        assertEquals("DOWN", value("SELECT STATUS FROM HABDBSYNC.SF_VIEW_HOST_R WHERE ID='h-vm1'"));
        List<String> order = commands("Stop business entity");
        // The stop reverses the order: the parent webgrp goes first, and appgrp before its child
        // dbgrp.
        assertEquals(order.toString(), "webgrp", order.get(0));
        assertTrue(order.toString(), order.indexOf("appgrp") < order.indexOf("dbgrp"));
    }

    @Test
    public void be3ACyclicOrderIsRefusedAndNothingStarts() throws Exception {
        List<String> errors = run(OnlineBEAction.class, "be-cycle", "Cycle", true);
        // The cycle appears among the check errors; after a short pause, no operation state exists
        // for be-cycle, which shows nothing was started.
        assertTrue(errors.toString(), errors.contains("The start order has a cycle."));
        Thread.sleep(200);
        assertNull(BEOperationStatistics.getInstance().getBEState("be-cycle"));
    }

    @Test
    public void be3ASecondStartIsRefusedAndAbortStopsTheRunningOne() throws Exception {
        assertEquals(new ArrayList<String>(), run(OnlineBEAction.class, "be-slow", "Slow", true));
        // Waits up to 10 seconds for the VM start message, so the job is still in progress when
        // the second start is tried.
        for (int i = 0; i < 100 && !messages("be-slow").contains("Virtual machine vm-slow started"); i++)
            Thread.sleep(100);
        List<String> again = run(OnlineBEAction.class, "be-slow", "Slow", true);
        // The second run, made while the first is active, must be refused with an "already
        // running" error.
        assertTrue(again.toString(), again.toString().contains("already running"));
        assertTrue(new BEClusOrderDataImpl(admin).abortOperation("be-slow"));
        waitFor("be-slow", "BE operation aborted.");
        // After the abort the entity is free again, sg-slow is left offline (0), and the task row
        // ends FAILED.
        assertFalse(new BEClusOrderDataImpl(admin).getErrorsForBEOnline("be-slow").toString().contains("already running"));
        assertEquals("0", value("SELECT STATE FROM HABDBSYNC.SF_VIEW_UI_SERVICEGROUP WHERE ID='sg-slow'"));
        assertEquals("FAILED", value("SELECT STATE FROM HABDBSYNC.SF_VIEW_TASK_R WHERE TARGET='Slow'"));
    }

    @Test
    public void be3BAFailedQueryGivesItsFallbackAndTheChecksGoOn() throws Exception {
        // Only the organization check reads SF_VIEW_GENERIC_VIEW_R: while it is gone, that check falls back to "no".
        HostDb.update("ALTER TABLE HABDBSYNC.SF_VIEW_GENERIC_VIEW_R RENAME TO HABDBSYNC.BE_TEST_GENERIC_VIEW");
        try {
            // The cycle check still runs and reports after the failed query, so one failing query
            // does not stop the remaining checks.
            assertTrue(new BEClusOrderDataImpl(admin).getErrorsForBEOffline("be-cycle").contains("The start order has a cycle."));
        } finally {
            HostDb.update("ALTER TABLE HABDBSYNC.BE_TEST_GENERIC_VIEW RENAME TO HABDBSYNC.SF_VIEW_GENERIC_VIEW_R");
        }
    }

    @Test
    public void be3CAResourceWithTheUnknownBitAmongItsFlagsIsRefused() throws Exception {
        // The cluster's flags are bits: 20 is state unknown (4) and waiting for the administrator (16) at once.
        HostDb.update("INSERT INTO HABDBSYNC.SF_VIEW_RESOURCE_R (SG_ID, NAME, TYPE, FLAGS) VALUES ('sg-slow', 'slowres', 'Application', 20)");
        try {
            assertTrue(new BEClusOrderDataImpl(admin).getErrorsForBEOnline("be-slow")
                    .contains("The state of resource slowres of service group slowgrp is unknown."));
        } finally {
            // Removed whatever the assertion's outcome, so later checks on be-slow do not see this
            // resource.
            HostDb.update("DELETE FROM HABDBSYNC.SF_VIEW_RESOURCE_R WHERE NAME = 'slowres'");
        }
    }

    @Test
    public void be3DANameWithSpacesAndAnAmpersandReachesTheDialogWhole() throws Exception {
        // The name goes into the dialog's JSP URL; the page must show it whole and HTML-escaped, &
        // as &amp;, and still list the cycle error.
        WebActionAdapter a = Web.startAction(OfflineBEAction.class.getName(), params("ObjectID", "be-cycle", "ObjectName", "Cycle & Co"), admin);
        String page = BETestData.page("plugins/" + a.getDialog().includeJSP());
        assertTrue(page, page.contains("Business entity <b>Cycle &amp; Co</b>") && page.contains("The start order has a cycle."));
    }

    @Test
    public void be3EAStartOfABusinessEntityRemovedWhileItsDialogIsOpenReportsTheFailure() throws Exception {
        HostDb.update("INSERT INTO HABDBSYNC.SF_VIEW_UI_APPLICATION_GROUP (ID, NAME) VALUES ('be-gone', 'Gone')");
        HostDb.update("INSERT INTO HABDBSYNC.SF_VIEW_GRP_OBJ_INH_REL (GRP_ID, OBJ_ID) VALUES ('be-gone', 'sg-db')");
        WebActionAdapter a = Web.startAction(OnlineBEAction.class.getName(), params("ObjectID", "be-gone", "ObjectName", "Gone"), admin);
        assertTrue(BETestData.page("plugins/" + a.getDialog().includeJSP()).contains("name=\"proceed\" value=\"true\""));
        // The entity exists while the dialog is built, so the page offers proceed=true; it is
        // deleted only after that, before OK is posted.
        HostDb.update("DELETE FROM HABDBSYNC.SF_VIEW_UI_APPLICATION_GROUP WHERE ID = 'be-gone'");
        IOperationResult r = Web.postAction(a, params("proceed", "true"), WebDialog.OK);
        // The post must report a result starting with "Internal error: " rather than start
        // anything.
        assertTrue(String.valueOf(r), String.valueOf(r).startsWith("Internal error: "));
    }

    @Test
    public void be4AFailedTakeoverOrRemoteOfflineEndsTheStartFailed() throws Exception {
        // Global groups of clust1 (remote cluster clust2): Takeover's after its child tchild; Remote's rgrp online
        // on clust2. The stand-in's failure text names the group: tgrp's name gives it a retry code.
        Host.runScript(DBManager.getInstance().getConnection(""), new StringReader(
                "INSERT INTO HABDBSYNC.SF_VIEW_UI_APPLICATION_GROUP (ID, NAME) VALUES ('be-take', 'Takeover'), ('be-remote', 'Remote');"
                + "INSERT INTO HABDBSYNC.SF_VIEW_GRP_OBJ_INH_REL (GRP_ID, OBJ_ID) VALUES ('be-take', 'sg-tc'), ('be-take', 'sg-tg'),"
                + " ('be-remote', 'sg-rg');"
                + "INSERT INTO HABDBSYNC.BE_VIEW_SG_ORDER_R VALUES ('be-take', 'sg-tg', 'sg-tc', 'BE_BASIC');"
                + "INSERT INTO HABDBSYNC.SF_VIEW_CLUSTER_R (ID, NAME, GCO) VALUES ('hc-t1', 'clust1', 'gco-t'), ('hc-t2', 'clust2', 'gco-t');"
                + "INSERT INTO HABDBSYNC.SF_VIEW_HOST_R (ID, NAME, HC_ID) VALUES ('h-t1', 'nodet1', 'hc-t1'), ('h-t2', 'nodet2', 'hc-t2');"
                + "INSERT INTO HABDBSYNC.SF_VIEW_UI_SERVICEGROUP (ID, NAME, HC_ID, HC_NAME, SCOPE) VALUES"
                + " ('sg-tc', 'tchild', 'hc-t1', 'clust1', 'local'), ('sg-tg', 'tgrp-16-1-50807', 'hc-t1', 'clust1', 'global'),"
                + " ('sg-rg', 'rgrp', 'hc-t1', 'clust1', 'global');"
                + "INSERT INTO HABDBSYNC.SF_VIEW_SG_SYSTEM_R (SG_ID, HOST_ID, STATE) VALUES ('sg-tc', 'h-t1', 0), ('sg-tg', 'h-t2', 0),"
                + " ('sg-rg', 'h-t2', 1);"));
        // tgrp is offline on every system at this point, so the checks give no errors and the
        // start goes ahead.
        assertEquals(new ArrayList<String>(), run(OnlineBEAction.class, "be-take", "Takeover", true));
        // clust2 brings tgrp online while tchild starts: tgrp's turn switches it, and no system of clust1 can take it.
        for (int i = 0; i < 100 && !messages("be-take").contains("Bringing service group tchild online."); i++)
            Thread.sleep(20);
        // The update is made only once the tchild online message appears, polled every 20 ms for
        // up to 2 seconds, so it lands while tchild is still starting.
        HostDb.update("UPDATE HABDBSYNC.SF_VIEW_SG_SYSTEM_R SET STATE = 1 WHERE SG_ID = ?", "sg-tg");
        waitFor("be-take", "BE online aborted.");
        // Remote: the checks pass, then clust1's node stops answering before OK, so the remote offline fails.
        WebActionAdapter a = Web.startAction(OnlineBEAction.class.getName(), params("ObjectID", "be-remote", "ObjectName", "Remote"), admin);
        // The checks are read while nodet1 is still up, so they show no errors even though the
        // later remote offline fails.
        assertEquals(new ArrayList<String>(), new BEClusOrderDataImpl(admin).getErrorsForBEOnline("be-remote"));
        // h-t1 is clust1's only host.
        HostDb.update("UPDATE HABDBSYNC.SF_VIEW_HOST_R SET STATUS = 'DOWN' WHERE ID = ?", "h-t1");
        Web.postAction(a, params("proceed", "true"), WebDialog.OK);
        waitFor("be-remote", "BE online aborted.");
        for (String be : new String[] {"Takeover", "Remote"})
            assertEquals("FAILED", value("SELECT STATE FROM HABDBSYNC.SF_VIEW_TASK_R WHERE TARGET=?", be));
        assertEquals("FAILED", String.valueOf(BEOperationStatistics.getInstance().getBEState("be-take")));
        // Takeover ran exactly two commands: tchild online, then the switch of tgrp to clust1, and
        // the entity's state ends FAILED.
        assertEquals("[\"hagrp -online tchild -any\",\"hagrp -switch tgrp-16-1-50807 -any -clus clust1\"]",
                value("SELECT COMMAND_EXECUTED FROM HABDBSYNC.SF_VIEW_TASK_R WHERE TARGET=?", "Takeover"));
        // Remote ran only the offline of rgrp on clust2, the cluster where it was online.
        assertEquals("[\"hagrp -offline rgrp -any -clus clust2\"]",
                value("SELECT COMMAND_EXECUTED FROM HABDBSYNC.SF_VIEW_TASK_R WHERE TARGET=?", "Remote"));
    }

    @Test
    public void be4BTheStartsDeadlineLeavesEachWaitItsOwnTimeout() {
        // The build sets BE_START_STOP_TIMEOUT and none of the waits' variables.
        assertEquals(600000L, BEConstants.CLUSTER_RUNNING_TIMEOUT);
        assertEquals(900000L, BEConstants.MH_REPORT_START_TIMEOUT);
        assertEquals(900000L, BEConstants.VM_START_STOP_TIMEOUT);
    }
}
