// Stand-in for the management server's class vrts.cm.data.bean.server.RemoteCluster: only the members the plug-ins call.

package vrts.cm.data.bean.server;

public class RemoteCluster {
    public String getName() {
        throw new UnsupportedOperationException("stand-in: RemoteCluster.getName not written yet");
    }
}
