// Stand-in for the management server's class vrts.cm.data.bean.server.SGServiceGroup: only the members the plug-ins call.

package vrts.cm.data.bean.server;

public class SGServiceGroup extends ServiceGroup {
    public String getSgRelScope() {
        throw new UnsupportedOperationException("stand-in: SGServiceGroup.getSgRelScope not written yet");
    }

    public String getType() {
        throw new UnsupportedOperationException("stand-in: SGServiceGroup.getType not written yet");
    }
}
