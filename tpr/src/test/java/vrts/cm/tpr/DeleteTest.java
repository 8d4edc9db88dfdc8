/*
 * Drives the delete actions of /sm/action end to end and checks the database afterwards. A shared
 * helper starts an action by class name for a given user, role and object id. Each delete test
 * posts the action's dialog and then counts the rows left in each related table. The permission
 * test checks which combinations of creator and role get the delete dialog and which get a
 * refusal. Rows seeded in setUp serve only the first two tests; the permission test uses tpr-r2
 * and tpr-run1, which this class does not insert.
 */
package vrts.cm.tpr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.Web;
import vrts.cm.tpr.operation.config.DeleteReclamationDialog;
import vrts.ob.web.operation.WebActionAdapter;
import vrts.ob.web.operation.WebDialog;

/** Deleting reclamations and runs through /sm/action, and who may. */
public class DeleteTest extends TprTest {
    @BeforeClass
    public static void setUp() throws Exception {
        // boot() runs before any insert, so the seeded rows go into the database it prepares and
        // are seeded once for the whole class.
        boot();
        // Both reclamations list tprop as the third column, the creator, which lets tprop with
        // only the user role delete run tpr-delrun2 later.
        sql("INSERT INTO HABDBSYNC.TPR_VIEW_RECLAMATION_R VALUES ('tpr-del1', 'tpr_del1', 'tprop', '', NOW()), "
                + "('tpr-del2', 'tpr_del2', 'tprop', '', NOW())");
        sql("INSERT INTO HABDBSYNC.TPR_VIEW_RECLAMATION_SCOPE_R VALUES ('tpr-del1', 'tpr-d1', 'vrts_sfms_lun', 'tpr-d1')");
        // Each reclamation gets one run, so each delete test has exactly one run row to make
        // disappear.
        sql("INSERT INTO HABDBSYNC.TPR_VIEW_RECLAMATION_RUN_R VALUES ('tpr-delrun1', 'tpr-del1', NOW(), NOW(), 0, 1, TRUE), "
                + "('tpr-delrun2', 'tpr-del2', NOW(), NOW(), 0, 1, TRUE)");
        // The solution row reuses the run id tpr-delrun2 as its ID, and the job and data rows
        // below point to it, so deleting the run must follow that id into all three tables.
        sql("INSERT INTO HABDBSYNC.SF_VIEW_SOLUTION_R (ID, NAME) VALUES ('tpr-delrun2', 'tpr_del2')");
        sql("INSERT INTO HABDBSYNC.SF_VIEW_SOLUTION_JOB_R (ID, SOLUTION_ID, HOSTNAME, COMMAND) VALUES "
                + "('tpr-deljob', 'tpr-delrun2', 'tprhost1', 'vxdisk  reclaim tprdisk1')");
        sql("INSERT INTO HABDBSYNC.SF_VIEW_SOLUTION_DATA_R VALUES ('tpr-delrun2', X'00')");
        // The schedule is tied to the reclamation only by JOB_NAME tpr_del1, its name rather than
        // its id, so deleting a reclamation must also find its schedule by name.
        sql("INSERT INTO HABDBSYNC.SF_VIEW_SCHEDULE_R (JOB_NAME, GROUP_NAME, CLASS_NAME, CRON, CRON_TYPE) VALUES "
                + "('tpr_del1', 'vrts.cm.tpr.operation.config.TPRScheduleJob', 'vrts.cm.tpr.operation.config.TPRScheduleJob', '0 0 1 * * ?', 3)");
    }

    /**
     * Builds the fully qualified class from the short name, passes the id as ObjectID, and sets
     * user and role on the mock request.
     */
    private static WebActionAdapter action(String cls, String user, String role, String id) throws Exception {
        return Web.startAction("vrts.cm.tpr.operation.config." + cls, params("ObjectID", id),
                env(request(user, role)));
    }

    @Test
    public void deletingAReclamationRemovesItsRowsAndSchedule() throws Exception {
        WebActionAdapter action = action("DeleteReclamationAction", "admin", "admin", "tpr-del1");
        // The admin role must get the confirming DeleteReclamationDialog, not a refusal, before
        // the post can delete anything.
        assertTrue(action.getDialog() instanceof DeleteReclamationDialog);
        assertTrue(Web.postAction(action, params(), 0).toString().contains("The reclamations were deleted."));
        assertEquals(0, count("SELECT COUNT(*) FROM HABDBSYNC.TPR_VIEW_RECLAMATION_R WHERE ID='tpr-del1'"));
        assertEquals(0, count("SELECT COUNT(*) FROM HABDBSYNC.TPR_VIEW_RECLAMATION_SCOPE_R WHERE RECLAMATION_ID='tpr-del1'"));
        assertEquals(0, count("SELECT COUNT(*) FROM HABDBSYNC.TPR_VIEW_RECLAMATION_RUN_R WHERE RECLAMATION_ID='tpr-del1'"));
        // Deleting the reclamation clears all four related tables: the reclamation, its scope, its
        // runs and its schedule.
        assertEquals(0, count("SELECT COUNT(*) FROM HABDBSYNC.SF_VIEW_SCHEDULE_R WHERE JOB_NAME='tpr_del1'"));
    }

    @Test
    public void deletingARunRemovesItsJobsAndData() throws Exception {
        WebActionAdapter action = action("DeleteRunAction", "tprop", "user", "tpr-delrun2");
        assertTrue(Web.postAction(action, params(), 0).toString().contains("The runs were deleted."));
        assertEquals(0, count("SELECT COUNT(*) FROM HABDBSYNC.TPR_VIEW_RECLAMATION_RUN_R WHERE ID='tpr-delrun2'"));
        assertEquals(0, count("SELECT COUNT(*) FROM HABDBSYNC.SF_VIEW_SOLUTION_JOB_R WHERE SOLUTION_ID='tpr-delrun2'"));
        assertEquals(0, count("SELECT COUNT(*) FROM HABDBSYNC.SF_VIEW_SOLUTION_DATA_R WHERE ID='tpr-delrun2'"));
        assertEquals(0, count("SELECT COUNT(*) FROM HABDBSYNC.SF_VIEW_SOLUTION_R WHERE ID='tpr-delrun2'"));
        // Deleting a run removes only the run and its solution rows; the parent reclamation
        // tpr-del2 stays.
        assertEquals(1, count("SELECT COUNT(*) FROM HABDBSYNC.TPR_VIEW_RECLAMATION_R WHERE ID='tpr-del2'"));
    }

    @Test
    public void onlyTheCreatorOrADomainAdminMayDelete() throws Exception {
        // someone with the operator role did not create tpr-r2, so the dialog returned is the
        // refusal, not DeleteReclamationDialog.
        WebActionAdapter refusedAction = action("DeleteReclamationAction", "someone", "operator", "tpr-r2");
        WebDialog refused = refusedAction.getDialog();
        assertFalse(refused instanceof DeleteReclamationDialog);
        assertTrue(refused.getDescription(), refused.getDescription().contains("reclamations you created"));
        // the refusal only tells: its one button (Close) deletes nothing, and a posted OK is not acted on
        assertNull(Web.postAction(refusedAction, params(), 0));
        assertEquals(1, count("SELECT COUNT(*) FROM HABDBSYNC.TPR_VIEW_RECLAMATION_R WHERE ID='tpr-r2'"));
        // tprop gets the delete dialog for the same tpr-r2 despite having only the user role,
        // which the creator rule allows.
        assertTrue(action("DeleteReclamationAction", "tprop", "user", "tpr-r2").getDialog() instanceof DeleteReclamationDialog);
        // runs: a storage operator may delete any; a plain user only those of reclamations he created
        assertTrue(action("DeleteRunAction", "someone", "operator", "tpr-run1").getDialog() instanceof DeleteReclamationDialog);
        // The same user, someone, is refused once the role drops from operator to user.
        assertFalse(action("DeleteRunAction", "someone", "user", "tpr-run1").getDialog() instanceof DeleteReclamationDialog);
    }
}
