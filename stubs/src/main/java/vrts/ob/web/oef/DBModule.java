// Stand-in for the management server's class vrts.ob.web.oef.DBModule: only the members the plug-ins call.

package vrts.ob.web.oef;

import java.sql.SQLException;
import vrts.ob.ci.utils.XError;

/** The job engine's store: a solution instance's rows (the solution, its jobs, its data). */
public class DBModule {
    public static void deleteSolutionInstance(String text) throws XError, SQLException {
        for (String table : new String[] {"SF_VIEW_SOLUTION_JOB_R WHERE SOLUTION_ID=?", "SF_VIEW_SOLUTION_DATA_R WHERE ID=?",
                "SF_VIEW_SOLUTION_R WHERE ID=?"}) {
            java.sql.PreparedStatement ps = vrts.db.pool.dom.DBManager.getInstance().prepareStatement("",
                    "DELETE FROM " + vrts.db.pool.dom.DBManager.DATABASE_OWNER + table);
            ps.setString(1, text);
            ps.executeUpdate();
            ps.close();
        }
    }
}
