// Stand-in for the management server's class vrts.cm.data.query.SGRemoteClusterQueries: the remote clusters of a
// global service group (the other clusters of its cluster's global cluster set). The stand-in's ObjectFactory runs
// the query registered here with the group id as its parameter.
package vrts.cm.data.query;

import vrts.cm.data.bean.factory.ObjectFactory;
import vrts.cm.data.bean.server.SGRemoteCluster;

public class SGRemoteClusterQueries {
    static {
        ObjectFactory.setIdQuery(SGRemoteCluster.class, "SELECT R.ID REMOTE_CLUSTER_ID, CASE R.STATE WHEN 'RUNNING' THEN 1"
                + " WHEN 'FAULTED' THEN 2 ELSE 0 END HC_STATE FROM HABDBSYNC.SF_VIEW_UI_SERVICEGROUP G"
                + " JOIN HABDBSYNC.SF_VIEW_CLUSTER_R L ON L.ID = G.HC_ID JOIN HABDBSYNC.SF_VIEW_CLUSTER_R R"
                + " ON R.GCO = L.GCO AND R.ID <> L.ID WHERE G.ID = ? AND G.SCOPE = 'global' ORDER BY R.ID");
    }

    /** What ObjectFactory.getObjects takes for the remote clusters of the group: the group id. */
    public static String getSGRemoteClusters(String sgId, Object sortBy, Object filterBy, Object range) {
        return sgId;
    }
}
