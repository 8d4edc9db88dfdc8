// Stand-in for the management server's class vrts.cm.data.dao.ClusterDAO: only the members the plug-ins call.

package vrts.cm.data.dao;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ClusterDAO {
    public Map<String,List<String>> getClusterHostsForSG(String text, int[] ns, Locale locale) {
        throw new UnsupportedOperationException("stand-in: ClusterDAO.getClusterHostsForSG not written yet");
    }
}
