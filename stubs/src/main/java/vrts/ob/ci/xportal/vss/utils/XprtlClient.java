// Stand-in for the management server's class vrts.ob.ci.xportal.vss.utils.XprtlClient: requests to the server's
// own scripts (/admin/cgi-bin/sfme.pl) are answered by standin.ServerScripts from the host database, the agent
// requests (/agent/..., /pub/...) by standin.Agents, the distributor's (/admin/cgi-bin/xdist.pl/...) by the
// xdist.XDistClient stand-in.

package vrts.ob.ci.xportal.vss.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import standin.ServerScripts;
import vrts.ob.ci.xportal.xdist.PushFileRequest;
import vrts.ob.ci.xportal.xdist.XDistClient;

public class XprtlClient {
    private static final String XDIST = "/admin/cgi-bin/xdist.pl/";
    private static final String PUSH_FILE = "/admin/cgi-bin/push_file.pl";

    public XprtlClient(UserInfo userInfo) {
    }

    public String httpGet(String host, String uri, HashMap headers, HashMap params, Locale locale) throws XprtlClientError {
        if (ServerScripts.SFME.equals(uri))
            return ServerScripts.sfme(params);
        if (uri.startsWith("/agent/") || uri.startsWith("/pub/"))
            return standin.Agents.get(host, uri, params);
        throw new UnsupportedOperationException("stand-in: XprtlClient.httpGet " + uri + " not written yet");
    }

    /** The server's distributor script, xdist.pl (run, results, delete, pause, resume), handed on to XDistClient. */
    public String httpPost(String host, String uri, Object headers, HashMap params, Locale locale) throws XprtlClientError {
        if (!uri.startsWith(XDIST))
            throw new UnsupportedOperationException("stand-in: XprtlClient.httpPost " + uri + " not written yet");
        XDistClient xdist = new XDistClient(null, host, locale);
        String operation = uri.substring(XDIST.length());
        String id = (String) params.get("id");
        try {
            if ("run".equals(operation)) {
                xdist.pushFile(pushFileRequest(params));
                return id;
            }
            if ("results".equals(operation))
                return xdist.getResult(new PushFileRequest(id, null, new ArrayList<String>(), null, null)).toString();
        } catch (JSONException e) {
            throw new XprtlClientError(e.toString());
        }
        if ("delete".equals(operation))
            return xdist.deleteRequest(id);
        if ("pause".equals(operation))
            return xdist.pauseRequests((String) params.get("host"));
        if ("resume".equals(operation))
            return xdist.resumeRequests((String) params.get("host"));
        throw new XprtlClientError("xdist.pl: no operation " + operation);
    }

    public JSONObject httpPostToSeekJSONObject(String host, String uri, Object headers, HashMap params, Locale locale) throws XprtlClientError {
        try {
            return new JSONObject(httpPost(host, uri, headers, params, locale));
        } catch (JSONException e) {
            throw new XprtlClientError(e.toString());
        }
    }

    /**
     * A distributed push_file.pl: hostlist "h1,h2"; xprtlc_opts ["-u",user,"-f","data=@<local file>",
     * {"destfile":..,"permission":..,"force":..,"exec":..,"argv":..,"format":..}].
     */
    private static PushFileRequest pushFileRequest(HashMap params) throws JSONException {
        if (!PUSH_FILE.equals(params.get("uri")))
            throw new UnsupportedOperationException("stand-in: xdist.pl run " + params.get("uri") + " not written yet");
        JSONArray opts = new JSONArray((String) params.get("xprtlc_opts"));
        String user = null, local = null;
        JSONObject push = new JSONObject();
        for (int i = 0; i < opts.length(); i++) {
            if ("-u".equals(opts.opt(i)))
                user = opts.getString(i + 1);
            else if ("-f".equals(opts.opt(i)))
                local = opts.getString(i + 1).replaceFirst("^data=@", "");
            else if (opts.opt(i) instanceof JSONObject)
                push = opts.getJSONObject(i);
        }
        PushFileRequest request = new PushFileRequest((String) params.get("id"), user,
                new ArrayList<String>(Arrays.asList(((String) params.get("hostlist")).split(","))), local, push.getString("destfile"));
        for (PushFileRequest.PARAMS_KEY key : PushFileRequest.PARAMS_KEY.values()) {
            String value = push.optString(key == PushFileRequest.PARAMS_KEY.overwrite ? "force" : key.name(), null);
            if (value != null)
                request.addPushFileParameter(key, value);
        }
        return request;
    }
}
