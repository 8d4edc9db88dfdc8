/*
 * Exercises adding, listing, modifying, connection-testing and deleting vCenters through the web
 * action layer, as an admin and as an operator. boot runs once per class, so both tests share the
 * admin environment and the stored vCenters. Each test therefore uses its own ids (vc-t1, vc-t2
 * and vc-t3, vc-t4), which keeps the results independent of test order. After each action, results
 * are checked both in the rendered table and by rereading the store through
 * BEVMUtils.populateVCenterMap.
 */
package vrts.cm.beoperations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static vrts.cm.beoperations.BETestData.params;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.Components;
import standin.Host;
import standin.VCenters;
import standin.Web;
import vrts.cm.beoperations.operation.AddVCAction;
import vrts.cm.beoperations.operation.BatchTestVCConnectionAction;
import vrts.cm.beoperations.operation.DeleteVCAction;
import vrts.cm.beoperations.operation.ModifyVCAction;
import vrts.cm.beoperations.util.BEVMUtils;
import vrts.cm.beoperations.util.VCenter;
import vrts.cm.beoperations.util.VCenterConnectionException;
import vrts.cm.operation.common.CommonOperationResult;
import vrts.ob.web.core.Environment;
import vrts.ob.web.operation.WebActionAdapter;
import vrts.ob.web.operation.WebDialog;
import vrts.ob.web.schema.datahandler.IWebDataHandler;

/** The vCenter table and the actions that add, modify, test and delete vCenters. */
public class VCenterJobsTest {
    /**
     * Set once in boot and used by every action except the operator's add.
     */
    private static Environment admin;

    @BeforeClass
    public static void boot() throws Exception {
        Host.boot();
        VCenters.define("127.0.0.21 vcadmin vcpass vm-t1");
        admin = Web.newEnvironment("admin", "admin", "vc-test");
    }

    /**
     * Returns the post result: null when the action is accepted and a CommonOperationResult for a
     * duplicate id. The operator case returns null without storing anything, so null alone does
     * not prove the vCenter was saved.
     */
    private static Object add(String id, String address, String user, String password) throws Exception {
        WebActionAdapter add = Web.startAction(AddVCAction.class.getName(), params(), admin);
        return Web.postAction(add, params("id", id, "address", address, "vcuser", user, "vcpassword", password), 3);
    }

    /**
     * Renders the table as HTML so the tests can check it with plain substring searches.
     */
    private static String table() throws Exception {
        Map ctx = Web.contextMap(params());
        IWebDataHandler dh = Web.dataHandler("VCENTER_TABLE", ctx, admin);
        return Components.render("VCENTER_TABLE", dh, ctx, admin, null);
    }

    @Test
    public void addListModifyTestAndDeleteVCenters() throws Exception {
        assertNull(add("vc-t1", "127.0.0.21", "vcadmin", "vcpass"));
        // The add is accepted even with a wrong password; the bad login only shows up when the
        // test action connects.
        assertNull(add("vc-t2", "127.0.0.21", "vcadmin", "wrong"));
        String html = table();
        assertTrue(html, html.contains("vc-t1") && html.contains("vc-t2") && html.contains("127.0.0.21"));
        // Passwords must never reach the rendered table.
        assertFalse(html.contains("vcpass"));

        // Modify: the dialog shows the stored values; the posted ones replace them.
        Map<String, String[]> row = params("ObjectID", "vc-t2", "ObjectInfo", "VC_ID=vc-t2");
        WebActionAdapter modify = Web.startAction(ModifyVCAction.class.getName(), row, admin);
        Map<String, String> shown = new HashMap<String, String>();
        // The dialog fills the map with the values stored for vc-t2, including its password.
        modify.getDialog().updateJSPParameters(shown);
        assertEquals("wrong", shown.get("password"));
        assertNull(Web.postAction(modify, params("id", "vc-t2", "address", "127.0.0.21", "vcuser", "vcadmin",
                "vcpassword", "still-wrong"), 3));
        // The store is reread, so this checks the saved value and not the posted form.
        assertEquals("still-wrong", BEVMUtils.populateVCenterMap().get("vc-t2").getPassword());

        // Test: each selected vCenter is logged in to; the one with the wrong password fails.
        Map<String, String[]> both = new HashMap<String, String[]>();
        // ObjectID and ObjectInfo are parallel arrays, matched by index.
        both.put("ObjectID", new String[] {"vc-t1", "vc-t2"});
        both.put("ObjectInfo", new String[] {"VC_ID=vc-t1", "VC_ID=vc-t2"});
        WebActionAdapter test = Web.startAction(BatchTestVCConnectionAction.class.getName(), both, admin);
        Map<String, String> jsp = new HashMap<String, String>();
        test.getDialog().updateJSPParameters(jsp);
        // The selected ids are joined by commas in selection order.
        assertEquals("vc-t1,vc-t2", jsp.get("vcidstr"));
        Map<String, VCenter> vcs = BEVMUtils.populateVCenterMap();
        // Getting the service logs in, so a valid session proves the stored credentials work.
        assertTrue(vcs.get("vc-t1").getVmWareVCService().isSessionValid());
        try {
            vcs.get("vc-t2").getVmWareVCService();
            fail("a wrong password logs in");
        } catch (VCenterConnectionException e) {
            assertTrue(e.getMessage(null).contains("InvalidLogin"));
        }

        // Delete: deleting vc-t2 leaves vc-t1.
        WebActionAdapter delete = Web.startAction(DeleteVCAction.class.getName(), row, admin);
        // YES confirms the dialog; row still selects vc-t2, as it did for modify.
        assertNull(Web.postAction(delete, params(), WebDialog.YES));
        html = table();
        assertTrue(html.contains("vc-t1"));
        assertFalse(html.contains("vc-t2"));
    }

    @Test
    public void aDuplicateNameIsRefusedAndOnlyDomainAdminsManageVCenters() throws Exception {
        assertNull(add("vc-t3", "127.0.0.21", "vcadmin", "vcpass"));
        Object dup = add("vc-t3", "127.0.0.22", "x", "y");
        assertTrue(dup instanceof CommonOperationResult);
        assertEquals("127.0.0.21", BEVMUtils.populateVCenterMap().get("vc-t3").getIpAddress());

        Environment operator = Web.newEnvironment("op", "operator", "vc-test-op");
        WebActionAdapter add = Web.startAction(AddVCAction.class.getName(), params(), operator);
        // The operator's post returns null like a success, so only the store check below shows
        // that the add was refused.
        assertNull(Web.postAction(add, params("id", "vc-t4", "address", "a", "vcuser", "u", "vcpassword", "p"), 3));
        assertFalse(BEVMUtils.populateVCenterMap().containsKey("vc-t4"));
    }
}
