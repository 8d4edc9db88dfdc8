// Stand-in for the management server's class vrts.cm.data.bean.server.Host: only the members the plug-ins call.

package vrts.cm.data.bean.server;

public class Host {
    public String getId() {
        throw new UnsupportedOperationException("stand-in: Host.getId not written yet");
    }

    public String getImageString() {
        throw new UnsupportedOperationException("stand-in: Host.getImageString not written yet");
    }

    public String getName() {
        throw new UnsupportedOperationException("stand-in: Host.getName not written yet");
    }
}
