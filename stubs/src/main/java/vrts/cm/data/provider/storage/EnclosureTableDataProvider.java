// Stand-in for the management server's class vrts.cm.data.provider.storage.EnclosureTableDataProvider: only the members the plug-ins call.

package vrts.cm.data.provider.storage;

import java.util.HashMap;
import java.util.Vector;
import javax.servlet.http.HttpServletRequest;
import vrts.cm.data.provider.TableDataProvider;
import vrts.ob.web.core.Environment;

public class EnclosureTableDataProvider extends TableDataProvider {
    public EnclosureTableDataProvider(Environment env, int n, HttpServletRequest request, HashMap map, boolean flag, String text, Vector vector) {
        super(env, request, map);
    }
}
