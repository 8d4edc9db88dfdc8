/*
 * Boots the test host and plays the console's side of each request. It builds Spring mock requests
 * that carry a session, locale and parameters, sends controller calls through one shared
 * DispatcherServlet, and runs SQL against the ccsfdb pool. boot must run before the other helpers,
 * since it points the plug-in's data folder at target/ and boots the host.
 */
package vrts.cm.scripting;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.servlet.DispatcherServlet;
import org.springframework.mock.web.MockHttpSession;

import standin.Host;
import standin.Springs;
import standin.Web;
import vrts.cm.scripting.util.OtherUtils;
import vrts.db.pool.dom.DBManager;
import vrts.ob.web.core.Environment;

/** Test helper: the host booted, the plug-in's data folder under target/, sessions and requests as the console makes them. */
public final class Scr {
    private Scr() {
    }

    /** Boots the host once; the plug-in's data folder (fixed on a real server) is put under target/ for tests. */
    public static void boot() throws Exception {
        // The folder is a private static field of OtherUtils, so it is set through reflection.
        Field dir = OtherUtils.class.getDeclaredField("s_AppDataDir");
        dir.setAccessible(true);
        // The folder is set only when unset or not already under target, so repeated boots from
        // several test classes keep the same folder.
        if (dir.get(null) == null || !((String) dir.get(null)).contains("target")) {
            File data = new File("target/scripting-data").getAbsoluteFile();
            dir.set(null, data.getPath());
            // The upload folders are created up front so that script and icon uploads have a place
            // to be written.
            new File(data, "ScriptingAddon/upload_scripts").mkdirs();
            new File(data, "ScriptingAddon/upload_images").mkdirs();
        }
        Host.boot();
    }

    public static MockHttpServletRequest request(MockHttpSession session, String... params) {
        // Every request is a GET under context /sm with the US locale, so messages compare in
        // English; parameters come in name, value pairs, and an odd last name is dropped.
        MockHttpServletRequest req = new MockHttpServletRequest("GET", "/sm/x");
        req.setContextPath("/sm");
        req.setSession(session);
        req.addPreferredLocale(java.util.Locale.US);
        for (int i = 0; i + 1 < params.length; i += 2)
            req.addParameter(params[i], params[i + 1]);
        // The request is passed to Web.env before it is returned.
        Web.env(req);
        return req;
    }

    /** A signed-in session of a user with a role (admin, operator or user). */
    public static MockHttpSession session(String user, String role) {
        MockHttpSession session = new MockHttpSession();
        Web.env(request(session, "user", user, "role", role));
        return session;
    }

    public static Environment env(MockHttpSession session, String... params) {
        return Web.env(request(session, params));
    }

    /**
     * Created and initialised on the first controller call, then reused by all later ones.
     */
    private static DispatcherServlet springs;

    /** A call to /sm/plugins/springs/sfm/scripting/name; the answer's text. */
    public static String controller(MockHttpSession session, String name, String... params) throws Exception {
        if (springs == null) {
            springs = Springs.dispatcher();
            springs.init(new MockServletConfig(new MockServletContext(), "springs"));
        }
        MockHttpServletRequest req = request(session, params);
        // URI, servlet path and path info are all set, so the dispatcher sees /scripting/name as
        // the path within the servlet /plugins/springs/sfm.
        req.setRequestURI("/sm/plugins/springs/sfm/scripting/" + name);
        req.setServletPath("/plugins/springs/sfm");
        req.setPathInfo("/scripting/" + name);
        MockHttpServletResponse resp = new MockHttpServletResponse();
        springs.service(req, resp);
        return resp.getContentAsString();
    }

    public static Map<String, String[]> params(String... kv) {
        // Each value is wrapped in a one-element array, the shape of a servlet parameter map.
        Map<String, String[]> map = new HashMap<String, String[]>();
        for (int i = 0; i + 1 < kv.length; i += 2)
            map.put(kv[i], new String[] {kv[i + 1]});
        return map;
    }

    public static void sql(String statement, Object... values) throws Exception {
        java.sql.PreparedStatement ps = DBManager.getInstance().prepareStatement("ccsfdb", statement);
        // JDBC parameters are numbered from 1, hence i + 1.
        for (int i = 0; i < values.length; i++)
            ps.setObject(i + 1, values[i]);
        ps.execute();
        ps.close();
    }

    public static String value(String query, Object... values) throws Exception {
        java.sql.PreparedStatement ps = DBManager.getInstance().prepareStatement("ccsfdb", query);
        for (int i = 0; i < values.length; i++)
            ps.setObject(i + 1, values[i]);
        java.sql.ResultSet rs = ps.executeQuery();
        // Only the first column of the first row is read; no rows gives null, which tests use to
        // check that a row is gone.
        String v = rs.next() ? rs.getString(1) : null;
        ps.close();
        return v;
    }
}
