/*
 * Loads the fixture rows once, drives PackageAnomalyAction as /sm/action would, and checks its
 * dialog and that cancel returns null. It then checks the report JSON for several condition sets:
 * the rows and cell statuses of the flat matrix, cluster ordering and anomalies when grouped,
 * filtering by business entity, and that two reports run at once match the same reports run one at
 * a time. The tests only read the shared rows through the report, so they do not depend on each
 * other's order.
 */
package vrts.cm.pa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.Web;
import vrts.cm.pa.operation.PackageAnomalyDialog;
import vrts.ob.web.core.Environment;
import vrts.ob.web.operation.WebActionAdapter;
import vrts.ob.web.operation.WebDialog;

/** The action as /sm/action drives it, then the report for the conditions its view posts; then the report's rules. */
public class PackageAnomalyReportTest {
    /**
     * JUnit 4 runs this static method once before any test in the class.
     */
    @BeforeClass
    public static void data() throws Exception {
        PaTestData.load();
    }

    @Test
    public void actionOpensTheDialogAndItsConditionsGiveTheMatrix() throws Exception {
        Environment env = Web.newEnvironment("admin", "admin", "pa-action");
        Map<String, String[]> params = new HashMap<String, String[]>();
        params.put("class", new String[] {"vrts.cm.pa.operation.PackageAnomalyAction"});
        // patest-1 is the ID load gives REF, so the action's selected object is the reference
        // host.
        params.put("ObjectID", new String[] {"patest-1"});
        params.put("ObjectName", new String[] {PaTestData.REF});
        params.put("ObjectType", new String[] {"Host"});
        WebActionAdapter action = Web.startAction("vrts.cm.pa.operation.PackageAnomalyAction", params, env);
        PackageAnomalyDialog dialog = (PackageAnomalyDialog) action.getDialog();
        assertEquals("Package anomaly", dialog.getTitle());
        // Backslashes become slashes so the path compares equal whichever separator the dialog
        // used.
        assertEquals("sfm/jsp/packageanomaly/ReferenceHostDataInput.jsp", dialog.includeJSP().replace('\\', '/'));
        assertEquals("showReport()", dialog.getFunctionSignatureForOnOk());
        // Index 2 of the selected object carries the ObjectName parameter.
        assertEquals(PaTestData.REF, dialog.getSelectedObject()[2]);
        assertNull(Web.postAction(action, new HashMap<String, String[]>(), WebDialog.CANCEL));

        // Ungrouped and without a business entity, the report covers all four PaTestOS hosts.
        JSONObject rs = PaTestData.report(PaTestData.conditions("0", null));
        JSONArray rows = rs.getJSONArray("results");
        // One row per package and version on REF, so A 1.0 and B 1.0; OTHER's A 0.9 shows up
        // inside A's row, not as a row of its own.
        assertEquals(2, rows.length());
        // One leading column plus the four hosts makes 5; the loops in the next tests start at 1
        // to skip it.
        assertEquals(5, rs.getJSONArray("columnList").length());
        assertEquals(0, rs.getJSONArray("anomalies").length());
        JSONObject a = row(rows, PaTestData.A + " 1.0"), b = row(rows, PaTestData.B + " 1.0");
        // Status "1" means same version as REF, "0" package missing (MISSING has no B), "2" other
        // version, here OTHER's 0.9 against common 1.0.
        assertEquals("1", a.getJSONObject(PaTestData.REF).getString("status"));
        assertEquals("1", a.getJSONObject(PaTestData.MISSING).getString("status"));
        assertEquals("0", b.getJSONObject(PaTestData.MISSING).getString("status"));
        JSONObject other = a.getJSONObject(PaTestData.OTHER);
        assertEquals("2", other.getString("status"));
        assertEquals("0.9", other.getString("version"));
        assertEquals("1.0", other.getString("commonVersion"));
    }

    @Test
    public void groupingByClusterPutsClusterHostsTogetherAndFindsTheirAnomalies() throws Exception {
        JSONObject rs = PaTestData.report(PaTestData.conditions("1", null));
        JSONArray cols = rs.getJSONArray("columnList");
        List<String> order = new ArrayList<String>();
        for (int i = 1; i < cols.length(); i++)
            order.add(cols.getJSONObject(i).getString("clusName") + ":" + cols.getJSONObject(i).getString("clusNumber"));
        // The three patest_c1 hosts share group 1 and come first; LONE, linked to no cluster,
        // reads "null" with group 2 and comes last.
        assertEquals("[patest_c1:1, patest_c1:1, patest_c1:1, null:2]", order.toString());
        JSONObject first = cols.getJSONObject(1), last = cols.getJSONObject(4);
        assertEquals(PaTestData.MISSING, first.getString("key"));
        // The first and third host columns mark where the cluster's run of columns starts and
        // ends.
        assertEquals("true", first.getString("clusStart"));
        assertEquals("true", cols.getJSONObject(3).getString("clusEnd"));
        assertEquals(PaTestData.LONE, last.getString("key"));

        JSONArray anomalies = rs.getJSONArray("anomalies");
        List<String> found = new ArrayList<String>();
        for (int i = 0; i < anomalies.length(); i++) {
            JSONObject an = anomalies.getJSONObject(i);
            found.add(an.getString("System") + " " + an.getString("packageName") + " " + an.getString("status"));
            assertEquals("patest_c1", an.getString("clusterName"));
        }
        // Exactly two anomalies: MISSING needs B 1.0 installed and OTHER needs A upgraded from 0.9
        // to 1.0; LONE, in no cluster, adds none.
        assertEquals(2, found.size());
        assertTrue(found.toString(), found.contains(PaTestData.MISSING + " " + PaTestData.B + " 1.0 Install package"));
        assertTrue(found.toString(), found.contains(PaTestData.OTHER + " " + PaTestData.A + " 1.0 Upgrade package"));
    }

    @Test
    public void businessEntityLimitsTheHosts() throws Exception {
        JSONArray cols = PaTestData.report(PaTestData.conditions("0", "PATEST_BE")).getJSONArray("columnList");
        List<String> hosts = new ArrayList<String>();
        for (int i = 1; i < cols.length(); i++)
            hosts.add(cols.getJSONObject(i).getString("key"));
        // Only patest-1 and patest-2 belong to PATEST_BE, so OTHER and LONE drop out.
        assertEquals(2, hosts.size());
        assertTrue(hosts.contains(PaTestData.REF) && hosts.contains(PaTestData.MISSING));
    }

    @Test
    public void twoReportsAtOnceComeBackWhole() throws Exception {
        final Map<String, String[]> all = PaTestData.conditions("1", null), be = PaTestData.conditions("0", "PATEST_BE");
        // Reference strings come from serial runs first; each concurrent result must equal its own
        // reference exactly.
        String wholeAll = PaTestData.report(all).toString(), wholeBe = PaTestData.report(be).toString();
        ExecutorService two = Executors.newFixedThreadPool(2);
        // Five rounds each start both reports together on two threads, so any state shared between
        // calls is likely to mix their output.
        for (int round = 0; round < 5; round++) {
            Future<String> a = two.submit(() -> PaTestData.report(all).toString());
            Future<String> b = two.submit(() -> PaTestData.report(be).toString());
            // Future.get waits for the report and rethrows its failure wrapped in
            // ExecutionException.
            assertEquals(wholeAll, a.get());
            assertEquals(wholeBe, b.get());
        }
        two.shutdown();
    }

    /**
     * Matches on the "patch" field, which holds name, space, version, for example "patest-pkgA
     * 1.0"; the error lists all rows so a failure shows what came back.
     */
    private static JSONObject row(JSONArray rows, String patch) throws Exception {
        for (int i = 0; i < rows.length(); i++)
            if (rows.getJSONObject(i).getString("patch").equals(patch))
                return rows.getJSONObject(i);
        throw new AssertionError("no row " + patch + " in " + rows);
    }
}
