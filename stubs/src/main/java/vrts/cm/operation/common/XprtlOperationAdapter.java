// Stand-in for the management server's class vrts.cm.operation.common.XprtlOperationAdapter: a request to a
// server script; the stand-in answers the ones the plug-ins send (see the subclasses) from the host database.
package vrts.cm.operation.common;

import java.util.LinkedHashMap;
import java.util.Map;

public class XprtlOperationAdapter {
    protected final Map<String, String> parameters = new LinkedHashMap<String, String>();
    private ResultObj result;

    /** The answer to the request, {"RESULT":{"RETURNCODE":n,"ERROR":"...","OUTPUT":...}}. */
    protected String answer() {
        return "{\"RESULT\":{\"RETURNCODE\":1,\"ERROR\":\"no such request\"}}";
    }

    public ResultObj getResultObject() {
        return result;
    }

    public void sendRequest(boolean flag) {
        result = new ResultObj(answer());
    }
}
