// Stand-in for the management server's class vrts.cm.common.SFMUserUtility: only the members the plug-ins call.

package vrts.cm.common;

public class SFMUserUtility {
    private static final SFMUserUtility instance = new SFMUserUtility();

    public String getAdminCredential() {
        return "admin";
    }

    public String getAgentCredential() {
        throw new UnsupportedOperationException("stand-in: SFMUserUtility.getAgentCredential not written yet");
    }

    public static SFMUserUtility getInstance() {
        return instance;
    }

    public String getOperatorCredential() {
        throw new UnsupportedOperationException("stand-in: SFMUserUtility.getOperatorCredential not written yet");
    }
}
