// Stand-in for the management server's class vrts.cm.schedule.ScheduleManager: only the members the plug-ins call.

package vrts.cm.schedule;

import vrts.cm.data.bean.settings.ScheduleBean;
import vrts.ob.web.scheduler.ITrigger;
import vrts.ob.web.scheduler.ScheduleJobAdapter;
import vrts.ob.web.scheduler.utils.CronConstants;

public class ScheduleManager {
    public void addJobToScheduler(ScheduleJobAdapter scheduleJobAdapter, ITrigger trigger, ScheduleBean scheduleBean) {
        throw new UnsupportedOperationException("stand-in: ScheduleManager.addJobToScheduler not written yet");
    }

    public static ScheduleManager getInstance() {
        throw new UnsupportedOperationException("stand-in: ScheduleManager.getInstance not written yet");
    }

    public void removeJobFromScheduler(String text1, String text2) {
        throw new UnsupportedOperationException("stand-in: ScheduleManager.removeJobFromScheduler not written yet");
    }

    public void rescheduleJobInScheduler(String text1, String text2, ITrigger trigger, CronConstants.CronScheduleType cronScheduleType) {
        throw new UnsupportedOperationException("stand-in: ScheduleManager.rescheduleJobInScheduler not written yet");
    }
}
