// Stand-in for the management server's class vrts.ob.web.oef.utils.JavaOperationResult: only the members the plug-ins call.

package vrts.ob.web.oef.utils;

public class JavaOperationResult {
    private int status;
    private String message;

    public JavaOperationResult(int status, String message) {
        this.status = status;
        this.message = message;
    }
}
