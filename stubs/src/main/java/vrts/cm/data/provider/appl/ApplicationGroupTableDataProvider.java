// Stand-in for the management server's class vrts.cm.data.provider.appl.ApplicationGroupTableDataProvider: only the members the plug-ins call.

package vrts.cm.data.provider.appl;

import java.util.Map;
import java.util.Vector;
import javax.servlet.http.HttpServletRequest;
import vrts.cm.data.provider.TableDataProvider;
import vrts.ob.web.core.Environment;

public class ApplicationGroupTableDataProvider extends TableDataProvider {
    public ApplicationGroupTableDataProvider(Environment env, int n, HttpServletRequest request, Map map) {
        super(env, request, map);
    }

    public ApplicationGroupTableDataProvider(Environment env, int n, HttpServletRequest request, Map map, boolean flag, Vector vector) {
        super(env, request, map);
    }
}
