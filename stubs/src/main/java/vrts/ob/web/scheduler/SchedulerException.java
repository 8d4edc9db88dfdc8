// Stand-in for the management server's class vrts.ob.web.scheduler.SchedulerException: only the members the plug-ins call.

package vrts.ob.web.scheduler;

public class SchedulerException extends Exception {
}
