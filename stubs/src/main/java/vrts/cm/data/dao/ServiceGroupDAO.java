// Stand-in for the management server's class vrts.cm.data.dao.ServiceGroupDAO: only the members the plug-ins call.

package vrts.cm.data.dao;

import java.util.List;
import java.util.Locale;

public class ServiceGroupDAO {
    public int getSGStateOnRemoteCluster(String text1, String text2, Locale locale) {
        throw new UnsupportedOperationException("stand-in: ServiceGroupDAO.getSGStateOnRemoteCluster not written yet");
    }

    public List<String> getSystemListWhereServiceGroupCanGoOffline(String text, Locale locale) {
        throw new UnsupportedOperationException("stand-in: ServiceGroupDAO.getSystemListWhereServiceGroupCanGoOffline not written yet");
    }

    public List<String> getSystemListWhereServiceGroupCanGoOnline(String text, Locale locale) {
        throw new UnsupportedOperationException("stand-in: ServiceGroupDAO.getSystemListWhereServiceGroupCanGoOnline not written yet");
    }
}
