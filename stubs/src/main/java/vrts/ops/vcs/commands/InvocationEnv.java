// Stand-in for the management server's class vrts.ops.vcs.commands.InvocationEnv: only the members the plug-ins call.

package vrts.ops.vcs.commands;

import java.util.Locale;
import java.util.Map;
import vrts.ob.ci.xportal.vss.utils.UserInfo;

public class InvocationEnv {
    private UserInfo userInfo;
    private Map clusterHosts;
    private Locale locale;
    private String userName;

    public InvocationEnv(UserInfo userInfo, Map clusterHosts, Locale locale) {
        this.userInfo = userInfo;
        this.clusterHosts = clusterHosts;
        this.locale = locale;
    }

    public Map getClusterHosts() {
        return clusterHosts;
    }

    public Locale getLocale() {
        return locale;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
