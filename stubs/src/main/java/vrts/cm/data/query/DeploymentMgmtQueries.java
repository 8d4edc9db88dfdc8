// Stand-in for the management server's class vrts.cm.data.query.DeploymentMgmtQueries: only the members the plug-ins call.

package vrts.cm.data.query;

import vrts.cm.data.bean.settings.DeploymentStoreBean;

public class DeploymentMgmtQueries {
    public static DeploymentStoreBean getSolution(String text) {
        throw new UnsupportedOperationException("stand-in: DeploymentMgmtQueries.getSolution not written yet");
    }
}
