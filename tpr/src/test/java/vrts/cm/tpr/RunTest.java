/*
 * Starts a reclamation run through RunReclamationAction and follows it to completion in the
 * database. The test first works out the space the three scoped disks can give back. It then posts
 * the action and waits for the run row to appear and then to finish. Finally it compares the
 * stored totals, the solution job rows and the rendered run and command tables against that
 * figure. A second test checks who may start a run.
 */
package vrts.cm.tpr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.ResultSet;
import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.Web;
import vrts.cm.utils.OtherUtils;
import vrts.ob.web.operation.WebActionAdapter;

/** Run now, through the job engine; the run waits two minutes between its passes, as written. */
public class RunTest extends TprTest {
    @BeforeClass
    public static void setUp() throws Exception {
        // The seeded reclamation has tprop as creator and a scope of three LUNs, tpr-d1 to tpr-d3,
        // which is why the run must record 3 LUNs.
        boot();
        sql("INSERT INTO HABDBSYNC.TPR_VIEW_RECLAMATION_R VALUES ('tpr-runme', 'tpr_run_me', 'tprop', '', NOW())");
        sql("INSERT INTO HABDBSYNC.TPR_VIEW_RECLAMATION_SCOPE_R VALUES ('tpr-runme', 'tpr-d1', 'vrts_sfms_lun', 'tpr-d1'), "
                + "('tpr-runme', 'tpr-d2', 'vrts_sfms_lun', 'tpr-d2'), ('tpr-runme', 'tpr-d3', 'vrts_sfms_lun', 'tpr-d3')");
    }

    /**
     * 240000 ms is four minutes, twice the two-minute pause the run takes between its passes.
     */
    @Test(timeout = 240000)
    public void runNowReclaimsEachDiskAndRecordsTheRun() throws Exception {
        // what the hosts give back: each disk's physical space above what its volume manager uses (other tests' runs
        // of the same disks may have taken some already)
        int reclaimable = count("SELECT SUM(D.PHYSICAL_SIZE - (L.LUN_SIZE - L.VM_UNALLOCATED)) FROM HABDBSYNC.SF_VIEW_DISK_R D"
                + " JOIN HABDBSYNC.SF_VIEW_UI_LUN L ON L.ID = D.ID WHERE D.ID IN (?, ?, ?) AND D.PHYSICAL_SIZE > L.LUN_SIZE - L.VM_UNALLOCATED",
                "tpr-d1", "tpr-d2", "tpr-d3");
        WebActionAdapter action = Web.startAction("vrts.cm.tpr.operation.run.RunReclamationAction",
                params("ObjectID", "tpr-runme"), env(request("tprop", "operator")));
        // The post only starts the run; the run row is written later, so the loops below poll for
        // it.
        assertTrue(Web.postAction(action, params(), 0).toString().contains("The reclamation was started."));
        String run = null;
        // The first loop polls every half second until a run row for tpr-runme exists and takes
        // its id.
        while (run == null) {
            Thread.sleep(500);
            ResultSet rs = con().createStatement().executeQuery(
                    "SELECT ID FROM HABDBSYNC.TPR_VIEW_RECLAMATION_RUN_R WHERE RECLAMATION_ID='tpr-runme'");
            run = rs.next() ? rs.getString(1) : null;
        }
        // The second loop waits until that run has TIME_FINISHED set, because totals are only
        // checked once the run ends.
        while (count("SELECT COUNT(*) FROM HABDBSYNC.TPR_VIEW_RECLAMATION_RUN_R WHERE ID=? AND TIME_FINISHED IS NOT NULL", run) == 0)
            Thread.sleep(1000);
        assertEquals(reclaimable, count("SELECT SPACE_RECLAIMED FROM HABDBSYNC.TPR_VIEW_RECLAMATION_RUN_R WHERE ID=?", run));
        assertEquals(3, count("SELECT LUNS FROM HABDBSYNC.TPR_VIEW_RECLAMATION_RUN_R WHERE ID=?", run));
        // commands run for the user who started the run, keyed by host id and LUN id, each done by its host
        assertEquals(1, count("SELECT COUNT(*) FROM HABDBSYNC.SF_VIEW_SOLUTION_R WHERE ID=? AND USER_NAME='tprop'", run));
        // JOB_KEY is the host id followed by the LUN id, here tpr-h1 plus tpr-d1.
        assertEquals(1, count("SELECT COUNT(*) FROM HABDBSYNC.SF_VIEW_SOLUTION_JOB_R WHERE SOLUTION_ID=? AND JOB_KEY='tpr-h1tpr-d1'", run));
        assertEquals(0, count("SELECT COUNT(*) FROM HABDBSYNC.SF_VIEW_SOLUTION_JOB_R WHERE SOLUTION_ID=? AND EXIT_CODE <> 0", run));
        String cmds = component("TPR_RECLAMATION_RUN_COMMANDS", request("admin", "admin", "ContextInfo", run));
        assertTrue(cmds, cmds.contains("vxdisk  reclaim tprdisk1") && cmds.contains("vxdisk  reclaim tprdisk2")
                && cmds.contains("vxdisk -b reclaim tprwdisk1") && cmds.contains("vxvol -b -g tprwindg reclaim tprwvol")
                && cmds.contains("tprhost1") && !cmds.contains("mh_ctl.pl"));
        // The runs table must link each run to its details page and show the reclaimed figure
        // formatted with two decimals in the US locale.
        String runs = component("TPR_RECLAMATION_RUNS", request("admin", "admin", "ContextInfo", "tpr-runme"));
        assertTrue(runs, runs.contains("TPR_RECLAMATION_RUN_DETAILS_PAGE")
                && runs.contains(OtherUtils.sizeToBestUnit(reclaimable, 2, Locale.US)));
    }

    @Test
    public void onlyTheCreatorOrADomainAdminMayRunOne() throws Exception {
        // With the same operator role, someone is refused and tprop, who created tpr-r2, gets the
        // run dialog.
        WebActionAdapter refused = Web.startAction("vrts.cm.tpr.operation.run.RunReclamationAction",
                params("ObjectID", "tpr-r2"), env(request("someone", "operator")));
        assertTrue(refused.getDialog().getDescription().contains("reclamations you created"));
        WebActionAdapter creator = Web.startAction("vrts.cm.tpr.operation.run.RunReclamationAction",
                params("ObjectID", "tpr-r2"), env(request("tprop", "operator")));
        assertTrue(creator.getDialog() instanceof vrts.cm.tpr.operation.run.RunReclamationDialog);
    }
}
