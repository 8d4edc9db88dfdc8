// Stand-in for the management server's class vrts.ob.web.oef.DBModule: only the members the plug-ins call.

package vrts.ob.web.oef;

import java.sql.SQLException;
import vrts.ob.ci.utils.XError;

public class DBModule {
    public static void deleteSolutionInstance(String text) throws XError, SQLException {
        throw new UnsupportedOperationException("stand-in: DBModule.deleteSolutionInstance not written yet");
    }
}
