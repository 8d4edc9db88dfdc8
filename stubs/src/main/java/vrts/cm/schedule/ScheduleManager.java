// Stand-in for the management server's class vrts.cm.schedule.ScheduleManager: only the members the plug-ins call.

package vrts.cm.schedule;

import vrts.cm.data.bean.settings.ScheduleBean;
import vrts.ob.web.scheduler.ITrigger;
import vrts.ob.web.scheduler.ScheduleJobAdapter;
import vrts.ob.web.scheduler.utils.CronConstants;

public class ScheduleManager {
    private static final ScheduleManager instance = new ScheduleManager();

    public void addJobToScheduler(ScheduleJobAdapter scheduleJobAdapter, ITrigger trigger, ScheduleBean scheduleBean) {
        throw new UnsupportedOperationException("stand-in: ScheduleManager.addJobToScheduler not written yet");
    }

    public static ScheduleManager getInstance() {
        return instance;
    }

    public void removeJobFromScheduler(String text1, String text2) {
        try {
            java.sql.PreparedStatement ps = vrts.db.pool.dom.DBManager.getInstance().prepareStatement("", "DELETE FROM "
                    + vrts.db.pool.dom.DBManager.DATABASE_OWNER + "SF_VIEW_SCHEDULE_R WHERE JOB_NAME=? AND GROUP_NAME=?");
            ps.setString(1, text1);
            ps.setString(2, text2);
            ps.executeUpdate();
            ps.close();
        } catch (Exception e) {
            throw new IllegalStateException("remove job " + text1 + ": " + e, e);
        }
    }

    public void rescheduleJobInScheduler(String text1, String text2, ITrigger trigger, CronConstants.CronScheduleType cronScheduleType) {
        throw new UnsupportedOperationException("stand-in: ScheduleManager.rescheduleJobInScheduler not written yet");
    }
}
