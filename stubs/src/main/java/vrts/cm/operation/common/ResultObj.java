// Stand-in for the management server's class vrts.cm.operation.common.ResultObj: the result object of a server
// script's answer, {"RESULT":{"RETURNCODE":n,"ERROR":"...","OUTPUT":...}}.

package vrts.cm.operation.common;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultObj {
    private final JSONObject result;

    public ResultObj(String text) {
        try {
            JSONObject json = new JSONObject(text);
            result = json.has("RESULT") ? json.getJSONObject("RESULT") : json;
        } catch (JSONException e) {
            throw new IllegalArgumentException("not a result object: " + text, e);
        }
    }

    public String getError() {
        return result.optString("ERROR");
    }

    /** The result's outputs: getJObjs() holds one JObj per entry of OUTPUT when it is a list. */
    public JObj getResult() {
        return new JObj(result);
    }

    public int getRetCode() {
        return result.optInt("RETURNCODE", -1);
    }

    public String getUmi() {
        return result.optString("UMI");
    }
}
