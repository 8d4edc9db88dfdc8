// Stand-in for the management server's class vrts.cm.data.dao.HostDAO: only the members the plug-ins call.

package vrts.cm.data.dao;

import java.util.List;

public class HostDAO {
    public List<String> getHostIdsForSG(String text, Object object) {
        throw new UnsupportedOperationException("stand-in: HostDAO.getHostIdsForSG not written yet");
    }

    public List<String> getHostsForVCSOperation(String text) {
        throw new UnsupportedOperationException("stand-in: HostDAO.getHostsForVCSOperation not written yet");
    }

    public List<String> getRHostsForSGInStateFromRcluster(String text1, int[] ns, String text2) {
        throw new UnsupportedOperationException("stand-in: HostDAO.getRHostsForSGInStateFromRcluster not written yet");
    }
}
