// Stand-in for the management server's class vrts.cm.operation.common.JObj: only the members the plug-ins call.

package vrts.cm.operation.common;

import java.util.List;

public class JObj {
    public int getInt(String text) {
        throw new UnsupportedOperationException("stand-in: JObj.getInt not written yet");
    }

    public List getJObjs() {
        throw new UnsupportedOperationException("stand-in: JObj.getJObjs not written yet");
    }

    public String getString(String text) {
        throw new UnsupportedOperationException("stand-in: JObj.getString not written yet");
    }
}
