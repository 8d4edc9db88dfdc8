// Stand-in for the management server's class vrts.ob.web.core.utils.SMLogManager: the console's loggers.
package vrts.ob.web.core.utils;

import java.util.logging.Logger;

public class SMLogManager {
    public static Logger getLogger(String name) {
        return Logger.getLogger(name);
    }

    public static Logger getLogger() {
        return Logger.getLogger("vrts.sm");
    }
}
