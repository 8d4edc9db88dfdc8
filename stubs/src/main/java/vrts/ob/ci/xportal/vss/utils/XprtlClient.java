// Stand-in for the management server's class vrts.ob.ci.xportal.vss.utils.XprtlClient: only the members the plug-ins call.

package vrts.ob.ci.xportal.vss.utils;

import java.util.HashMap;
import java.util.Locale;
import org.json.JSONObject;

public class XprtlClient {
    public XprtlClient(UserInfo userInfo) {
    }

    public String httpGet(String text1, String text2, HashMap map1, HashMap map2, Locale locale) throws XprtlClientError {
        if (text2.startsWith("/agent/") || text2.startsWith("/pub/"))
            return standin.Agents.get(text1, text2, map2);
        throw new UnsupportedOperationException("stand-in: XprtlClient.httpGet not written yet");
    }

    public String httpPost(String text1, String text2, Object object, HashMap map, Locale locale) throws XprtlClientError {
        throw new UnsupportedOperationException("stand-in: XprtlClient.httpPost not written yet");
    }

    public JSONObject httpPostToSeekJSONObject(String text1, String text2, Object object, HashMap map, Locale locale) throws XprtlClientError {
        throw new UnsupportedOperationException("stand-in: XprtlClient.httpPostToSeekJSONObject not written yet");
    }
}
