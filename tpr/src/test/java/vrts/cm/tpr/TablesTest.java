/*
 * Renders each table of the add-on once from seeded data and checks a few cells of each. The
 * components are fetched by name with a context id and sometimes an object type and column list.
 * One step writes a before snapshot for a run so that the run LUN table has data to show.
 */
package vrts.cm.tpr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** The tables of reclamations, runs, commands, LUNs, thin pools, business entities and file systems. */
public class TablesTest extends TprTest {
    @BeforeClass
    public static void setUp() throws Exception {
        boot();
    }

    @Test
    public void everyTableShowsItsRows() throws Exception {
        String recl = component("TPR_RECLAMATIONS", request("admin", "admin"));
        // The last-run cell must show the text Never run, not the raw key NEVER_RUN.
        assertTrue(recl, recl.contains("tpr_by_pool") && recl.contains("tpr_by_luns") && recl.contains("tpr_by_be")
                && recl.contains("tpr_by_fs") && recl.contains("tprpool1") && recl.contains("tpr_payroll")
                && recl.contains("NEVER_RUN") == false && recl.contains("Never run"));
        String runs = component("TPR_RECLAMATION_RUNS", request("admin", "admin", "ContextInfo", "tpr-r2"));
        assertTrue(runs, runs.contains("512 KB"));
        String cmds = component("TPR_RECLAMATION_RUN_COMMANDS", request("admin", "admin", "ContextInfo", "tpr-run1"));
        assertTrue(cmds, cmds.contains("vxdisk  reclaim tprdisk1") && cmds.contains("Done."));
        String luns = component("TPR_RECLAMATION_LUNS", request("admin", "admin", "ContextInfo", "tpr-r2",
                "ObjectType", "vrts_tpr_reclamation", "columns", "NAME,DISPLAY_ARRAY_NAME,DG_NAME"));
        // The column list is passed in the request; tpr-r2's LUN table holds tprdisk1 and tprdisk2
        // but not tprwdisk1.
        assertTrue(luns, luns.contains("tprdisk1") && luns.contains("tprdisk2") && !luns.contains("tprwdisk1"));
        // The snapshot maps LUN id tpr-d1 to a disk of 2048 bytes whose display text is 2 KB
        // before, and saveRunDisks stores it for run tpr-run1.
        java.util.HashMap<String, Object> before = new java.util.HashMap<String, Object>();
        vrts.cm.tpr.data.bean.Disk d = new vrts.cm.tpr.data.bean.Disk();
        d.setLunId("tpr-d1");
        d.setPhysicalSize(2048);
        d.setDisplayPhysicalSize("2 KB before");
        before.put("tpr-d1", d);
        vrts.cm.tpr.schema.TPRRunOperation.saveRunDisks("tpr-run1", before);
        String runLuns = component("TPR_RECLAMATION_RUN_LUNS", request("admin", "admin", "ContextInfo", "tpr-run1",
                "ObjectType", "vrts_tpr_reclamation_run"));
        // Only the saved disk appears: tprdisk1 with the stored display text, and no tprdisk2.
        assertTrue(runLuns, runLuns.contains("tprdisk1") && runLuns.contains("2 KB before") && !runLuns.contains("tprdisk2"));
        String tps = component("TPR_RECLAMATION_TPS", request("admin", "admin", "ContextInfo", "tpr-r1",
                "ObjectType", "vrts_tpr_reclamation"));
        assertTrue(tps, tps.contains("tprpool1"));
        String bes = component("TPR_RECLAMATION_BES", request("admin", "admin", "ContextInfo", "tpr-r4",
                "ObjectType", "vrts_tpr_reclamation"));
        assertTrue(bes, bes.contains("tpr_payroll"));
        String fses = component("TPR_RECLAMATION_FSES", request("admin", "admin", "ContextInfo", "tpr-r3",
                "ObjectType", "vrts_tpr_reclamation"));
        // tpr-r3's file system table lists /tpr1 and no entry with F:.
        assertTrue(fses, fses.contains("/tpr1") && !fses.contains("F:"));
    }
}
