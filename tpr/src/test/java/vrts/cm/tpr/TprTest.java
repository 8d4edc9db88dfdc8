package vrts.cm.tpr;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;

import standin.Components;
import standin.Host;
import standin.Web;
import vrts.cm.data.provider.TableDataProvider;
import vrts.db.pool.dom.DBManager;
import vrts.ob.web.core.Environment;
import vrts.ob.web.schema.datahandler.GenericTableWebDataHandlerAdapter;

/** What the tpr tests share: the host booted once with the example data, signed-in sessions, the console's routes. */
public abstract class TprTest {
    private static boolean loaded;

    protected static synchronized void boot() throws Exception {
        Host.boot();
        if (!loaded) {
            Host.runScript(con(), new InputStreamReader(TprTest.class.getResourceAsStream("/data/tpr-example.sql"),
                    StandardCharsets.UTF_8));
            loaded = true;
        }
    }

    protected static Connection con() throws Exception {
        return DBManager.getInstance().getConnection("");
    }

    /** The query's first row, with the values given as its parameters. */
    protected static ResultSet first(String sql, Object... values) throws Exception {
        PreparedStatement ps = con().prepareStatement(sql);
        for (int i = 0; i < values.length; i++)
            ps.setObject(i + 1, values[i]);
        ResultSet rs = ps.executeQuery();
        rs.next();
        return rs;
    }

    protected static int count(String sql, Object... values) throws Exception {
        return first(sql, values).getInt(1);
    }

    protected static void sql(String sql) throws Exception {
        con().createStatement().execute(sql);
    }

    /** A request of a session signed in as user with role, with the given parameters (name, value, ...). */
    protected static MockHttpServletRequest request(String user, String role, String... params) {
        MockHttpServletRequest req = new MockHttpServletRequest();
        req.setSession(new MockHttpSession());
        req.addPreferredLocale(java.util.Locale.US);
        req.addParameter("user", user);
        req.addParameter("role", role);
        for (int i = 0; i + 1 < params.length; i += 2)
            req.addParameter(params[i], params[i + 1]);
        return req;
    }

    protected static Environment env(MockHttpServletRequest req) {
        return Web.env(req);
    }

    protected static Map<String, String[]> params(String... nameValues) {
        Map<String, String[]> map = new HashMap<String, String[]>();
        for (int i = 0; i + 1 < nameValues.length; i += 2)
            map.put(nameValues[i], new String[] {nameValues[i + 1]});
        return map;
    }

    /** A table component as /sm/component renders it, for the request's parameters. */
    protected static String component(String id, MockHttpServletRequest req) throws Exception {
        Environment env = env(req);
        Map ctx = Web.contextMap(req.getParameterMap());
        return Components.render(id, Web.dataHandler(id, ctx, env), ctx, env, req);
    }

    /** The provider of a table component, made as the console makes it. */
    protected static TableDataProvider provider(String id, MockHttpServletRequest req) throws Exception {
        Environment env = env(req);
        Map ctx = Web.contextMap(req.getParameterMap());
        return (TableDataProvider) ((GenericTableWebDataHandlerAdapter) Web.dataHandler(id, ctx, env))
                .getDataProviderForComponent(id, null, ctx, env, req, 0);
    }
}
