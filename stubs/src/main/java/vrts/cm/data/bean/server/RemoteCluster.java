// Stand-in for the management server's class vrts.cm.data.bean.server.RemoteCluster: a cluster of the same global
// cluster set.
package vrts.cm.data.bean.server;

public class RemoteCluster {
    private final String name;

    public RemoteCluster(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
