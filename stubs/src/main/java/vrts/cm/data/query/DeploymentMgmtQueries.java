// Stand-in for the management server's class vrts.cm.data.query.DeploymentMgmtQueries: the deployment store's
// add-ons, read from the host view SF_VIEW_ADD_ON_R.
package vrts.cm.data.query;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import vrts.cm.data.bean.settings.DeploymentStoreBean;
import vrts.db.pool.dom.DBManager;

public class DeploymentMgmtQueries {
    /** The add-on of that id ("name-version"), or null when the store has none. */
    public static DeploymentStoreBean getSolution(String addonId) {
        try {
            PreparedStatement ps = DBManager.getInstance().prepareStatement("ccsfdb",
                    "SELECT ID FROM " + DBManager.DATABASE_OWNER + "SF_VIEW_ADD_ON_R WHERE ID = ?");
            try {
                ps.setString(1, addonId);
                ResultSet rs = ps.executeQuery();
                return rs.next() ? new DeploymentStoreBean() : null;
            } finally {
                ps.close();
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
