// Stand-in for the management server's class vrts.cm.operation.common.WizardUtils: reads a server script's answer.

package vrts.cm.operation.common;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class WizardUtils {
    /** The JSON objects of an answer, in order; each {"RESULT":...} becomes a ResultObj. */
    public static List createJsonObj(StringBuffer answer) {
        List objects = new ArrayList();
        JSONTokener tokens = new JSONTokener(answer.toString());
        try {
            for (char c = tokens.nextClean(); c != 0; c = tokens.nextClean()) {
                if (c != '{')
                    continue;
                tokens.back();
                JSONObject json = (JSONObject) tokens.nextValue();
                if (json.has("RESULT"))
                    objects.add(new ResultObj(json.toString()));
            }
        } catch (JSONException e) {
            // what follows the last object is no JSON
        }
        return objects;
    }

    public static OperationResult process(OperationResult operationResult) {
        return operationResult;
    }
}
