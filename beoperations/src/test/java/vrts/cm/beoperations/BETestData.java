/*
 * Shared fixture for the test classes. load prepares the database and the vCenter once, page
 * fetches console pages over HTTP from a server started on first use, and params, value and
 * request build request parameters, single-column query results and an attribute-only
 * HttpServletRequest.
 */
package vrts.cm.beoperations;

import java.io.InputStreamReader;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import javax.servlet.http.HttpServletRequest;

import org.apache.catalina.startup.Tomcat;

import standin.Host;
import standin.HostDb;
import standin.Main;
import standin.VCenters;
import vrts.cm.beoperations.util.BEVMUtils;
import vrts.db.pool.dom.DBManager;

/** The example data (two clusters, business entities Store and Shop) and its vCenter, loaded once. */
final class BETestData {
    private static boolean loaded;
    private static Tomcat console;

    private BETestData() {
    }

    static synchronized void load() throws Exception {
        // Host.boot() is called on every call, before the loaded check, so each caller gets a
        // booted host even after the data is in place.
        Host.boot();
        if (loaded)
            return;
        Host.runScript(DBManager.getInstance().getConnection(""), new InputStreamReader(
                BETestData.class.getResourceAsStream("/data/beoperations-example.sql"), StandardCharsets.UTF_8));
        // The same address and credentials are then registered under the id vc-lab, the id the
        // wizard tests pass in VM_DETAILS and in vCenter tags.
        VCenters.define("127.0.0.31 labadmin labpass vm-web1=vmhost1 vm-slow=nohost");
        BEVMUtils.addVirtualCenter("vc-lab", "labadmin", "labpass", "127.0.0.31", null);
        // This is set only after the script and both registrations succeed, so a failure leaves it
        // false and the next call tries again.
        loaded = true;
    }

    /** A page of the console (started once, on a free port) as a browser signed in as admin gets it. */
    static synchronized String page(String path) throws Exception {
        // Port 0 lets the server pick a free port; the real port is read back from the connector
        // for each URL.
        if (console == null)
            console = Main.start(0);
        // path must already carry a query string, because user=admin is appended with & rather
        // than ?.
        URL url = new URL("http://127.0.0.1:" + console.getConnector().getLocalPort() + "/sm/" + path + "&user=admin");
        try (Scanner in = new Scanner(url.openStream(), "UTF-8")) {
            // The \A delimiter makes next() return the whole stream as one token.
            return in.useDelimiter("\\A").next();
        }
    }

    static Map<String, String[]> params(String... kv) {
        Map<String, String[]> m = new HashMap<String, String[]>();
        // kv alternates names and values, so params("a", "1") gives {a=[1]}; an odd count fails
        // with an index error on the last name.
        for (int i = 0; i < kv.length; i += 2)
            m.put(kv[i], new String[] {kv[i + 1]});
        return m;
    }

    static String value(String sql, Object... params) {
        // The query runs a second time when it has rows; null stands for no rows, otherwise the
        // first row's value is returned.
        return HostDb.column(sql, params).isEmpty() ? null : HostDb.column(sql, params).get(0);
    }

    /** A request that only keeps attributes, as a data handler's JSP is given. */
    static HttpServletRequest request(final Map<String, Object> attributes) {
        // Only setAttribute and getAttribute touch the map; any other method called on the proxy
        // returns null.
        return (HttpServletRequest) Proxy.newProxyInstance(BETestData.class.getClassLoader(),
                new Class<?>[] {HttpServletRequest.class}, (p, m, a) -> {
                    if (m.getName().equals("setAttribute"))
                        attributes.put((String) a[0], a[1]);
                    else if (m.getName().equals("getAttribute"))
                        return attributes.get(a[0]);
                    return null;
                });
    }
}
