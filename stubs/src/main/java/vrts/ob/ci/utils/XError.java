// Stand-in for the management server's class vrts.ob.ci.utils.XError: the checked error of the server's back end.
package vrts.ob.ci.utils;

public class XError extends Exception {
    public XError() {
    }

    public XError(String description) {
        super(description);
    }

    public String getErrorDescription() {
        return getMessage();
    }
}
