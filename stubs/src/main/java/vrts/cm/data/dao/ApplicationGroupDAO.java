// Stand-in for the management server's class vrts.cm.data.dao.ApplicationGroupDAO: only the members the plug-ins call.

package vrts.cm.data.dao;

import java.util.List;

public class ApplicationGroupDAO {
    public List<String> getApplicationGroupNames(List<String> list) {
        throw new UnsupportedOperationException("stand-in: ApplicationGroupDAO.getApplicationGroupNames not written yet");
    }
}
