// Stand-in for the management server's class vrts.cm.common.SFMUserInfo: the signed-in user's name and role.
// Sign-in is not rebuilt: the role comes from the "role" request parameter (admin, operator or user); the objects a
// user who is not a domain admin may see are rows of the host table SF_USER_ACCESS (user, object id, type, role).
package vrts.cm.common;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import vrts.db.pool.dom.DBManager;

public class SFMUserInfo {
    public static final String ADMIN = "admin";
    public static final String OPERATOR = "operator";

    private final String name;
    private final String role;

    public SFMUserInfo(String name, String role) {
        this.name = name;
        this.role = role;
    }

    public String getName() {
        return name;
    }

    public boolean isDomainAdmin() {
        return ADMIN.equals(role);
    }

    public boolean isDomainOperator() {
        return OPERATOR.equals(role);
    }

    public boolean hasAdminRole() {
        return isDomainAdmin();
    }

    public boolean hasStorageAccessPrivilege() {
        return isDomainAdmin() || isDomainOperator();
    }

    public boolean isAdminOnAppGroup(String appGroupId) {
        return isDomainAdmin();
    }

    /** The credential the server hands to agent requests for a host: the user's name. */
    public String getCredential(String host) {
        return name;
    }

    public String getDomainCredential() {
        return name;
    }

    public String getCredentialforAppGroup(String appGroupId) {
        return name;
    }

    public List<String> getAccessibleObjectIds(String objectType) {
        return getAccessibleObjectIds(objectType, null);
    }

    /** Ids of the objects of a type (vrts_host, vrts_app_group, ...) the user has a role on (any role when null). */
    public List<String> getAccessibleObjectIds(String objectType, String accessRole) {
        List<String> ids = new ArrayList<String>();
        try {
            PreparedStatement ps = DBManager.getInstance().prepareStatement("", "SELECT OBJECT_ID FROM "
                    + DBManager.DATABASE_OWNER + "SF_USER_ACCESS WHERE USER_NAME=? AND OBJECT_TYPE=? AND (? IS NULL OR ACCESS_ROLE=?)");
            ps.setString(1, name);
            ps.setString(2, objectType);
            ps.setString(3, accessRole);
            ps.setString(4, accessRole);
            ResultSet rs = ps.executeQuery();
            while (rs.next())
                ids.add(rs.getString(1));
            ps.close();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return ids;
    }

    public List<String> getAccessibleHostIds() {
        return getAccessibleObjectIds("vrts_host");
    }

    public List<String> getAccessibleAppGroupIds() {
        return getAccessibleObjectIds("vrts_app_group");
    }

    /** The business entities the user has a role on; for a domain admin or operator the single entry "ALL". */
    public List getAccessibleAppGroupIds(String accessRole) {
        if (isDomainAdmin() || isDomainOperator())
            return new ArrayList<String>(java.util.Collections.singletonList("ALL"));
        return getAccessibleObjectIds("vrts_app_group", accessRole);
    }
}
