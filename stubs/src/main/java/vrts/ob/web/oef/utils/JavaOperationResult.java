// Stand-in for the management server's class vrts.ob.web.oef.utils.JavaOperationResult: a Java operation's status
// (0 = success) and message.
package vrts.ob.web.oef.utils;

public class JavaOperationResult {
    private final int status;
    private final String message;

    public JavaOperationResult(int status, String message) {
        this.status = status;
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
