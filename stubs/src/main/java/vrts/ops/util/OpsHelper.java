// Stand-in for the management server's class vrts.ops.util.OpsHelper: the running clusters of a cluster's global
// cluster set (SF_VIEW_CLUSTER_R.GCO).
package vrts.ops.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import standin.HostDb;
import vrts.cm.data.bean.server.RemoteCluster;

public class OpsHelper {
    public static List<RemoteCluster> getHealthyRemoteClusters(String clusterId, Locale locale) {
        List<RemoteCluster> clusters = new ArrayList<RemoteCluster>();
        for (String name : HostDb.column("SELECT R.NAME FROM HABDBSYNC.SF_VIEW_CLUSTER_R L JOIN HABDBSYNC.SF_VIEW_CLUSTER_R R"
                + " ON R.GCO = L.GCO AND R.ID <> L.ID WHERE L.ID = ? AND R.STATE = 'RUNNING' ORDER BY R.NAME", clusterId))
            clusters.add(new RemoteCluster(name));
        return clusters;
    }

    /** The entries (cluster name to hosts) of the clusters in the list. */
    public static Map<String, List<String>> retainHostsPerHealthyRemoteCluster(Map<String, List<String>> hostsPerCluster,
            List<RemoteCluster> clusters) {
        Map<String, List<String>> kept = new LinkedHashMap<String, List<String>>();
        for (RemoteCluster cluster : clusters)
            if (hostsPerCluster.containsKey(cluster.getName()))
                kept.put(cluster.getName(), hostsPerCluster.get(cluster.getName()));
        return kept;
    }
}
