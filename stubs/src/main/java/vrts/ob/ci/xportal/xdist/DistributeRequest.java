// Stand-in for the management server's class vrts.ob.ci.xportal.xdist.DistributeRequest: a request the server's
// distributor (xdist) runs on a list of managed hosts; its parameters (time to live, host list check) are not used here.
package vrts.ob.ci.xportal.xdist;

public class DistributeRequest {
    public enum CMD_PARAMS_KEY {
        no_hostlist_check, ttl;
    }

    public void addDistReqParameter(CMD_PARAMS_KEY key, String value) {
    }
}
