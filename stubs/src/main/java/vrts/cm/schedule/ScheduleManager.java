// Stand-in for the management server's class vrts.cm.schedule.ScheduleManager: the server's job scheduler. A job
// (name, group) added with a trigger runs its execute() each time the trigger fires, until it is removed; it can be
// given a new trigger. Jobs are kept in the host table SF_VIEW_SCHEDULE_R (with their ScheduleBean) and made again
// from it, through the job class's (name, group, context map) constructor, when the server starts.
package vrts.cm.schedule;

import java.io.StringReader;
import java.io.StringWriter;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.cm.data.bean.settings.ScheduleBean;
import vrts.db.pool.dom.DBManager;
import vrts.ob.web.scheduler.ITrigger;
import vrts.ob.web.scheduler.ScheduleJobAdapter;
import vrts.ob.web.scheduler.SchedulerException;
import vrts.ob.web.scheduler.utils.CronConstants;
import vrts.ob.web.scheduler.utils.TriggerUtils;

public class ScheduleManager {
    private static final String TABLE = DBManager.DATABASE_OWNER + "SF_VIEW_SCHEDULE_R";
    private static final Logger log = Logger.getLogger(ScheduleManager.class.getName());
    private static ScheduleManager instance;

    private final ScheduledExecutorService timer = Executors.newScheduledThreadPool(2, new ThreadFactory() {
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "Scheduler");
            t.setDaemon(true);
            return t;
        }
    });
    private final Map<String, Job> jobs = new HashMap<String, Job>();

    private static final class Job {
        final ScheduleJobAdapter job;
        final ITrigger trigger;
        ScheduledFuture<?> next;

        Job(ScheduleJobAdapter job, ITrigger trigger) {
            this.job = job;
            this.trigger = trigger;
        }
    }

    public static synchronized ScheduleManager getInstance() {
        if (instance == null) {
            instance = new ScheduleManager();
            instance.restore();
        }
        return instance;
    }

    public synchronized void addJobToScheduler(ScheduleJobAdapter job, ITrigger trigger, ScheduleBean bean) throws SchedulerException {
        String key = key(job.getJobName(), job.getGroupName());
        cancel(key);
        Properties context = new Properties();
        if (job.getContextMap() != null)
            for (Map.Entry<String, String> e : job.getContextMap().entrySet())
                if (e.getKey() != null && e.getValue() != null)
                    context.setProperty(e.getKey(), e.getValue());
        StringWriter text = new StringWriter();
        try {
            context.store(text, null);
            update("MERGE INTO " + TABLE + " (JOB_NAME, GROUP_NAME, CLASS_NAME, DISPLAY_NAME, DESCRIPTION, CRON, START_DATE,"
                    + " END_DATE, STATUS, USER_NAME, SCOPE, CREATE_BY, MODIFY_BY, CATEGORY_ID, CRON_TYPE, CONTEXT)"
                    + " KEY (JOB_NAME, GROUP_NAME) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", job.getJobName(),
                    job.getGroupName(), job.getClass().getName(), bean.getDisplayName(), bean.getDescription(),
                    trigger.getCronExpression(), time(bean.getStartDate()), time(bean.getEndDate()), bean.getStatus(),
                    bean.getUser(), bean.getScope(), bean.getCreatedBy(), bean.getModifiedBy(), bean.getCategoryId(),
                    bean.getCronType(), text.toString());
        } catch (Exception e) {
            throw new SchedulerException("job " + key + " not kept: " + e);
        }
        schedule(key, new Job(job, trigger));
    }

    /** The job gets a new trigger (and schedule type, when given). */
    public synchronized void rescheduleJobInScheduler(String jobName, String groupName, ITrigger trigger,
            CronConstants.CronScheduleType type) throws SchedulerException {
        String key = key(jobName, groupName);
        Job old = jobs.get(key);
        if (old == null)
            throw new SchedulerException("no job " + key);
        cancel(key);
        try {
            update("UPDATE " + TABLE + " SET CRON=?, START_DATE=?, END_DATE=?, CRON_TYPE=COALESCE(?, CRON_TYPE)"
                    + " WHERE JOB_NAME=? AND GROUP_NAME=?", trigger.getCronExpression(), time(trigger.getStartTime()),
                    time(trigger.getEndTime()), type == null ? null : type.getType(), jobName, groupName);
        } catch (Exception e) {
            throw new SchedulerException("job " + key + " not kept: " + e);
        }
        schedule(key, new Job(old.job, trigger));
    }

    public synchronized void removeJobFromScheduler(String jobName, String groupName) {
        cancel(key(jobName, groupName));
        try {
            update("DELETE FROM " + TABLE + " WHERE JOB_NAME=? AND GROUP_NAME=?", jobName, groupName);
        } catch (Exception e) {
            log.log(Level.WARNING, "job " + key(jobName, groupName) + " not removed from " + TABLE, e);
        }
    }

    private void schedule(final String key, final Job job) {
        jobs.put(key, job);
        Date next = job.trigger.getFireTimeAfter(new Date());
        if (next == null)
            return;
        job.next = timer.schedule(new Runnable() {
            public void run() {
                try {
                    job.job.execute();
                } catch (Throwable t) {
                    log.log(Level.WARNING, "scheduled job " + key + " failed", t);
                }
                synchronized (ScheduleManager.this) {
                    if (jobs.get(key) == job)
                        schedule(key, job);
                }
            }
        }, Math.max(0, next.getTime() - System.currentTimeMillis()), TimeUnit.MILLISECONDS);
    }

    private void cancel(String key) {
        Job job = jobs.remove(key);
        if (job != null && job.next != null)
            job.next.cancel(false);
    }

    /** The jobs kept in the host database, scheduled again. */
    private void restore() {
        try {
            PreparedStatement ps = DBManager.getInstance().prepareStatement("",
                    "SELECT JOB_NAME, GROUP_NAME, CLASS_NAME, CRON, START_DATE, END_DATE, CONTEXT FROM " + TABLE);
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                try {
                    Properties context = new Properties();
                    context.load(new StringReader(rs.getString("CONTEXT") == null ? "" : rs.getString("CONTEXT")));
                    Map<String, String> map = new HashMap<String, String>();
                    for (String name : context.stringPropertyNames())
                        map.put(name, context.getProperty(name));
                    ScheduleJobAdapter job = (ScheduleJobAdapter) Class.forName(rs.getString("CLASS_NAME"))
                            .getConstructor(String.class, String.class, Map.class)
                            .newInstance(rs.getString("JOB_NAME"), rs.getString("GROUP_NAME"), map);
                    schedule(key(rs.getString("JOB_NAME"), rs.getString("GROUP_NAME")), new Job(job,
                            TriggerUtils.getTrigger(calendar(rs.getTimestamp("START_DATE")), calendar(rs.getTimestamp("END_DATE")),
                                    rs.getString("CRON"))));
                } catch (Exception e) {
                    log.log(Level.WARNING, "scheduled job " + rs.getString("JOB_NAME") + " not restored", e);
                }
            }
            ps.close();
        } catch (Exception e) {
            log.log(Level.WARNING, "scheduled jobs not restored", e);
        }
    }

    private static java.util.Calendar calendar(Date date) {
        if (date == null)
            return null;
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTime(date);
        return c;
    }

    private static Timestamp time(Date date) {
        return date == null ? null : new Timestamp(date.getTime());
    }

    private static String key(String jobName, String groupName) {
        return groupName + "/" + jobName;
    }

    private static void update(String sql, Object... values) throws Exception {
        PreparedStatement ps = DBManager.getInstance().prepareStatement("", sql);
        for (int i = 0; i < values.length; i++)
            ps.setObject(i + 1, values[i]);
        ps.executeUpdate();
        ps.close();
    }
}
