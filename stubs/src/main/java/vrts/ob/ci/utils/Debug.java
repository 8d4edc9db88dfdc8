// Stand-in for the management server's class vrts.ob.ci.utils.Debug: the debug log, on java.util.logging.
package vrts.ob.ci.utils;

import java.util.logging.Level;
import java.util.logging.Logger;

public class Debug {
    private static final Logger logger = Logger.getLogger("vrts.debug");

    public static Logger getLogger() {
        return logger;
    }

    public static void initDebug(boolean on) {
        logger.setLevel(on ? Level.FINE : Level.INFO);
    }

    /** Logs a message or an exception on behalf of an object or class. */
    public static void write(Object source, Object message) {
        String from = source instanceof Class ? ((Class<?>) source).getName() : String.valueOf(source == null ? null : source.getClass().getName());
        if (message instanceof Throwable)
            logger.log(Level.WARNING, from, (Throwable) message);
        else
            logger.fine(from + ": " + message);
    }
}
