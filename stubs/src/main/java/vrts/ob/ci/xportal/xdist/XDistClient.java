// Stand-in for the management server's class vrts.ob.ci.xportal.xdist.XDistClient: only the members the plug-ins call.

package vrts.ob.ci.xportal.xdist;

import java.util.Locale;
import org.json.JSONObject;
import vrts.ob.ci.xportal.vss.utils.UserInfo;

public class XDistClient {
    public XDistClient(UserInfo userInfo, String text, Locale locale) {
    }

    public JSONObject getResult(PushFileRequest pushFileRequest) {
        throw new UnsupportedOperationException("stand-in: XDistClient.getResult not written yet");
    }

    public void pushFile(PushFileRequest pushFileRequest) {
        throw new UnsupportedOperationException("stand-in: XDistClient.pushFile not written yet");
    }
}
