// Stand-in for the management server's class vrts.ob.web.scheduler.utils.Recurrence: a cron string (as
// RecurrencePattern makes it) read back into the parts of its schedule.
package vrts.ob.web.scheduler.utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Recurrence {
    /** The days of the week of the "every weekday" schedule. */
    static final String WEEKDAYS = "MON,TUE,WED,THU,FRI";
    private final String[] fields;

    public Recurrence(String cron, CronConstants.CronScheduleType type) {
        fields = cron == null ? new String[0] : cron.trim().split("\\s+"); // no cron: a schedule of type NONE
    }

    /** Today at the schedule's time. */
    public Calendar getExcutionTime() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(fields[2]));
        c.set(Calendar.MINUTE, Integer.parseInt(fields[1]));
        c.set(Calendar.SECOND, Integer.parseInt(fields[0]));
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /** The first day of the month it runs on; 0 when it runs on weekdays. */
    public int getNthDay() {
        String dom = fields[3].split(",")[0];
        return dom.matches("\\d+") ? Integer.parseInt(dom) : 0;
    }

    /** 0 when it runs every weekday (Monday to Friday), else 1. */
    public int getNthWeek() {
        return fields[5].equals(WEEKDAYS) ? 0 : 1;
    }

    public CronConstants.NthWeekDay getNthWeekDay() {
        String dow = fields[5];
        if (dow.endsWith("L"))
            return CronConstants.NthWeekDay.LAST;
        int hash = dow.indexOf('#');
        return hash < 0 ? null : CronConstants.NthWeekDay.values()[Integer.parseInt(dow.substring(hash + 1)) - 1];
    }

    public CronConstants.DayOfWeek[] getWeekDays() {
        List<CronConstants.DayOfWeek> days = new ArrayList<CronConstants.DayOfWeek>();
        for (String d : fields[5].split(",")) {
            CronConstants.DayOfWeek day = CronConstants.DayOfWeek.getDay(d.replaceAll("[#L].*$", ""));
            if (day != null)
                days.add(day);
        }
        return days.toArray(new CronConstants.DayOfWeek[days.size()]);
    }
}
