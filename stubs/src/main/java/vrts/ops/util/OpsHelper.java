// Stand-in for the management server's class vrts.ops.util.OpsHelper: only the members the plug-ins call.

package vrts.ops.util;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import vrts.cm.data.bean.server.RemoteCluster;

public class OpsHelper {
    public static List<RemoteCluster> getHealthyRemoteClusters(String text, Locale locale) {
        throw new UnsupportedOperationException("stand-in: OpsHelper.getHealthyRemoteClusters not written yet");
    }

    public static Map<String,List<String>> retainHostsPerHealthyRemoteCluster(Map map, List list) {
        throw new UnsupportedOperationException("stand-in: OpsHelper.retainHostsPerHealthyRemoteCluster not written yet");
    }
}
