// Stand-in for the management server's class vrts.ob.ci.xportal.vss.utils.UserInfo: only the members the plug-ins call.

package vrts.ob.ci.xportal.vss.utils;

public class UserInfo {
    private String credential;
    private Object first;
    private Object second;
    private boolean flag;

    public UserInfo(String credential) {
        this.credential = credential;
    }

    public UserInfo(Object first, Object second, String credential, boolean flag) {
        this.first = first;
        this.second = second;
        this.credential = credential;
        this.flag = flag;
    }
}
