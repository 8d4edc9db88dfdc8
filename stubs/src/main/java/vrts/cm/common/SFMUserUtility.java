// Stand-in for the management server's class vrts.cm.common.SFMUserUtility: the credentials of the server's own accounts,
// which it hands to agent requests (here the account names; ManagedHosts needs no credential).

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
