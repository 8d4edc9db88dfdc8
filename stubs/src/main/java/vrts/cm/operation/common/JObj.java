// Stand-in for the management server's class vrts.cm.operation.common.JObj: a JSON object of a server script's
// answer; getJObjs() gives the objects of its OUTPUT list (a command's output and return code per host).
package vrts.cm.operation.common;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JObj {
    private final JSONObject json;

    public JObj(JSONObject json) {
        this.json = json;
    }

    public int getInt(String key) {
        return json.optInt(key);
    }

    public List getJObjs() {
        List<JObj> objects = new ArrayList<JObj>();
        JSONArray list = json.optJSONArray("OUTPUT");
        for (int i = 0; list != null && i < list.length(); i++)
            objects.add(new JObj(list.optJSONObject(i)));
        return objects;
    }

    public String getString(String key) {
        return json.optString(key);
    }
}
