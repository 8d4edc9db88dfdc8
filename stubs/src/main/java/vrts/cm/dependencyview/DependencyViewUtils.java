// Stand-in for the management server's class vrts.cm.dependencyview.DependencyViewUtils: only the members the plug-ins call.

package vrts.cm.dependencyview;

import vrts.cm.data.bean.server.ServiceGroup;

public class DependencyViewUtils {
    public static String getContextInfo(ServiceGroup serviceGroup) {
        throw new UnsupportedOperationException("stand-in: DependencyViewUtils.getContextInfo not written yet");
    }
}
