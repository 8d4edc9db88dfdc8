// Stand-in for the management server's class vrts.ob.ci.xportal.xdist.DistributeRequest: a request the server's
// distributor (xdist) runs on a list of managed hosts, with its parameters (time to live, host list check).
package vrts.ob.ci.xportal.xdist;

import java.util.HashMap;
import java.util.Map;

public class DistributeRequest {
    public enum CMD_PARAMS_KEY {
        no_hostlist_check, ttl;
    }

    private final Map<CMD_PARAMS_KEY, String> distParams = new HashMap<CMD_PARAMS_KEY, String>();

    public void addDistReqParameter(CMD_PARAMS_KEY key, String value) {
        distParams.put(key, value);
    }

    public String getDistReqParameter(CMD_PARAMS_KEY key) {
        return distParams.get(key);
    }
}
