// Stand-in for the management server's class vrts.cm.common.SFMUserUtility: only the members the plug-ins call.

package vrts.cm.common;

public class SFMUserUtility {
    private static final SFMUserUtility instance = new SFMUserUtility();

    public String getAdminCredential() {
        return "admin";
    }

    public String getAgentCredential() {
        return "agent";
    }

    public static SFMUserUtility getInstance() {
        return instance;
    }

    public String getOperatorCredential() {
        return "operator";
    }
}
