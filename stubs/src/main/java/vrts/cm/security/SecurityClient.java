// Stand-in for the management server's class vrts.cm.security.SecurityClient: only the members the plug-ins call.

package vrts.cm.security;

public class SecurityClient {
    public static SecurityClient getInstance() {
        throw new UnsupportedOperationException("stand-in: SecurityClient.getInstance not written yet");
    }
}
