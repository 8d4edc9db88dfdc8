// Stand-in for the management server's class vrts.ob.web.scheduler.ITrigger: only the members the plug-ins call.

package vrts.ob.web.scheduler;

public interface ITrigger {
}
