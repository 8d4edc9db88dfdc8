// Stand-in for the management server's class vrts.ob.ci.xportal.xdist.DistributeRequest: only the members the plug-ins call.

package vrts.ob.ci.xportal.xdist;

public class DistributeRequest {
    public enum CMD_PARAMS_KEY {
        no_hostlist_check, ttl;
    }
}
