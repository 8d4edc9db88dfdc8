// Stand-in for the management server's class vrts.ob.web.scheduler.utils.TriggerUtils: makes the trigger of a cron
// string (Quartz form: seconds minutes hours day-of-month month day-of-week; values, lists, *, ?, day names, n#k for
// the k-th weekday n of the month and nL for its last, L for the month's last day) between a start and an end.
package vrts.ob.web.scheduler.utils;

import java.util.Calendar;
import java.util.Date;

import vrts.ob.web.scheduler.ITrigger;
import vrts.ob.web.scheduler.SchedulerException;

public class TriggerUtils {
    public static ITrigger getTrigger(Calendar start, Calendar end, String cron) throws SchedulerException {
        return new CronTrigger(start == null ? null : start.getTime(), end == null ? null : end.getTime(), cron);
    }

    static final class CronTrigger implements ITrigger {
        private final Date start;
        private final Date end;
        private final String cron;
        private final String[] f;

        CronTrigger(Date start, Date end, String cron) throws SchedulerException {
            this.start = start;
            this.end = end;
            this.cron = cron;
            f = cron == null ? new String[0] : cron.trim().split("\\s+");
            if (f.length < 6)
                throw new SchedulerException("not a cron string: " + cron);
            try {
                getFireTimeAfter(new Date());
            } catch (RuntimeException e) {
                throw new SchedulerException("not a cron string: " + cron + " (" + e + ")");
            }
        }

        public Date getStartTime() {
            return start;
        }

        public Date getEndTime() {
            return end;
        }

        public String getCronExpression() {
            return cron;
        }

        public Date getFireTimeAfter(Date after) {
            Date from = start != null && start.after(after) ? new Date(start.getTime() - 1000) : after;
            Calendar day = Calendar.getInstance();
            day.setTime(from);
            day.set(Calendar.HOUR_OF_DAY, 0);
            day.set(Calendar.MINUTE, 0);
            day.set(Calendar.SECOND, 0);
            day.set(Calendar.MILLISECOND, 0);
            // The search gives up with null after 5 * 366 days and never reads a seventh (year)
            // field, which Quartz accepts.
            for (int i = 0; i < 5 * 366; i++, day.add(Calendar.DAY_OF_MONTH, 1)) {
                if (end != null && day.getTime().after(end))
                    return null;
                if (!dayMatches(day))
                    continue;
                for (int h = 0; h < 24; h++)
                    for (int m = 0; m < 60 && matches(f[2], h); m++)
                        for (int s = 0; s < 60 && matches(f[1], m); s++) {
                            if (!matches(f[0], s))
                                continue;
                            Calendar t = (Calendar) day.clone();
                            t.set(Calendar.HOUR_OF_DAY, h);
                            t.set(Calendar.MINUTE, m);
                            t.set(Calendar.SECOND, s);
                            if (!t.getTime().after(from))
                                continue;
                            return end != null && t.getTime().after(end) ? null : t.getTime();
                        }
            }
            return null;
        }

        private boolean dayMatches(Calendar day) {
            int dom = day.get(Calendar.DAY_OF_MONTH);
            int last = day.getActualMaximum(Calendar.DAY_OF_MONTH);
            if (!matches(f[4], day.get(Calendar.MONTH) + 1))
                return false;
            boolean domOk = f[3].equals("?") || f[3].equals("*") || (f[3].equals("L") ? dom == last : matches(f[3], dom));
            if (f[5].equals("?") || f[5].equals("*"))
                return domOk;
            int dow = day.get(Calendar.DAY_OF_WEEK);
            for (String d : f[5].split(",")) {
                String name = d.replaceAll("[#L].*$", "");
                CronConstants.DayOfWeek w = CronConstants.DayOfWeek.getDay(name);
                int n = w != null ? w.getType() : Integer.parseInt(name);
                if (n != dow)
                    continue;
                if (d.contains("#") && (dom - 1) / 7 + 1 != Integer.parseInt(d.substring(d.indexOf('#') + 1)))
                    continue;
                if (d.endsWith("L") && dom + 7 <= last)
                    continue;
                // Quartz rejects day-of-month and day-of-week both given without ?; this stub
                // accepts it and needs both to match.
                return f[3].equals("?") || f[3].equals("*") || domOk;
            }
            return false;
        }

        /**
         * Each list item must be a plain number here; Quartz also accepts ranges (1-5), steps
         * (0/15) and month names (JAN), which make Integer.parseInt throw NumberFormatException in
         * this stub.
         */
        private static boolean matches(String field, int value) {
            if (field.equals("*") || field.equals("?"))
                return true;
            for (String v : field.split(","))
                if (Integer.parseInt(v) == value)
                    return true;
            return false;
        }
    }
}
