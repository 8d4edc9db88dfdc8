// Stand-in for the management server's class vrts.ob.web.oef.objects.Solution: only the members the plug-ins call.

package vrts.ob.web.oef.objects;

public class Solution {
    private String id;
    private String solutionId;
    private String name;
    private String state;
    private String user;
    private String credentials;
    private String locale;
    private boolean flag1;
    private boolean flag2;

    public Solution(String id, String solutionId, String name, String state, String user, String credentials, String locale, boolean flag1, boolean flag2) {
        this.id = id;
        this.solutionId = solutionId;
        this.name = name;
        this.state = state;
        this.user = user;
        this.credentials = credentials;
        this.locale = locale;
        this.flag1 = flag1;
        this.flag2 = flag2;
    }

    public void setCredentials(String credentials) {
        this.credentials = credentials;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }
}
