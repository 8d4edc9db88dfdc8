// Stand-in for the management server's class vrts.cm.data.dao.ClusterDAO (its name is not known): clusters.
package vrts.cm.data.dao;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import standin.HostDb;

public class ClusterDAO {
    /** Cluster name to the systems (host names) where the group is in one of the states. */
    public Map<String, List<String>> getClusterHostsForSG(String sgId, int[] states, Locale locale) {
        Object[] params = new Object[states.length + 1];
        params[0] = sgId;
        for (int i = 0; i < states.length; i++)
            params[i + 1] = states[i];
        Map<String, List<String>> map = new LinkedHashMap<String, List<String>>();
        for (String[] row : HostDb.rows("SELECT C.NAME, H.NAME FROM HABDBSYNC.SF_VIEW_SG_SYSTEM_R S"
                + " JOIN HABDBSYNC.SF_VIEW_HOST_R H ON H.ID = S.HOST_ID JOIN HABDBSYNC.SF_VIEW_CLUSTER_R C ON C.ID = H.HC_ID"
                + " WHERE S.SG_ID = ? AND S.STATE IN " + HostDb.in(states.length) + " ORDER BY H.NAME", params)) {
            if (!map.containsKey(row[0]))
                map.put(row[0], new ArrayList<String>());
            map.get(row[0]).add(row[1]);
        }
        return map;
    }
}
