// Stand-in for the management server's class vrts.cm.operation.common.ResultObj: only the members the plug-ins call.

package vrts.cm.operation.common;

public class ResultObj {
    public ResultObj(String text) {
    }

    public String getError() {
        throw new UnsupportedOperationException("stand-in: ResultObj.getError not written yet");
    }

    public JObj getResult() {
        throw new UnsupportedOperationException("stand-in: ResultObj.getResult not written yet");
    }

    public int getRetCode() {
        throw new UnsupportedOperationException("stand-in: ResultObj.getRetCode not written yet");
    }

    public String getUmi() {
        throw new UnsupportedOperationException("stand-in: ResultObj.getUmi not written yet");
    }
}
