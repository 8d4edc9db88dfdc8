// Stand-in for the management server's class vrts.cm.data.DBInitializer: opens the host database for a program run
// outside the server (the plug-ins' own main methods); the host's schema scripts run as the start runs them.
package vrts.cm.data;

public class DBInitializer {
    public DBInitializer() {
    }

    public void init() {
        try {
            standin.Host.boot();
        } catch (Exception e) {
            throw new IllegalStateException("host database: " + e, e);
        }
    }
}
