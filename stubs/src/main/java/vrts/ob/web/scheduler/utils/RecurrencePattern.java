// Stand-in for the management server's class vrts.ob.web.scheduler.utils.RecurrencePattern: a schedule made into a
// cron string (Quartz form: seconds minutes hours day-of-month month day-of-week), and a cron string told in words.
package vrts.ob.web.scheduler.utils;

import java.util.Calendar;
import java.util.Locale;

public class RecurrencePattern {
    private final String cron;

    private RecurrencePattern(Calendar time, String dayOfMonth, String dayOfWeek) {
        cron = time.get(Calendar.SECOND) + " " + time.get(Calendar.MINUTE) + " " + time.get(Calendar.HOUR_OF_DAY) + " "
                + dayOfMonth + " * " + dayOfWeek;
    }

    public String toString() {
        return cron;
    }

    public static RecurrencePattern getEveryDayRecurrencePattern(Calendar time) {
        return new RecurrencePattern(time, "*", "?");
    }

    /** Every weekday (Monday to Friday) when everyWeekDay, else on the given days. */
    public static RecurrencePattern getEveryWeekRecurrencePattern(Calendar time, CronConstants.DayOfWeek[] days, boolean everyWeekDay) {
        StringBuilder list = new StringBuilder();
        for (int i = 0; !everyWeekDay && days != null && i < days.length; i++)
            if (days[i] != null)
                list.append(list.length() > 0 ? "," : "").append(days[i].cron());
        return new RecurrencePattern(time, "?", everyWeekDay ? Recurrence.WEEKDAYS : list.length() == 0 ? "*" : list.toString());
    }

    public static RecurrencePattern getMonthlyNthDayRecurrencePattern(Calendar time, CronConstants.DayOfMonth[] days,
            CronConstants.Month[] months) {
        StringBuilder list = new StringBuilder();
        for (int i = 0; days != null && i < days.length; i++)
            if (days[i] != null)
                list.append(list.length() > 0 ? "," : "").append(days[i].getType());
        return new RecurrencePattern(time, list.length() == 0 ? "1" : list.toString(), "?");
    }

    public static RecurrencePattern getMonthlyWeekDayRecurrencePattern(Calendar time, CronConstants.NthWeekDay nth,
            CronConstants.DayOfWeek day, CronConstants.Month[] months) {
        String d = (day == null ? CronConstants.DayOfWeek.FRIDAY : day).cron();
        return new RecurrencePattern(time, "?", nth == CronConstants.NthWeekDay.LAST ? d + "L"
                : d + "#" + (nth == null ? 1 : nth.getType()));
    }

    /** The schedule in words, e.g. "Daily at 10:30", "Weekly on MON,FRI at 09:00", "Monthly on day 5 at 23:15". */
    public static String getDisplayString(String cron, CronConstants.CronScheduleType type, Locale locale) {
        if (cron == null || type == null || type == CronConstants.CronScheduleType.NONE)
            return "";
        Recurrence r = new Recurrence(cron, type);
        String at = String.format(" at %02d:%02d", r.getExcutionTime().get(Calendar.HOUR_OF_DAY),
                r.getExcutionTime().get(Calendar.MINUTE));
        String[] f = cron.trim().split("\\s+");
        switch (type) {
        case WEEKLY:
            return (r.getNthWeek() == 0 ? "Every weekday" : f[5].equals("*") ? "Every day" : "Weekly on " + f[5]) + at;
        case MONTHLY:
            if (r.getNthDay() > 0)
                return "Monthly on day " + f[3] + at;
            return "Monthly on the " + r.getNthWeekDay().name().toLowerCase(Locale.ROOT) + " "
                    + r.getWeekDays()[0].name().toLowerCase(Locale.ROOT) + at;
        default:
            return "Daily" + at;
        }
    }
}
