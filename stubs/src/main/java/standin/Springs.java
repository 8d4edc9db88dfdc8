// Part of the management server stand-in: the plug-ins' Spring controllers at /sm/plugins/springs/sfm/<plug-in>/<name>:
// a DispatcherServlet over a StaticWebApplicationContext whose SimpleUrlHandlerMapping maps
// /<plug-in>/* to the plug-in's MultiActionController, which runs its method "handle" + <Name> (first letter upper-cased).
package standin;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.MutablePropertyValues;
import org.springframework.util.StringUtils;
import org.springframework.web.context.support.StaticWebApplicationContext;
import org.springframework.web.servlet.DispatcherServlet;
import org.springframework.web.servlet.handler.SimpleUrlHandlerMapping;
import org.springframework.web.servlet.mvc.multiaction.InternalPathMethodNameResolver;

public final class Springs {
    /** URL path of the controllers under the context. */
    public static final String PATH = "/plugins/springs/sfm";
    /** Plug-in name in the URL -> its controller class. */
    static final Map<String, String> CONTROLLERS = new LinkedHashMap<String, String>();
    static {
        CONTROLLERS.put("installer", "vrts.cm.installer.controller.InstallerController");
        CONTROLLERS.put("scripting", "vrts.cm.scripting.controller.ScriptingController");
    }

    private Springs() {
    }

    /** "uploadFile" -> "handleUploadFile". */
    public static class MethodNameResolver extends InternalPathMethodNameResolver {
        public MethodNameResolver() {
            setPrefix("handle");
        }

        protected String postProcessHandlerMethodName(String methodName) {
            return super.postProcessHandlerMethodName(StringUtils.capitalize(methodName));
        }
    }

    /** The dispatcher of every controller whose class is on the class path; mapped to PATH + "/*". */
    public static DispatcherServlet dispatcher() {
        StaticWebApplicationContext context = new StaticWebApplicationContext();
        Map<String, String> urls = new HashMap<String, String>();
        for (Map.Entry<String, String> e : CONTROLLERS.entrySet()) {
            Class<?> type;
            try {
                type = Class.forName(e.getValue());
            } catch (ClassNotFoundException missing) {
                continue;
            }
            MutablePropertyValues properties = new MutablePropertyValues();
            properties.add("methodNameResolver", new MethodNameResolver());
            context.registerSingleton(e.getKey(), type, properties);
            urls.put("/" + e.getKey() + "/*", e.getKey());
        }
        MutablePropertyValues mapping = new MutablePropertyValues();
        mapping.add("mappings", urls);
        context.registerSingleton("urlMapping", SimpleUrlHandlerMapping.class, mapping);
        return new DispatcherServlet(context) {
            /** The session's environment is given the current request first, as on every console route. */
            protected void doService(HttpServletRequest request, HttpServletResponse response) throws Exception {
                Web.env(request);
                super.doService(request, response);
            }
        };
    }
}
