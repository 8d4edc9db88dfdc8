// Stand-in for the management server's class vrts.ops.util.SfmeUtils: reads a cluster command's answer, a sequence
// of JSON objects {"JOB":...} (JobObj) and {"RESULT":...} (ResultObj).
package vrts.ops.util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import vrts.cm.operation.common.JobObj;
import vrts.cm.operation.common.ResultObj;

public class SfmeUtils {
    public static List<Object> createJsonObj(String text) {
        List<Object> objects = new ArrayList<Object>();
        JSONTokener tokens = new JSONTokener(text == null ? "" : text);
        try {
            for (char c = tokens.nextClean(); c != 0; c = tokens.nextClean()) {
                if (c != '{')
                    continue;
                tokens.back();
                JSONObject json = (JSONObject) tokens.nextValue();
                if (json.has("JOB"))
                    objects.add(new JobObj(json.getJSONObject("JOB")));
                else if (json.has("RESULT"))
                    objects.add(new ResultObj(json.toString()));
            }
        } catch (JSONException e) {
            // what follows the last object is no JSON
        }
        return objects;
    }

    public static boolean isFabricateJob(JobObj jobObj) {
        return jobObj.isFabricate();
    }
}
