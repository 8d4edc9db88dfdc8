// Stand-in for the management server's class vrts.cm.data.bean.server.SGRemoteCluster: a remote cluster of a
// global service group and that cluster's state (HC_STATE: 1 running, 2 faulted, 0 unknown).
package vrts.cm.data.bean.server;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Locale;

public class SGRemoteCluster {
    private final String remoteClusterId;
    private final int hcState;

    public SGRemoteCluster(ResultSet rs, Locale locale) throws SQLException {
        remoteClusterId = rs.getString("REMOTE_CLUSTER_ID");
        hcState = rs.getInt("HC_STATE");
    }

    public int getHcState() {
        return hcState;
    }

    public String getRemoteClusterId() {
        return remoteClusterId;
    }
}
