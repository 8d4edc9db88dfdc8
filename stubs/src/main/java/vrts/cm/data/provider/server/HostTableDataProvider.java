// Stand-in for the management server's class vrts.cm.data.provider.server.HostTableDataProvider: only the members the plug-ins call.

package vrts.cm.data.provider.server;

import java.util.Map;
import java.util.Vector;
import javax.servlet.http.HttpServletRequest;
import vrts.cm.data.provider.TableDataProvider;
import vrts.ob.web.core.Environment;

public class HostTableDataProvider extends TableDataProvider {
    public HostTableDataProvider(Environment env, int n, HttpServletRequest request, Map map, boolean flag, String text, Vector vector) {
        super(env, request, map);
    }
}
