// Stand-in for the management server's class vrts.cm.data.dao.HostDAO (its name is not known): managed hosts.
package vrts.cm.data.dao;

import java.util.List;

import standin.HostDb;

public class HostDAO {
    /** The ids of the group's systems. */
    public List<String> getHostIdsForSG(String sgId, Object filter) {
        return HostDb.column("SELECT HOST_ID FROM HABDBSYNC.SF_VIEW_SG_SYSTEM_R WHERE SG_ID=? ORDER BY HOST_ID", sgId);
    }

    /** The nodes of a cluster that can run a cluster command: those whose agent reports UP. */
    public List<String> getHostsForVCSOperation(String clusterId) {
        return HostDb.column("SELECT NAME FROM HABDBSYNC.SF_VIEW_HOST_R WHERE HC_ID=? AND STATUS='UP' ORDER BY NAME", clusterId);
    }

    /** The systems of a (remote) cluster, by name or id, where the group is in one of the states. */
    public List<String> getRHostsForSGInStateFromRcluster(String sgId, int[] states, String clusterName) {
        Object[] params = new Object[states.length + 3];
        params[0] = sgId;
        params[1] = clusterName;
        params[2] = clusterName;
        for (int i = 0; i < states.length; i++)
            params[i + 3] = states[i];
        return HostDb.column("SELECT H.NAME FROM HABDBSYNC.SF_VIEW_SG_SYSTEM_R S JOIN HABDBSYNC.SF_VIEW_HOST_R H ON H.ID = S.HOST_ID"
                + " JOIN HABDBSYNC.SF_VIEW_CLUSTER_R C ON C.ID = H.HC_ID WHERE S.SG_ID = ? AND (C.NAME = ? OR C.ID = ?) AND S.STATE IN "
                + HostDb.in(states.length) + " ORDER BY H.NAME", params);
    }
}
