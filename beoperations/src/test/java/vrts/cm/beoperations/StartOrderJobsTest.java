/*
 * Drives the BESetServiceGroupDepOperationHandler wizard page by page for be-shop and checks what
 * it stores. It then checks the dependency graph of be-store's stored order, and runs the cycle
 * and VM validators on their own. The data come from BETestData.load and are shared with the other
 * test classes, so a test that changes stored settings puts them back. Each wizard test opens a
 * fresh wizard through the wizard helper, with the business entity id as ObjectID.
 */
package vrts.cm.beoperations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static vrts.cm.beoperations.BETestData.params;
import static vrts.cm.beoperations.BETestData.value;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.HostDb;
import standin.Web;
import vrts.cm.beoperations.data.provider.BEClusOrderDataImpl;
import vrts.cm.beoperations.data.provider.VMDetails;
import vrts.cm.beoperations.data.provider.validations.CyclicDependencyValidator;
import vrts.cm.beoperations.data.provider.validations.VMConfigValidator;
import vrts.cm.beoperations.dependencyview.BEStartOrderXMLGraph;
import vrts.cm.beoperations.operation.BESetServiceGroupDepOperationHandler;
import vrts.cm.beoperations.operation.BEStartOrderDependencyViewHandler;
import vrts.cm.beoperations.util.BEVMUtils;
import vrts.cm.beoperations.util.VCenter;
import vrts.ob.common.wizard.IOperationResult;
import vrts.ob.web.core.Environment;

/** The start order and VM start/stop wizard, the dependency graph, and the rules they rest on. */
public class StartOrderJobsTest {
    private static Environment admin;

    @BeforeClass
    public static void load() throws Exception {
        BETestData.load();
        admin = Web.newEnvironment("admin", "admin", "order-test");
    }

    private static Web.Wizard wizard(String beId) throws Exception {
        return Web.startWizard(BESetServiceGroupDepOperationHandler.class.getName(), null, params("ObjectID", beId), admin);
    }

    @Test
    public void theWizardStoresTheStartOrderAndVMStartStop() throws Exception {
        Web.Wizard w = wizard("be-shop");
        assertEquals("WIZARD.APPL.GROUP.SET.START.ORDER", w.pageId());
        // START_ORDER_SEL holds entries separated by |, each written as parent=children separated
        // by spaces; here sg-web comes before sg-app and sg-vm, and sg-app before sg-db, as the
        // stored rows below confirm.
        w.next(params("START_ORDER_SEL", "sg-web=sg-app sg-vm|sg-app=sg-db", "CLEAR_START_ORDER", "false"));
        assertEquals("WIZARD.APPL.GROUP.SET.SGVMSTART", w.pageId());
        // VM_DETAILS is host id, vCenter id and VM name separated by commas; sg-vm gets start true
        // and stop false.
        w.next(params("SG_START_SEL", "sg-vm=true", "SG_STOP_SEL", "sg-vm=false", "VM_DETAILS", "h-vm1,vc-lab,vm-web1"));
        assertEquals("WIZARD.APPL.GROUP.SET.START.SUMMARY", w.pageId());
        // A status of 1 is what a valid summary gives; the cyclic test below expects 4.
        assertEquals(1L, w.page().getButtonStatus("FinishButton"));
        IOperationResult result = w.finish(params());
        assertTrue(String.valueOf(result), String.valueOf(result).contains("The start order was saved"));

        // ORDER BY 1 sorts the PARENT>CHILD strings, so the comparison does not depend on insert
        // order.
        assertEquals(Arrays.asList("sg-app>sg-db", "sg-web>sg-app", "sg-web>sg-vm"), HostDb.column(
                "SELECT PARENT_SG_ID || '>' || CHILD_SG_ID FROM HABDBSYNC.BE_VIEW_SG_ORDER_R WHERE GRP_ID='be-shop' ORDER BY 1"));
        assertEquals("false", value("SELECT TAG_VALUE FROM HABDBSYNC.SF_VIEW_OBJECT_ANNOTATION_R WHERE OBJECT_ID='sg-vm'"
                + " AND TAG_NAME='AutoStopVM'"));
        // contains is used, so other text in the tag value does not fail the check as long as
        // be-shop:vc-lab:vm-web1 is there.
        assertTrue(value("SELECT TAG_VALUE FROM HABDBSYNC.SF_VIEW_OBJECT_ANNOTATION_R WHERE OBJECT_ID='h-vm1'"
                + " AND TAG_NAME='vCenter'").contains("be-shop:vc-lab:vm-web1"));
        // The stop setting of the example data comes back for the other tests.
        BEVMUtils.setSGAutoStopVM("sg-vm", true);
    }

    @Test
    public void aVMLeftWithoutItsNameStillReachesTheSummary() throws Exception {
        Web.Wizard w = wizard("be-shop");
        w.next(params("START_ORDER_SEL", "sg-web=sg-app sg-vm|sg-app=sg-db", "CLEAR_START_ORDER", "false"));
        // The VM name after the last comma is empty; the test asserts that the wizard still
        // reaches the summary rather than stopping on this page.
        w.next(params("SG_START_SEL", "sg-vm=true", "SG_STOP_SEL", "sg-vm=true", "VM_DETAILS", "h-vm1,vc-lab,"));
        assertEquals("WIZARD.APPL.GROUP.SET.START.SUMMARY", w.pageId());
    }

    @Test
    public void theSummaryRefusesACyclicOrder() throws Exception {
        Web.Wizard w = wizard("be-shop");
        // sg-web orders sg-app, sg-app orders sg-db and sg-db orders sg-web, which closes a cycle
        // of three; CLEAR_START_ORDER is not sent.
        w.next(params("START_ORDER_SEL", "sg-web=sg-app|sg-app=sg-db|sg-db=sg-web"));
        w.next(params("SG_START_SEL", "sg-vm=true", "SG_STOP_SEL", "sg-vm=true", "VM_DETAILS", "h-vm1,vc-lab,vm-web1"));
        // 4 is the Finish button status expected when the summary shows errors, together with the
        // Errors title.
        assertEquals(4L, w.page().getButtonStatus("FinishButton"));
        assertEquals("Errors", w.page().getTitle());
    }

    @Test
    public void theGraphShowsTheStoredOrderByDepth() throws Exception {
        Map<String, Object> attributes = new HashMap<String, Object>();
        // getJSPForComponent writes its attributes, COMPONENT_ID among them, into the map through
        // the proxy request; the graph then reads COMPONENT_ID from that map.
        String jsp = ((BEStartOrderDependencyViewHandler) Web.dataHandler("BE_STARTORDER_CLUSTER_DEPENDENCY",
                Web.contextMap(params("ObjectID", "be-store")), admin)).getJSPForComponent("BE_STARTORDER_CLUSTER_DEPENDENCY",
                        null, admin, BETestData.request(attributes), null);
        assertTrue(jsp.endsWith("BESGDependencyView.jsp"));
        String xml = new BEStartOrderXMLGraph("be-store", "Store", admin.getCurrentLocaleID(), BETestData.request(attributes),
                admin).getXML((String) attributes.get("COMPONENT_ID"));
        Map<String, String> depthOf = new HashMap<String, String>();
        // The pattern captures objectid and depth from each GraphNode whose id is __grp followed
        // by digits, skipping any attributes between the two.
        Matcher m = Pattern.compile("<GraphNode name=\"[^\"]*\" id=\"__grp\\d+\" objectid=\"([^\"]*)\"[^>]* depth=\"(\\d+)\"").matcher(xml);
        while (m.find())
            depthOf.put(m.group(1), m.group(2));
        // The depth counts levels from the top parent: sg-web 0, its children sg-app and sg-vm 1,
        // and sg-db under sg-app 2.
        assertEquals(xml, "0", depthOf.get("sg-web"));
        assertEquals("1", depthOf.get("sg-app"));
        assertEquals("1", depthOf.get("sg-vm"));
        assertEquals("2", depthOf.get("sg-db"));
    }

    @Test
    public void anOrderWithoutACycleIsValidWhateverTheHashOrder() {
        HashMap<String, Collection<String>> order = new HashMap<String, Collection<String>>();
        // The same shape is tried under three pairs of key names, so that different HashMap
        // iteration orders are covered: one key orders X1, X2, X3 and the second key, which orders
        // the same three.
        for (String[] keys : new String[][] {{"A", "Y"}, {"P", "Q"}, {"grp1", "grp2"}}) {
            order.clear();
            order.put(keys[0], Arrays.asList("X1", "X2", "X3", keys[1]));
            order.put(keys[1], Arrays.asList("X1", "X2", "X3"));
            assertTrue(keys[0], new CyclicDependencyValidator(order).isValid());
        }
        // After the last pair, X1 is made to order grp1 while grp1 already orders X1, which closes
        // the cycle grp1, X1, grp1.
        order.put("X1", Arrays.asList("grp1"));
        assertFalse(new CyclicDependencyValidator(order).isValid());
    }

    @Test
    public void vmConfigurationNeedsAKnownVCenterAndAVMName() {
        Map<String, VCenter> vcs = new HashMap<String, VCenter>();
        vcs.put("vc-lab", new VCenter("vc-lab", "127.0.0.31", "labadmin", "labpass"));
        // Each case pairs a vCenter tag of the form be:vCenter:VM with the error key it stands
        // for, null meaning valid: a missing tag, an unknown vCenter id, or a blank VM name. Only
        // isValid is checked.
        String[][] cases = {{"be1:vc-lab:vm1", null}, {null, "NOVC_FOR_VM"}, {"be1:vc-x:vm1", "INVALID_VC_FOR_VM"},
                {"be1:vc-lab: ", "NOVMNAME_FOR_VM"}};
        for (String[] c : cases) {
            VMDetails vm = new VMDetails("be1", "h1", "node1", c[0]);
            Map<String, VMDetails> vms = new HashMap<String, VMDetails>();
            vms.put("h1", vm);
            Map<String, Map<String, VMDetails>> sgVMs = new HashMap<String, Map<String, VMDetails>>();
            sgVMs.put("sg1", vms);
            Map<String, Boolean> start = new HashMap<String, Boolean>();
            start.put("sg1", true);
            // sg1 has start enabled and no stop entry, so the outcome depends only on the VM's tag
            // against vcs, which knows vc-lab alone.
            VMConfigValidator v = new VMConfigValidator(sgVMs, vms, start, new HashMap<String, Boolean>(), vcs);
            assertEquals(c[1] == null, v.isValid());
        }
    }

    @Test
    public void aFailedOrderWriteIsReported() throws Exception {
        Map<String, Collection<String>> order = new HashMap<String, Collection<String>>();
        order.put("sg-web", new ArrayList<String>(Arrays.asList("sg-app")));
        // A 300-character business entity id; the test expects setSGOrder to report the failed
        // write by returning false, not by throwing.
        char[] longId = new char[300];
        Arrays.fill(longId, 'b');
        assertFalse(new BEClusOrderDataImpl(admin).setSGOrder(new String(longId), order));
    }
}
