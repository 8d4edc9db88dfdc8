// Stand-in for the management server's class vrts.cm.security.SecurityClient: the client of the server's security
// service, which sign-in (not rebuilt) would use; one per program.
package vrts.cm.security;

public class SecurityClient {
    private static final SecurityClient instance = new SecurityClient();

    public static SecurityClient getInstance() {
        return instance;
    }
}
