// Stand-in for the management server's class vrts.cm.common.SFMUserUtility: only the members the plug-ins call.

package vrts.cm.common;

public class SFMUserUtility {
    public String getAdminCredential() {
        throw new UnsupportedOperationException("stand-in: SFMUserUtility.getAdminCredential not written yet");
    }

    public String getAgentCredential() {
        throw new UnsupportedOperationException("stand-in: SFMUserUtility.getAgentCredential not written yet");
    }

    public static SFMUserUtility getInstance() {
        throw new UnsupportedOperationException("stand-in: SFMUserUtility.getInstance not written yet");
    }

    public String getOperatorCredential() {
        throw new UnsupportedOperationException("stand-in: SFMUserUtility.getOperatorCredential not written yet");
    }
}
