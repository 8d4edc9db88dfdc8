// Stand-in for the management server's class vrts.ob.common.utils.logger.LogFilter: only the members the plug-ins call.

package vrts.ob.common.utils.logger;

public class LogFilter {
}
