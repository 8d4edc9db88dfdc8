// Stand-in for the management server's class vrts.cm.data.dao.ServiceGroupDAO (its name is not known): where a group can go online or offline,
// and its state on a cluster, from its state on each of its systems (SF_VIEW_SG_SYSTEM_R).
package vrts.cm.data.dao;

import java.util.List;
import java.util.Locale;

import standin.HostDb;

public class ServiceGroupDAO {
    /** The group's state on the named cluster: 1 when online on a system there, else the highest; null if none. */
    public Integer getSGStateOnRemoteCluster(String sgId, String clusterName, Locale locale) {
        List<String> states = HostDb.column("SELECT CASE WHEN MAX(CASE WHEN S.STATE = 1 THEN 1 ELSE 0 END) = 1 THEN 1"
                + " ELSE MAX(S.STATE) END FROM HABDBSYNC.SF_VIEW_SG_SYSTEM_R S JOIN HABDBSYNC.SF_VIEW_HOST_R H ON H.ID = S.HOST_ID"
                + " JOIN HABDBSYNC.SF_VIEW_CLUSTER_R C ON C.ID = H.HC_ID WHERE S.SG_ID = ? AND C.NAME = ?", sgId, clusterName);
        return states.isEmpty() || states.get(0) == null ? null : Integer.valueOf(states.get(0));
    }

    /** Systems, up and in the group's cluster, where it is online, partial or starting. */
    public List<String> getSystemListWhereServiceGroupCanGoOffline(String sgId, Locale locale) {
        return HostDb.column("SELECT H.NAME FROM HABDBSYNC.SF_VIEW_SG_SYSTEM_R S JOIN HABDBSYNC.SF_VIEW_HOST_R H ON H.ID = S.HOST_ID"
                + " JOIN HABDBSYNC.SF_VIEW_UI_SERVICEGROUP G ON G.ID = S.SG_ID WHERE S.SG_ID = ? AND H.HC_ID = G.HC_ID"
                + " AND H.STATUS = 'UP' AND S.STATE IN (1, 2, 5) ORDER BY H.NAME", sgId);
    }

    /** Systems, up and in the group's cluster, where it is offline. */
    public List<String> getSystemListWhereServiceGroupCanGoOnline(String sgId, Locale locale) {
        return HostDb.column("SELECT H.NAME FROM HABDBSYNC.SF_VIEW_SG_SYSTEM_R S JOIN HABDBSYNC.SF_VIEW_HOST_R H ON H.ID = S.HOST_ID"
                + " JOIN HABDBSYNC.SF_VIEW_UI_SERVICEGROUP G ON G.ID = S.SG_ID WHERE S.SG_ID = ? AND H.HC_ID = G.HC_ID"
                + " AND H.STATUS = 'UP' AND S.STATE = 0 ORDER BY H.NAME", sgId);
    }
}
