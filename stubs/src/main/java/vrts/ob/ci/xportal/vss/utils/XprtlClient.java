// Stand-in for the management server's class vrts.ob.ci.xportal.vss.utils.XprtlClient: requests to the server's
// own scripts (/admin/cgi-bin/sfme.pl) are answered by standin.ServerScripts from the host database, the agent
// requests (/agent/..., /pub/...) by standin.Agents.

package vrts.ob.ci.xportal.vss.utils;

import java.util.HashMap;
import java.util.Locale;
import org.json.JSONObject;

import standin.ServerScripts;

public class XprtlClient {
    public XprtlClient(UserInfo userInfo) {
    }

    public String httpGet(String host, String uri, HashMap headers, HashMap params, Locale locale) throws XprtlClientError {
        if (ServerScripts.SFME.equals(uri))
            return ServerScripts.sfme(params);
        if (uri.startsWith("/agent/") || uri.startsWith("/pub/"))
            return standin.Agents.get(host, uri, params);
        throw new UnsupportedOperationException("stand-in: XprtlClient.httpGet " + uri + " not written yet");
    }

    public String httpPost(String text1, String text2, Object object, HashMap map, Locale locale) throws XprtlClientError {
        throw new UnsupportedOperationException("stand-in: XprtlClient.httpPost not written yet");
    }

    public JSONObject httpPostToSeekJSONObject(String text1, String text2, Object object, HashMap map, Locale locale) throws XprtlClientError {
        throw new UnsupportedOperationException("stand-in: XprtlClient.httpPostToSeekJSONObject not written yet");
    }
}
