// Stand-in for the management server's class vrts.cm.data.query.SGRemoteClusterQueries: only the members the plug-ins call.

package vrts.cm.data.query;

public class SGRemoteClusterQueries {
    public static String getSGRemoteClusters(String text, Object object1, Object object2, Object object3) {
        throw new UnsupportedOperationException("stand-in: SGRemoteClusterQueries.getSGRemoteClusters not written yet");
    }
}
