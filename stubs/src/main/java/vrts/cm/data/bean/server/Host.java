// Stand-in for the management server's class vrts.cm.data.bean.server.Host: only the members the plug-ins call.

package vrts.cm.data.bean.server;

public class Host {
    private String id;
    private String name;

    /** A row of the host's view of these objects (ID, NAME). */
    public Host(java.sql.ResultSet rs, java.util.Locale locale) throws java.sql.SQLException {
        id = rs.getString("ID");
        name = rs.getString("NAME");
    }

    public String getId() {
        return id;
    }

    /** The host's icon under /images/. */
    public String getImageString() {
        return "host16.gif";
    }

    public String getName() {
        return name;
    }
}
