// Stand-in for the management server's class vrts.cm.operation.settings.deployment.DeploymentMgmtUtils: the nodes the
// management server runs on; the stand-in server is not an HA cluster, so its one host.
package vrts.cm.operation.settings.deployment;

import java.util.Collections;
import java.util.List;

import vrts.cm.common.SFMResolveConf;

public class DeploymentMgmtUtils {
    public static List getHANodes() {
        return Collections.singletonList(SFMResolveConf.getSFMResolveConf().getCMSHostName());
    }
}
