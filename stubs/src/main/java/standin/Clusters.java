// Part of the management server stand-in: the clusters' group commands (hagrp -online/-offline/-switch). The
// command line goes to the first of the given nodes through standin.ManagedHosts (as the text its shell echoes:
// this machine runs no cluster); when that succeeds the group's state changes in the host database as the cluster
// would report it (SF_VIEW_SG_SYSTEM_R per system, SF_VIEW_UI_SERVICEGROUP.STATE for the group). The answer is
// the server's: {"JOB":{"FABRICATE":1,"OUTPUT":"[command]"}} then {"RESULT":{..."OUTPUT":[{OUTPUT,RETURN_CODE}]}}.
package standin;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Clusters {
    private Clusters() {
    }

    /**
     * Runs hagrp op (-online, -offline or -switch) for the group of that name in the cluster, on any of the nodes
     * (in clusterName when given, a remote cluster of a global group).
     */
    public static String hagrp(String op, String group, String clusterId, String clusterName, boolean force,
            List<String> nodes) {
        String command = "hagrp " + op + " " + group + " -any" + (force ? " -force" : "")
                + (clusterName == null ? "" : " -clus " + clusterName);
        int code;
        String output;
        try {
            if (nodes == null || nodes.isEmpty())
                throw new IllegalStateException("V-16-1-10446 No node of the cluster is reachable");
            ManagedHosts.Result r = ManagedHosts.run(nodes.get(0), "echo '" + command.replace("'", "'\\''") + "'");
            code = r.exitCode;
            output = (r.stdout + r.stderr).trim();
            if (code == 0)
                output = change(op, group, clusterId, clusterName);
        } catch (Exception e) {
            code = 1;
            output = e.getMessage();
        }
        try {
            JSONObject job = new JSONObject().put("FABRICATE", 1).put("OUTPUT", new JSONArray().put(command).toString());
            JSONObject out = new JSONObject().put("OUTPUT", output).put("RETURN_CODE", code);
            JSONObject result = new JSONObject().put("RETURNCODE", code).put("ERROR", code == 0 ? "" : output)
                    .put("OUTPUT", new JSONArray().put(out));
            return new JSONObject().put("JOB", job) + "\n" + new JSONObject().put("RESULT", result);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String change(String op, String group, String clusterId, String clusterName) {
        List<String[]> g = HostDb.rows("SELECT ID, HC_ID FROM HABDBSYNC.SF_VIEW_UI_SERVICEGROUP WHERE NAME=? AND HC_ID=?",
                group, clusterId);
        if (g.isEmpty())
            throw new IllegalStateException("V-16-1-40131 Group " + group + " does not exist");
        String sgId = g.get(0)[0];
        String where = clusterName == null ? "C.ID = ?" : "C.NAME = ?";
        String cluster = clusterName == null ? clusterId : clusterName;
        String inCluster = " AND HOST_ID IN (SELECT H.ID FROM HABDBSYNC.SF_VIEW_HOST_R H JOIN HABDBSYNC.SF_VIEW_CLUSTER_R C"
                + " ON C.ID = H.HC_ID WHERE " + where + " AND H.STATUS = 'UP')";
        String message;
        if (op.equals("-offline")) {
            HostDb.update("UPDATE HABDBSYNC.SF_VIEW_SG_SYSTEM_R SET STATE = 0 WHERE SG_ID = ? AND STATE IN (1, 2, 5)"
                    + inCluster, sgId, cluster);
            message = "Group " + group + " is offline";
        } else {
            if (op.equals("-switch"))
                HostDb.update("UPDATE HABDBSYNC.SF_VIEW_SG_SYSTEM_R SET STATE = 0 WHERE SG_ID = ? AND STATE IN (1, 2, 5)", sgId);
            List<String> free = HostDb.column("SELECT HOST_ID FROM HABDBSYNC.SF_VIEW_SG_SYSTEM_R WHERE SG_ID = ? AND STATE = 0"
                    + inCluster + " ORDER BY HOST_ID", sgId, cluster);
            if (free.isEmpty())
                throw new IllegalStateException("V-16-1-10165 Group " + group + " cannot be brought online on any system");
            HostDb.update("UPDATE HABDBSYNC.SF_VIEW_SG_SYSTEM_R SET STATE = 1 WHERE SG_ID = ? AND HOST_ID = ?", sgId, free.get(0));
            message = "Group " + group + " is online on " + HostDb.column("SELECT NAME FROM HABDBSYNC.SF_VIEW_HOST_R WHERE ID = ?",
                    free.get(0)).get(0);
        }
        HostDb.update("UPDATE HABDBSYNC.SF_VIEW_UI_SERVICEGROUP SET STATE = (SELECT CASE WHEN MAX(CASE WHEN S.STATE = 1 THEN 1"
                + " ELSE 0 END) = 1 THEN 1 ELSE COALESCE(MAX(S.STATE), 0) END FROM HABDBSYNC.SF_VIEW_SG_SYSTEM_R S"
                + " JOIN HABDBSYNC.SF_VIEW_HOST_R H ON H.ID = S.HOST_ID WHERE S.SG_ID = ? AND H.HC_ID = ?) WHERE ID = ?",
                sgId, clusterId, sgId);
        return message;
    }

    /** The nodes the invocation names, of the first cluster it names. */
    public static List<String> nodes(java.util.Map clusterHosts) {
        if (clusterHosts == null || clusterHosts.isEmpty())
            return new ArrayList<String>();
        Object nodes = clusterHosts.values().iterator().next();
        return nodes == null ? new ArrayList<String>() : new ArrayList<String>((List<String>) nodes);
    }
}
