// Stand-in for the management server's class vrts.cm.data.bean.appl.ApplicationGroup: only the members the plug-ins call.

package vrts.cm.data.bean.appl;

public class ApplicationGroup {
    private String name;

    /** A row of the business entities view (its NAME). */
    public ApplicationGroup(java.sql.ResultSet rs, java.util.Locale locale) throws java.sql.SQLException {
        name = rs.getString("NAME");
    }

    public String getName() {
        return name;
    }
}
