// Stand-in for the management server's class vrts.cm.operation.common.OperationResult: only the members the plug-ins call.

package vrts.cm.operation.common;

public class OperationResult {
    private int retCode;
    private String detailMsg;
    private String msg;

    public OperationResult(int retCode) {
        this.retCode = retCode;
    }

    public void setDetailMsg(String detailMsg) {
        this.detailMsg = detailMsg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
