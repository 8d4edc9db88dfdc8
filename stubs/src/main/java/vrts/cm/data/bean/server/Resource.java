// Stand-in for the management server's class vrts.cm.data.bean.server.Resource: only the members the plug-ins call.

package vrts.cm.data.bean.server;

public class Resource {
    public int getFlags() {
        throw new UnsupportedOperationException("stand-in: Resource.getFlags not written yet");
    }

    public String getName() {
        throw new UnsupportedOperationException("stand-in: Resource.getName not written yet");
    }

    public String getType() {
        throw new UnsupportedOperationException("stand-in: Resource.getType not written yet");
    }
}
