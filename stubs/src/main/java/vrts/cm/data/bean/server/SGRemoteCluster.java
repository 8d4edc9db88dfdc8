// Stand-in for the management server's class vrts.cm.data.bean.server.SGRemoteCluster: only the members the plug-ins call.

package vrts.cm.data.bean.server;

public class SGRemoteCluster {
    public int getHcState() {
        throw new UnsupportedOperationException("stand-in: SGRemoteCluster.getHcState not written yet");
    }

    public String getRemoteClusterId() {
        throw new UnsupportedOperationException("stand-in: SGRemoteCluster.getRemoteClusterId not written yet");
    }
}
