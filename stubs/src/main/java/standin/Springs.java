// Part of the management server stand-in: the server's Spring web context for plug-ins' controllers.
// /sm/plugins/springs/sfm/<plugin>/<name> goes to the plug-in's MultiActionController, method handle<Name>.
package standin;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.catalina.Context;
import org.apache.catalina.startup.Tomcat;
import org.springframework.web.servlet.mvc.multiaction.MultiActionController;
import org.springframework.web.servlet.mvc.multiaction.MethodNameResolver;

public class Springs extends HttpServlet {
    /** Each plug-in's controller class, by the plug-in's name in the URL. */
    static final String[][] CONTROLLERS = {{"scripting", "vrts.cm.scripting.controller.ScriptingController"}};

    private static final String METHOD = "standin.springs.method";
    private static final Map<String, MultiActionController> controllers = new HashMap<String, MultiActionController>();

    static void register(Context ctx) {
        Tomcat.addServlet(ctx, "springs", new Springs());
        ctx.addServletMappingDecoded("/plugins/springs/sfm/*", "springs");
    }

    protected void service(HttpServletRequest req, HttpServletResponse resp) {
        try {
            req.setCharacterEncoding("UTF-8");
            Web.env(req);
            String[] path = req.getPathInfo().substring(1).split("/");
            handle(path[0], path[path.length - 1], req, resp);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A request to /sm/plugins/springs/sfm/plugin/name, as the route hands it on. */
    public static void handle(String plugin, String name, HttpServletRequest req, HttpServletResponse resp)
            throws Exception {
        req.setAttribute(METHOD, "handle" + Character.toUpperCase(name.charAt(0)) + name.substring(1));
        controller(plugin).handleRequest(req, resp);
    }

    private static synchronized MultiActionController controller(String plugin) throws Exception {
        if (!controllers.containsKey(plugin))
            for (String[] c : CONTROLLERS)
                if (c[0].equals(plugin)) {
                    MultiActionController controller = (MultiActionController) Class.forName(c[1]).newInstance();
                    controller.setMethodNameResolver(new MethodNameResolver() {
                        public String getHandlerMethodName(HttpServletRequest request) {
                            return (String) request.getAttribute(METHOD);
                        }
                    });
                    controllers.put(plugin, controller);
                }
        if (controllers.get(plugin) == null)
            throw new IllegalArgumentException("no controller for plug-in " + plugin);
        return controllers.get(plugin);
    }
}
