/*
 * Pushes one script file to a set of hosts through a distribution client, passes the command-line
 * arguments along, and has it run there. It then polls the distribution result every five seconds
 * for up to five minutes. Through ScriptingQueries it saves a pending row per queued host, a
 * result row per finished host, and failed rows for hosts still busy at timeout. It then marks the
 * instance COMPLETED. The CMS version selects either the platform XDistClient/PushFileRequest pair
 * or the scripting module's ScriptXDistClient/ScriptPushFileRequest pair. getIDfromMap maps host
 * names from the responses back to the host IDs used in the saved rows.
 */
package vrts.cm.scripting.exec;

import java.io.File;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vrts.cm.common.SFMUserUtility;
import vrts.cm.scripting.query.ScriptingQueries;
import vrts.cm.scripting.util.OtherUtils;
import vrts.cm.scripting.xdist.ScriptDistributeRequest;
import vrts.cm.scripting.xdist.ScriptPushFileRequest;
import vrts.cm.scripting.xdist.ScriptXDistClient;
import vrts.ob.ci.utils.XError;
import vrts.ob.ci.xportal.vss.utils.UserInfo;
import vrts.ob.ci.xportal.xdist.DistributeRequest;
import vrts.ob.ci.xportal.xdist.PushFileRequest;
import vrts.ob.ci.xportal.xdist.XDistClient;
import vrts.ob.web.core.utils.SMLogManager;

/**
 * Class to do the actual upload of scripts and then execute it.
 */
public class ScriptOperations {
    private static Logger m_logger = SMLogManager.getLogger("vrts.ob.ci.utils");

    /**
     * targetMap maps host ID to host name, and its values are the push targets. postScriptCmd must
     * be a JSON object whose key is a shell name holding an object with a cmd_line string.
     */
    public Map<String, String> pushAndExecuteScripts(String instanceId, Timestamp startTime, String primaryMasterID, Map<String, String> targetMap,
            String scriptFile, String scriptPath, String postScriptCmd, Locale locale) throws JSONException, XError, SQLException {
        // A version of 3.5 takes the script-module branch and 4.0 or above takes the platform
        // branch. Only that branch's client and request are created, so each later use tests
        // is40CS again before touching them.
        boolean is40CS = OtherUtils.getNumericCMSVersion() >= 4.0f;
        UserInfo userinfo = new UserInfo(SFMUserUtility.getInstance().getAdminCredential());
        // The push ID is the script's file name followed by the current milliseconds, e.g.
        // "run.sh" at 12345 ms gives "run.sh12345".
        String fpid = new File(scriptFile).getName() + System.currentTimeMillis();
        ScriptXDistClient scriptXdistc = null;
        XDistClient cmsXdistc = null;
        ScriptPushFileRequest scriptPushFileReq = null;
        PushFileRequest cmsPushFileReq = null;

        if (is40CS) {
            cmsXdistc = new XDistClient(userinfo, primaryMasterID, locale);
            // Both branches set the same options: mode 755, overwrite, execute after push, JSON
            // output, no host-list check and a ttl of 300.
            cmsPushFileReq = new PushFileRequest(fpid, "vxss:///sfm_admin//", new ArrayList<String>(targetMap.values()), scriptFile, scriptPath);
            cmsPushFileReq.addPushFileParameter(PushFileRequest.PARAMS_KEY.permission, "755");
            cmsPushFileReq.addPushFileParameter(PushFileRequest.PARAMS_KEY.overwrite, "1");
            cmsPushFileReq.addPushFileParameter(PushFileRequest.PARAMS_KEY.exec, "1");
            cmsPushFileReq.addPushFileParameter(PushFileRequest.PARAMS_KEY.format, "json");
            cmsPushFileReq.addDistReqParameter(DistributeRequest.CMD_PARAMS_KEY.no_hostlist_check, "1");
            cmsPushFileReq.addDistReqParameter(DistributeRequest.CMD_PARAMS_KEY.ttl, Integer.toString(300));
        } else {
            scriptXdistc = new ScriptXDistClient(userinfo, primaryMasterID, locale);
            scriptPushFileReq = new ScriptPushFileRequest(fpid, "vxss:///sfm_admin//", new ArrayList(targetMap.values()), scriptFile, scriptPath);
            scriptPushFileReq.addPushFileParameter(ScriptPushFileRequest.PARAMS_KEY.permission, "755");
            scriptPushFileReq.addPushFileParameter(ScriptPushFileRequest.PARAMS_KEY.overwrite, "1");
            scriptPushFileReq.addPushFileParameter(ScriptPushFileRequest.PARAMS_KEY.exec, "1");
            scriptPushFileReq.addPushFileParameter(ScriptPushFileRequest.PARAMS_KEY.format, "json");
            scriptPushFileReq.addDistReqParameter(ScriptDistributeRequest.CMD_PARAMS_KEY.no_hostlist_check, "1");
            scriptPushFileReq.addDistReqParameter(ScriptDistributeRequest.CMD_PARAMS_KEY.ttl,
                    Integer.toString(300));
        }

        //add the argv param if present
        JSONObject postopcmd = new JSONObject(postScriptCmd);
        // Only the first key the iterator returns is read as the shell name.
        String shellname = (String) postopcmd.keys().next();
        String cmdline = postopcmd.getJSONObject(shellname).getString("cmd_line");
        // Splits cmd_line on whitespace. The first token is dropped and the rest become a JSON
        // array of quoted strings. For example, "run.sh -v a" gives argv ["-v","a"], while a
        // one-token cmd_line adds no argv parameter. An argument containing spaces is split into
        // several tokens.
        StringTokenizer strtk = new StringTokenizer(cmdline);
        int nt = strtk.countTokens();
        if (nt > 1) {
            strtk.nextToken();
            String argv = "[";
            boolean firstval = true;
            while (strtk.hasMoreTokens()) {
                if (!firstval) {
                    argv += ",";
                } else {
                    firstval = false;
                }
                argv += JSONObject.quote(strtk.nextToken());
            }
            argv += "]";
            if (is40CS)
                cmsPushFileReq.addPushFileParameter(PushFileRequest.PARAMS_KEY.argv, argv);
            else
                scriptPushFileReq.addPushFileParameter(ScriptPushFileRequest.PARAMS_KEY.argv, argv);
        }

        m_logger.info("Pushing and executing script: " + scriptFile + " to hosts " + targetMap.values());

        // The push is sent once; the loop below only reads its progress.
        if (is40CS)
            cmsXdistc.pushFile(cmsPushFileReq);
        else
            scriptXdistc.pushFile(scriptPushFileReq);

        long start = System.currentTimeMillis();
        // These sets keep pending and result rows to one save per host across the repeated polls.
        Set<String> updatedhosts = new HashSet<String>();
        Set<String> queuedHosts = new HashSet<String>();

        do {
            JSONObject jo = null;
            if (is40CS) {
                // Each response is expected to carry running, queued and results arrays. A missing
                // key makes get throw JSONException, which leaves the method before the instance
                // status is set.
                jo = cmsXdistc.getResult(cmsPushFileReq);
            } else {
                jo = scriptXdistc.getResult(scriptPushFileReq);
            }
            JSONArray running = (JSONArray) jo.get("running");
            JSONArray queued = (JSONArray) jo.get("queued");
            JSONArray results = (JSONArray) jo.get("results");
            // A failure while saving pending rows is only logged, so polling and result saving
            // continue.
            try {
                for (int i = 0; i < queued.length(); i++) {
                    String host = (String) queued.get(i);
                    if (!queuedHosts.contains(host)) {
                        ScriptingQueries.savePendingStatus(instanceId, getIDfromMap(host, targetMap), host, startTime);
                        queuedHosts.add(host);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                m_logger.warning(e.getMessage());
            }
            // The result row is saved only the first time a host appears. The log lines are
            // written on every poll in which the host appears in results.
            for (int i = 0; i < results.length(); i++) {
                JSONObject obj = (JSONObject) results.get(i);
                String host = obj.getString("hostname");
                if (!updatedhosts.contains(host)) {
                    ScriptingQueries.saveResults(instanceId, getIDfromMap(host, targetMap), obj.toString(), startTime);
                    updatedhosts.add(host);
                }
                m_logger.info("Host:" + host + " exitcode:" + obj.getInt("exitcode") + " stdout:" + obj.getString("stdout") + " stderr: "
                        + obj.getString("stderr"));
                System.out.println("Host:" + host + " exitcode:" + obj.getInt("exitcode") + " stdout:" + obj.getString("stdout") + " stderr: "
                        + obj.getString("stderr"));
            }
            // The loop ends normally once no host is running or queued. Any host reported in
            // results has already been saved above.
            if (running.length() == 0 && queued.length() == 0) {
                m_logger.info("Completed Push. Push file response: " + jo.toString());
                break;
            }
            // Under 300000 ms the loop waits 5 s and polls again, which gives at most about 60
            // polls.
            if (System.currentTimeMillis() - start < 300000L) {
                try {
                    Thread.sleep(5 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // Restores the interrupt flag and stops polling. Execution still falls through
                    // to mark the instance COMPLETED.
                    Thread.currentThread().interrupt();
                    break;
                }
            } else {
                // At timeout, every host still running or queued gets a failed row, even a host
                // that already has a pending row.
                m_logger.info("Timeout Reached. Push file response: " + jo.toString());
                // update all the queued and running hosts as failed
                try {
                    for (int i = 0; i < running.length(); i++) {
                        String host = (String) running.get(i);
                        ScriptingQueries.saveFailedStatus(instanceId, getIDfromMap(host, targetMap), host, startTime);
                    }
                    for (int i = 0; i < queued.length(); i++) {
                        String host = (String) queued.get(i);
                        ScriptingQueries.saveFailedStatus(instanceId, getIDfromMap(host, targetMap), host, startTime);
                        queuedHosts.add(host);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    m_logger.warning(e.getMessage());
                }
                break;
            }
        } while (true);
        // set the final status of the script execution
        ScriptingQueries.setInstanceStatus(instanceId, ScriptExecutionState.COMPLETED);
        Map<String, String> returnMap = new HashMap<String, String>();

        return returnMap;
    }

    /**
     * Method to return the ID corresponding to the host name from the map
     *
     * @param host
     *            host name
     * @param map
     *            map of host ID to host name
     * @return id of the host, or the host name itself if not found
     */
    private String getIDfromMap(String host, Map<String, String> map) {
        // Scans the entries one by one and returns the key of the first entry whose value equals
        // host. If several IDs share a host name, the one returned depends on the map's iteration
        // order.
        Set<Map.Entry<String, String>> entrySet = map.entrySet();
        for (Map.Entry<String, String> entry : entrySet) {
            if (entry.getValue().equals(host)) {
                return entry.getKey();
            }
        }
        m_logger.warning("Could not find host ID corresponding to " + host);
        // could not find. return the hostname itself
        return host;
    }

    /**
     * Util class to store the result from individual hosts
     */
    class ScriptResult {
        String hostname;
        int exitCode;
        String stdout;
        String stderr;

        /**
         * The fields correspond to the hostname, exitcode, stdout and stderr keys read from each
         * results entry.
         */
        public ScriptResult(String hostname, int exitCode, String stdout, String stderr) {
            this.hostname = hostname;
            this.exitCode = exitCode;
            this.stdout = stdout;
            this.stderr = stderr;
        }
    }
}
