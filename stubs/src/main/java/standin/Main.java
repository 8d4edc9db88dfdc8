// The start of the management server stand-in: boots the host (database, schema scripts, plug-ins) and serves
// the web console on 127.0.0.1 with embedded Tomcat, context /sm, JSPs of every part under /plugins/.
package standin;

import java.io.File;

import org.apache.catalina.WebResourceRoot;
import org.apache.catalina.core.StandardContext;
import org.apache.catalina.startup.Tomcat;
import org.apache.catalina.webresources.DirResourceSet;
import org.apache.catalina.webresources.StandardRoot;

public final class Main {
    private Main() {
    }

    public static void main(String[] args) throws Exception {
        Host.install();
        Host.boot();
        start(Settings.PORT).getServer().await();
    }

    /** Serves the booted host's console on the port (0: a free one; the tests' pages). */
    public static Tomcat start(int port) throws Exception {
        File base = new File("target/tomcat").getAbsoluteFile();
        File webRoot = new File(base, "webroot");
        webRoot.mkdirs();
        Tomcat tomcat = new Tomcat();
        tomcat.setBaseDir(base.getPath());
        tomcat.setHostname("127.0.0.1");
        tomcat.setPort(port);
        tomcat.getConnector().setProperty("address", "127.0.0.1");
        // scripting's links carry a solution's id in braces, which browsers send as they are
        tomcat.getConnector().setProperty("relaxedQueryChars", "{}");
        StandardContext ctx = (StandardContext) tomcat.addWebapp("/sm", webRoot.getPath());
        ctx.setParentClassLoader(Main.class.getClassLoader());
        WebResourceRoot resources = new StandardRoot(ctx);
        File[] parts = new File(".").getAbsoluteFile().listFiles();
        if (parts != null) {
            for (File part : parts) {
                File web = new File(part, "src/main/webapp");
                if (web.isDirectory())
                    resources.addPreResources(new DirResourceSet(resources, "/", web.getPath(), "/"));
            }
        }
        for (String[] install : Host.INSTALLS)
            if (install[3] != null && new File(install[0]).isDirectory())
                resources.addPreResources(new DirResourceSet(resources, install[3], install[0], "/"));
        ctx.setResources(resources);
        HostServlet.register(ctx);
        tomcat.start();
        System.out.println("Management server stand-in on http://127.0.0.1:" + tomcat.getConnector().getLocalPort() + "/sm/");
        return tomcat;
    }
}
