// Part of the management server stand-in: the agent requests the plug-ins send through XprtlClient, answered from
// and written to the host database: the domain's host list and host status (/agent/domain/enum, set_host_status)
// and a cluster node's cluster attributes (/pub/cgi-bin/getattr.pl/cluster).
package standin;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import vrts.ob.ci.xportal.vss.utils.XprtlClientError;

public final class Agents {
    private Agents() {
    }

    public static String get(String host, String uri, Map params) throws XprtlClientError {
        try {
            if (uri.equals("/agent/domain/enum")) {
                JSONArray hosts = new JSONArray();
                for (String[] row : HostDb.rows("SELECT ID, NAME, STATUS FROM HABDBSYNC.SF_VIEW_HOST_R ORDER BY ID")) {
                    JSONObject h = new JSONObject();
                    h.put("hostid", row[0]);
                    h.put("name", row[1]);
                    h.put("status", row[2]);
                    hosts.put(h);
                }
                return hosts.toString();
            }
            if (uri.equals("/agent/domain/set_host_status")) {
                int n = HostDb.update("UPDATE HABDBSYNC.SF_VIEW_HOST_R SET STATUS=? WHERE ID=?",
                        "1".equals(params.get("status")) ? "UP" : "DOWN", params.get("id"));
                if (n == 0)
                    throw new XprtlClientError("No host with id " + params.get("id"));
                return "{\"status\":\"OK\"}";
            }
            if (uri.equals("/pub/cgi-bin/getattr.pl/cluster")) {
                List<String[]> rows = HostDb.rows("SELECT C.NAME, C.STATE FROM HABDBSYNC.SF_VIEW_HOST_R H JOIN"
                        + " HABDBSYNC.SF_VIEW_CLUSTER_R C ON C.ID = H.HC_ID WHERE H.NAME = ? AND H.STATUS = 'UP'", host);
                if (rows.isEmpty())
                    throw new XprtlClientError("Host " + host + " does not answer");
                JSONObject attrs = new JSONObject();
                attrs.put("ClusName", rows.get(0)[0]);
                attrs.put("ClusState", rows.get(0)[1]);
                return attrs.toString();
            }
        } catch (org.json.JSONException e) {
            throw new XprtlClientError(e.getMessage());
        }
        throw new XprtlClientError("No agent answers " + uri);
    }
}
