// Stand-in for the management server's class vrts.ob.web.scheduler.ITrigger: when a scheduled job fires.
package vrts.ob.web.scheduler;

import java.util.Date;

public interface ITrigger {
    /** The first time the trigger fires after the given time; null when it fires no more. */
    Date getFireTimeAfter(Date after);

    Date getStartTime();

    Date getEndTime();

    String getCronExpression();
}
