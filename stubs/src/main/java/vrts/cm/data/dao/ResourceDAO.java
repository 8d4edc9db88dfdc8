// Stand-in for the management server's class vrts.cm.data.dao.ResourceDAO: only the members the plug-ins call.

package vrts.cm.data.dao;

import java.util.List;
import java.util.Locale;
import vrts.cm.data.bean.server.Resource;

public class ResourceDAO {
    public List<Resource> getResourcesForServiceGroup(String text, Object object1, Object object2, Locale locale) {
        throw new UnsupportedOperationException("stand-in: ResourceDAO.getResourcesForServiceGroup not written yet");
    }
}
