// Stand-in for the management server's class vrts.ob.ci.xportal.xdist.XDistClient: the server's distributor, which
// has its controller run a request on each target host and keeps each host's answer. Here every target is this
// machine (standin.ManagedHosts): the pushed file is copied to the host's $VARDIR (a folder per host under the
// temp folder), given its permission and, with exec, run with its arguments. Each host's answer is what xdist
// reports: {hostname, exitcode, stdout, stderr}, stdout being push_file's JSON answer
// {"RESULT":{"RETURNCODE":<wait status: exit code * 256>,"RESULT":{"out":..,"err":..}}}. A paused host's requests
// stay queued until it is resumed. The plug-ins' own xdist posts (XprtlClient, xdist.pl) are handed on to this class.
package vrts.ob.ci.xportal.xdist;

import java.io.File;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.ManagedHosts;
import vrts.ob.ci.xportal.vss.utils.UserInfo;

public class XDistClient {
    private static final Map<String, JSONObject> answers = new ConcurrentHashMap<String, JSONObject>();
    private static final Map<String, PushFileRequest> requests = new ConcurrentHashMap<String, PushFileRequest>();
    private static final Set<String> paused = ConcurrentHashMap.newKeySet();

    private final String controller;

    public XDistClient(UserInfo userInfo, String controller, Locale locale) {
        this.controller = controller;
    }

    /** Runs the request on its hosts, one after the other, but for paused hosts, which stay queued until resumed. */
    public void pushFile(PushFileRequest request) {
        try {
            answers.put(request.getId(), new JSONObject().put("running", new JSONArray())
                    .put("queued", new JSONArray(request.getTargetHosts())).put("results", new JSONArray()));
        } catch (org.json.JSONException never) {
            throw new IllegalStateException(never);
        }
        requests.put(request.getId(), request);
        run(request);
    }

    /** Forgets a request and its answers; the id, or "" when there was none. */
    public String deleteRequest(String id) {
        requests.remove(id);
        return answers.remove(id) == null ? "" : id;
    }

    /** Holds the host's requests queued from now on. */
    public String pauseRequests(String hostName) {
        paused.add(hostName);
        return hostName;
    }

    /** Runs the host's queued requests and those that come. */
    public String resumeRequests(String hostName) {
        paused.remove(hostName);
        for (PushFileRequest request : requests.values())
            run(request);
        return hostName;
    }

    private static synchronized void run(PushFileRequest request) {
        JSONObject answer = answers.get(request.getId());
        if (answer == null)
            return;
        try {
            JSONArray queued = answer.getJSONArray("queued");
            JSONArray still = new JSONArray();
            for (int i = 0; i < queued.length(); i++) {
                String host = queued.getString(i);
                if (paused.contains(host))
                    still.put(host);
                else
                    answer.getJSONArray("results").put(result(request, host));
            }
            answer.put("queued", still);
        } catch (org.json.JSONException never) {
            throw new IllegalStateException(never);
        }
    }

    private static JSONObject result(PushFileRequest request, String host) throws org.json.JSONException {
        JSONObject result = new JSONObject();
        try {
            ManagedHosts.Result r = ManagedHosts.run(host, command(request, host));
            JSONObject output = new JSONObject().put("out", r.stdout).put("err", r.stderr);
            JSONObject answer = new JSONObject().put("RETURNCODE", r.exitCode << 8).put("RESULT", output);
            return result.put("hostname", host).put("exitcode", 0).put("stdout", new JSONObject().put("RESULT", answer).toString())
                    .put("stderr", "");
        } catch (Exception e) {
            return result.put("hostname", host).put("exitcode", 1).put("stdout", "").put("stderr", e.toString());
        }
    }

    /** The hosts still running, those queued, and the answers of those done. */
    public JSONObject getResult(PushFileRequest request) {
        JSONObject answer = answers.get(request.getId());
        if (answer != null)
            return answer;
        try {
            return new JSONObject().put("running", new JSONArray()).put("queued", new JSONArray(request.getTargetHosts()))
                    .put("results", new JSONArray());
        } catch (org.json.JSONException never) {
            throw new IllegalStateException(never);
        }
    }

    /** push_file on the host: copy to $VARDIR, set the permission, and run it with its arguments when exec is 1. */
    static String command(PushFileRequest request, String host) throws Exception {
        File vardir = new File(System.getProperty("java.io.tmpdir"), "sm-vardir/" + host.replaceAll("[^\\w.-]", "_"));
        String dest = request.getDestFile().startsWith("$VARDIR/")
                ? "\"$VARDIR\"/" + quote(request.getDestFile().substring(8)) : quote(request.getDestFile());
        StringBuilder cmd = new StringBuilder("VARDIR=" + quote(vardir.getAbsolutePath()) + "; export VARDIR; mkdir -p \"$VARDIR\" && cp "
                + ("1".equals(request.getPushFileParameter(PushFileRequest.PARAMS_KEY.overwrite)) ? "-f " : "-n ")
                + quote(request.getLocalFile()) + " " + dest);
        String permission = request.getPushFileParameter(PushFileRequest.PARAMS_KEY.permission);
        if (permission != null)
            cmd.append(" && chmod ").append(quote(permission)).append(' ').append(dest);
        if ("1".equals(request.getPushFileParameter(PushFileRequest.PARAMS_KEY.exec))) {
            cmd.append(" && ").append(dest);
            String argv = request.getPushFileParameter(PushFileRequest.PARAMS_KEY.argv);
            JSONArray args = argv == null ? new JSONArray() : new JSONArray(argv);
            for (int i = 0; i < args.length(); i++)
                cmd.append(' ').append(quote(args.getString(i)));
        }
        return cmd.toString();
    }

    private static String quote(String s) {
        return "'" + s.replace("'", "'\\''") + "'";
    }
}
