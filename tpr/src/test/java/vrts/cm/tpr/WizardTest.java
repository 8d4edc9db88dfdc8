/*
 * Walks the new-reclamation wizard through each scope kind chosen by rdnType: a business entity, a
 * thin pool or LUNs of an enclosure, and file systems of hosts. Each test checks which page
 * follows each Next and the message Finish returns. It then counts rows in the reclamation and
 * scope views. Selections are passed as row strings in the table parameters, and NO_SCHEDULE
 * answers the schedule page. Further tests cover a create that fails, two file systems that share
 * one mount point name, the edit handler's storage page and a Windows host's file system page.
 */
package vrts.cm.tpr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.Web;
import vrts.ob.common.wizard.IOperationResult;

/** The new reclamation wizard through /sm/wizard, each scope kind. */
public class WizardTest extends TprTest {
    @BeforeClass
    public static void setUp() throws Exception {
        boot();
    }

    static Web.Wizard start(String user, String role) throws Exception {
        return Web.startWizard("vrts.cm.tpr.operation.config.TPROperationHandler", null, params(), env(request(user, role)));
    }

    /**
     * For example, row("tpr-be1", "vrts_appl_grp", "tpr_payroll") gives
     * "ObjectID=tpr-be1;ObjectType=vrts_appl_grp;ObjectName=tpr_payroll", the value WizardAjaxTest
     * finds on the BE_TABLE_sel input.
     */
    static String row(String id, String type, String name) {
        return "ObjectID=" + id + ";ObjectType=" + type + ";ObjectName=" + name;
    }

    /**
     * The schedule page's answer in every test; the summary page always follows it.
     */
    static final Map<String, String[]> NO_SCHEDULE = params("checkbutton", "x", "crontype", "-1");

    @Test
    public void aReclamationOfABusinessEntity() throws Exception {
        Web.Wizard w = start("admin", "admin");
        w.next(params("txtName", "tpr_wiz_be", "rdnType", "be"));
        // rdnType "be" leads to the business entity page, "array" to the enclosure page and "host"
        // to the host page.
        assertEquals("WIZARD.CM.TPR.SELECT_BE", w.pageId());
        w.next(params("BE_TABLE_sel", row("tpr-be1", "vrts_appl_grp", "tpr_payroll")));
        assertEquals("WIZARD.CM.TPR.SELECT_SCHEDULE", w.pageId());
        w.next(NO_SCHEDULE);
        assertEquals("WIZARD.PC.SUMMARY", w.pageId());
        IOperationResult r = w.finish(params());
        assertTrue(r.toString(), r.toString().contains("The reclamation was created."));
        // Joining scope rows to their reclamation by ID; exactly one row must match the name, the
        // signed-in user as creator, and the chosen object's type, ID and name.
        assertEquals(1, count("SELECT COUNT(*) FROM HABDBSYNC.TPR_VIEW_RECLAMATION_SCOPE_R s JOIN HABDBSYNC.TPR_VIEW_RECLAMATION_R r"
                + " ON r.ID = s.RECLAMATION_ID WHERE r.NAME='tpr_wiz_be' AND r.CREATOR='admin' AND s.OBJ_TYPE='vrts_appl_grp'"
                + " AND s.OBJ_ID='tpr-be1' AND s.OBJ_NAME='tpr_payroll'"));
    }

    @Test
    public void aReclamationOfAThinPoolOrOfLunsOfAnEnclosure() throws Exception {
        Web.Wizard w = start("admin", "admin");
        w.next(params("txtName", "tpr_wiz_tp", "rdnType", "array"));
        assertEquals("WIZARD.CM.TPR.SELECT_ENCLOSURE", w.pageId());
        w.next(params("ENCL_TABLE_sel", row("tpr-encl1", "vrts_ddl_enclosure", "tpr_encl")));
        assertEquals("WIZARD.CM.TPR.SELECT_STORAGE", w.pageId());
        // A TP_TABLE_sel choice makes a thin pool scope, and LUN_TABLE_sel below makes a LUN
        // scope.
        w.next(params("TP_TABLE_sel", row("tpr-tp1", "vrts_array_thinpool", "tprpool1")));
        w.next(NO_SCHEDULE);
        assertTrue(w.finish(params()).toString().contains("The reclamation was created."));
        assertEquals(1, scopeRows("tpr_wiz_tp", "vrts_array_thinpool"));

        w = start("admin", "admin");
        w.next(params("txtName", "tpr_wiz_luns", "rdnType", "array"));
        w.next(params("ENCL_TABLE_sel", row("tpr-encl1", "vrts_ddl_enclosure", "tpr_encl")));
        Map<String, String[]> luns = params();
        // Several choices go as several values of one parameter, so two LUNs must give two scope
        // rows.
        luns.put("LUN_TABLE_sel", new String[] {row("tpr-d1", "vrts_sfms_lun", "tprdisk1"), row("tpr-d3", "vrts_sfms_lun", "tprwdisk1")});
        w.next(luns);
        w.next(NO_SCHEDULE);
        assertTrue(w.finish(params()).toString().contains("The reclamation was created."));
        assertEquals(2, scopeRows("tpr_wiz_luns", "vrts_sfms_lun"));

        // A thin pool gone before Finish: the create fails and leaves no reclamation row behind.
        w = start("admin", "admin");
        w.next(params("txtName", "tpr_wiz_gone", "rdnType", "array"));
        w.next(params("ENCL_TABLE_sel", row("tpr-encl1", "vrts_ddl_enclosure", "tpr_encl")));
        w.next(params("TP_TABLE_sel", row("tpr-tp-gone", "vrts_array_thinpool", "gonepool")));
        w.next(NO_SCHEDULE);
        assertTrue(w.finish(params()).toString().contains("The reclamation could not be created."));
        assertEquals(0, count("SELECT COUNT(*) FROM HABDBSYNC.TPR_VIEW_RECLAMATION_R WHERE NAME='tpr_wiz_gone'"));
    }

    @Test
    public void aReclamationOfFileSystemsOfAHost() throws Exception {
        Web.Wizard w = start("admin", "admin");
        w.next(params("txtName", "tpr_wiz_fs", "rdnType", "host"));
        assertEquals("WIZARD.CM.TPR.SELECT_HOST", w.pageId());
        w.next(params("HOST_TABLE_sel", row("tpr-h1", "vrts_host", "tprhost1")));
        assertEquals("WIZARD.CM.TPR.SELECT_FS", w.pageId());
        w.next(params("FS_TABLE_sel", row("tpr-fs1", "vrts_vxfs_filesystem", "/tpr1")));
        w.next(NO_SCHEDULE);
        assertTrue(w.finish(params()).toString().contains("The reclamation was created."));
        assertEquals(1, scopeRows("tpr_wiz_fs", "vrts_vxfs_filesystem"));
    }

    @Test
    public void twoFileSystemsOfOneMountPointNameOnTwoHostsKeepTheirOwnNames() throws Exception {
        Web.Wizard w = start("admin", "admin");
        w.next(params("txtName", "tpr_wiz_fs2", "rdnType", "host"));
        Map<String, String[]> hosts = params();
        hosts.put("HOST_TABLE_sel", new String[] {row("tpr-h1", "vrts_host", "tprhost1"), row("tpr-h2", "vrts_host", "tprwin1")});
        w.next(hosts);
        Map<String, String[]> fss = params();
        // Both file systems are named "/data" but belong to different hosts; the count of 2 shows
        // that neither was merged into the other.
        fss.put("FS_TABLE_sel", new String[] {row("tpr-fs1", "vrts_vxfs_filesystem", "/data"), row("tpr-fs2", "vrts_vxfs_filesystem", "/data")});
        w.next(fss);
        w.next(NO_SCHEDULE);
        assertTrue(w.finish(params()).toString().contains("The reclamation was created."));
        assertEquals(2, count("SELECT COUNT(*) FROM HABDBSYNC.TPR_VIEW_RECLAMATION_SCOPE_R s JOIN HABDBSYNC.TPR_VIEW_RECLAMATION_R r"
                + " ON r.ID = s.RECLAMATION_ID WHERE r.NAME='tpr_wiz_fs2' AND s.OBJ_NAME='/data'"));
    }

    /**
     * Binds name and type as query parameters through first, and counts the scope rows of one
     * reclamation with one object type.
     */
    static int scopeRows(String name, String type) throws Exception {
        return count("SELECT COUNT(*) FROM HABDBSYNC.TPR_VIEW_RECLAMATION_SCOPE_R s JOIN HABDBSYNC.TPR_VIEW_RECLAMATION_R r"
                + " ON r.ID = s.RECLAMATION_ID WHERE r.NAME=? AND s.OBJ_TYPE=?", name, type);
    }

    @Test
    public void editingALunReclamationOpensOnItsLuns() throws Exception {
        org.springframework.mock.web.MockHttpServletRequest req = request("admin", "admin");
        // The edit handler takes the reclamation to edit as its ObjectID context parameter.
        Web.Wizard w = Web.startWizard("vrts.cm.tpr.operation.config.TPREditOperationHandler", null, params("ObjectID", "tpr-r2"), env(req));
        w.next(params("txtName", "tpr_by_luns", "rdnType", "array"));
        w.next(params("ENCL_TABLE_sel", row("tpr-encl1", "vrts_ddl_enclosure", "tpr_encl")));
        String html = WizardAjaxTest.show(w.page(), req);
        // The rendered storage page must call toggleVisibility with divLUN before divTP, and this
        // is taken as the LUN table being shown for this reclamation.
        assertTrue(html, html.contains("toggleVisibility('divLUN', 'divTP'); "));
    }

    @Test
    public void aWindowsHostOffersItsNtfsFileSystem() throws Exception {
        org.springframework.mock.web.MockHttpServletRequest req = request("admin", "admin");
        Web.Wizard w = Web.startWizard("vrts.cm.tpr.operation.config.TPROperationHandler", null, params(), env(req));
        w.next(params("txtName", "tpr_wiz_ntfs", "rdnType", "host"));
        w.next(params("HOST_TABLE_sel", row("tpr-h2", "vrts_host", "tprwin1")));
        assertEquals("WIZARD.CM.TPR.SELECT_FS", w.pageId());
        String html = WizardAjaxTest.show(w.page(), req);
        // Choosing only the Windows host must still offer file system tpr-fs2 on the file system
        // page.
        assertTrue(html, html.contains("name='FS_TABLE_sel' value=\"ObjectID=tpr-fs2;"));
    }
}
