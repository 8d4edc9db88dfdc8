// Stand-in for the management server's class vrts.cm.operation.common.XprtlOperationAdapter: only the members the plug-ins call.

package vrts.cm.operation.common;

public class XprtlOperationAdapter {
    public ResultObj getResultObject() {
        throw new UnsupportedOperationException("stand-in: XprtlOperationAdapter.getResultObject not written yet");
    }

    public void sendRequest(boolean flag) {
        throw new UnsupportedOperationException("stand-in: XprtlOperationAdapter.sendRequest not written yet");
    }
}
