// Settings of the management server stand-in: Java system properties with their defaults, read here only.
package standin;

public final class Settings {
    /** HTTP port of the start (127.0.0.1). */
    public static final int PORT = Integer.getInteger("sm.port", 8080);
    /** JDBC URL of the host database (named HABDBSYNC); its text compares without case, as the server's database does. */
    public static final String DB_URL = System.getProperty("sm.db.url", "jdbc:h2:./target/db/HABDBSYNC;IGNORECASE=TRUE");
    /** Comma-separated SQL files with the host's data (hosts, clusters, packages...), run at start. */
    public static final String DATA_FILES = System.getProperty("sm.data", "");
    /** Command that runs what the code sends to a managed host; the command text is appended as one argument. */
    public static final String HOST_SHELL = System.getProperty("sm.host.shell", "sh -c");
    /** Key of the password converter (DBPasswordConverter). */
    public static final String PASSWORD_KEY = System.getProperty("sm.password.key", "stand-in-password-key");

    /** The server's data folder: system property esmweb.data.dir, which the plug-ins read; set here when unset. */
    public static final String ESMWEB_DATA_DIR = dataDir();

    private static String dataDir() {
        if (System.getProperty("esmweb.data.dir") == null)
            System.setProperty("esmweb.data.dir", new java.io.File("target/esmweb").getAbsolutePath());
        return System.getProperty("esmweb.data.dir");
    }
    /** In-memory vCenters (standin.VCenters): "address user password vm[=guest host] ...;address2 ...". */
    public static final String VCENTERS = System.getProperty("sm.vcenters", "");

    private Settings() {
    }
}
