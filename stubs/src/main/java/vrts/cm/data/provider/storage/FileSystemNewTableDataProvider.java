// Stand-in for the management server's class vrts.cm.data.provider.storage.FileSystemNewTableDataProvider: only the members the plug-ins call.

package vrts.cm.data.provider.storage;

import java.util.Map;
import javax.servlet.http.HttpServletRequest;
import vrts.cm.data.provider.TableDataProvider;
import vrts.ob.web.core.Environment;

public class FileSystemNewTableDataProvider extends TableDataProvider {
    public FileSystemNewTableDataProvider(Environment env, int n, HttpServletRequest request, Map map) {
        super(env, request, map);
    }

    public FileSystemNewTableDataProvider(Environment env, int n, HttpServletRequest request, Map map, boolean flag) {
        super(env, request, map);
    }
}
