// Stand-in for the management server's class vrts.cm.operation.common.XprtlOperationAdapter: a request to one of
// the server's own scripts, sent through XprtlClient (answered by the stand-in from the host database).
package vrts.cm.operation.common;

import java.util.HashMap;
import java.util.Locale;

import vrts.cm.common.SFMResolveConf;
import vrts.ob.ci.xportal.vss.utils.UserInfo;
import vrts.ob.ci.xportal.vss.utils.XprtlClient;
import vrts.ob.ci.xportal.vss.utils.XprtlClientError;

public class XprtlOperationAdapter {
    protected final HashMap<String, String> parameters = new HashMap<String, String>();
    protected String uri;
    protected String credential;
    private ResultObj result;

    public ResultObj getResultObject() {
        return result;
    }

    public void sendRequest(boolean flag) {
        try {
            String answer = new XprtlClient(new UserInfo(credential)).httpGet(
                    (String) SFMResolveConf.getSFMResolveConf().get("controller"), uri, null, parameters, Locale.getDefault());
            result = new ResultObj(answer);
        } catch (XprtlClientError e) {
            result = new ResultObj("{\"RESULT\":{\"RETURNCODE\":1,\"ERROR\":" + org.json.JSONObject.quote(e.getMessage()) + "}}");
        }
    }
}
