/*
 * Fixtures shared by the pa tests: fixed host and package names, a loader that resets rows in four
 * HABDBSYNC views, builders for the report's condition map and its parsed JSON, and a proxy
 * servlet request. load must run before report so the provider finds the patest rows; conditions
 * feeds report, and request feeds the tile test's environment. Every inserted ID starts with
 * "patest-" and the deletes match that prefix, so load can run again without duplicating rows.
 */
package vrts.cm.pa;

import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

import standin.Host;
import vrts.cm.pa.data.provider.ReferenceHostDataProvider;
import vrts.db.pool.dom.DBManager;

/** pa's test rows (platform PaTestOS, own names) and the report as the JSP asks for it. */
final class PaTestData {
    /**
     * These names appear both in the inserted rows and in the tests' expected values, so changing
     * one here changes both.
     */
    static final String REF = "patest-ref.lab", MISSING = "patest-miss.lab", OTHER = "patest-other.lab",
            LONE = "patest-lone.lab", A = "patest-pkgA", B = "patest-pkgB";

    /**
     * The private constructor blocks instances; every member is static.
     */
    private PaTestData() {
    }

    /** Cluster patest_c1: REF (A 1.0, B 1.0), MISSING (A 1.0), OTHER (A 0.9, B 1.0); LONE (A 1.0, B 1.0) in none. */
    static void load() throws Exception {
        // Each load boots Host before asking DBManager for the ccsfdb connection.
        Host.boot();
        Connection con = DBManager.getInstance().getConnection("ccsfdb");
        // Deletes run before inserts so a rerun starts clean, then it inserts 4 hosts, 7 package
        // rows, 3 cluster links and 2 group rows. For example, REF and MISSING have A at 1.0 while
        // OTHER has 0.9, and MISSING has no B row.
        Host.runScript(con, new StringReader(
                "DELETE FROM HABDBSYNC.SF_VIEW_UI_HOST WHERE HOSTID LIKE 'patest-%';"
                + "DELETE FROM HABDBSYNC.SF_VIEW_UI_PACKAGE WHERE ID LIKE 'patest-%';"
                + "DELETE FROM HABDBSYNC.SF_VIEW_HOST_TO_HC WHERE HOST_ID LIKE 'patest-%';"
                + "DELETE FROM HABDBSYNC.SF_VIEW_GRP_OBJ_INH_REL WHERE OBJ_ID LIKE 'patest-%';"
                + "INSERT INTO HABDBSYNC.SF_VIEW_UI_HOST (HOSTID, NAME, PLATFORM, LOCALE_ID) VALUES"
                + " ('patest-1', '" + REF + "', 'PaTestOS', 'en_US'), ('patest-2', '" + MISSING + "', 'PaTestOS', 'en_US'),"
                + " ('patest-3', '" + OTHER + "', 'PaTestOS', 'en_US'), ('patest-4', '" + LONE + "', 'PaTestOS', 'en_US');"
                + "INSERT INTO HABDBSYNC.SF_VIEW_UI_PACKAGE (ID, NAME, VERSION, PATCH_VERSION) VALUES"
                + " ('patest-1', '" + A + "', '1.0', ''), ('patest-1', '" + B + "', '1.0', ''), ('patest-2', '" + A + "', '1.0', ''),"
                + " ('patest-3', '" + A + "', '0.9', ''), ('patest-3', '" + B + "', '1.0', ''),"
                + " ('patest-4', '" + A + "', '1.0', ''), ('patest-4', '" + B + "', '1.0', '');"
                + "INSERT INTO HABDBSYNC.SF_VIEW_HOST_TO_HC (HOST_ID, HC_ID, HC_NAME) VALUES"
                + " ('patest-1', 'patest-hc', 'patest_c1'), ('patest-2', 'patest-hc', 'patest_c1'), ('patest-3', 'patest-hc', 'patest_c1');"
                + "INSERT INTO HABDBSYNC.SF_VIEW_GRP_OBJ_INH_REL (OBJ_ID, GRP_NAME) VALUES"
                + " ('patest-1', 'PATEST_BE'), ('patest-2', 'PATEST_BE');"));
    }

    /** Conditions as ReferenceHostDataInput.jsp posts them: request parameters, String[] values. */
    static Map<String, String[]> conditions(String groupBy, String be) {
        // Values are one-element String arrays, the same shape as a servlet parameter map.
        Map<String, String[]> c = new HashMap<String, String[]>();
        c.put(ReferenceHostDataProvider.CONDITION_HOST, new String[] {REF});
        c.put(ReferenceHostDataProvider.CONDITION_PLATFORM, new String[] {"PaTestOS"});
        // The tests pass "0" for no grouping and "1" for grouping by cluster.
        c.put(ReferenceHostDataProvider.CONDITION_GROUPBY, new String[] {groupBy});
        // A null be leaves the key out rather than mapping it to null, so the report covers every
        // PaTestOS host.
        if (be != null)
            c.put(ReferenceHostDataProvider.CONDITION_BE, new String[] {be});
        return c;
    }

    static JSONObject report(Map<String, String[]> conditions) throws Exception {
        StringWriter out = new StringWriter();
        // The provider writes JSON text into the writer; parsing it and taking "resultSet" throws
        // JSONException if the text is not an object with that key.
        new ReferenceHostDataProvider().getJSON(out, conditions);
        return new JSONObject(out.toString()).getJSONObject("resultSet");
    }

    /** A console request with the given parameters. */
    static HttpServletRequest request(final Map<String, String> params) {
        // Only three request methods answer; every other one returns null, and for a method with a
        // primitive return type the proxy then throws NullPointerException.
        return (HttpServletRequest) Proxy.newProxyInstance(PaTestData.class.getClassLoader(),
                new Class<?>[] {HttpServletRequest.class}, (p, m, args) -> {
                    switch (m.getName()) {
                    // args[0] is the parameter name; names not in params give null, as a real
                    // request would.
                    case "getParameter": return params.get(args[0]);
                    case "getLocale": return Locale.US;
                    case "getContextPath": return "/sm";
                    default: return null;
                    }
                });
    }
}
