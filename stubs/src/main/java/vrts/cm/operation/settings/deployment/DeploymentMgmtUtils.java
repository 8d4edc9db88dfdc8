// Stand-in for the management server's class vrts.cm.operation.settings.deployment.DeploymentMgmtUtils: only the members the plug-ins call.

package vrts.cm.operation.settings.deployment;

import java.util.List;

public class DeploymentMgmtUtils {
    public static List getHANodes() {
        throw new UnsupportedOperationException("stand-in: DeploymentMgmtUtils.getHANodes not written yet");
    }
}
