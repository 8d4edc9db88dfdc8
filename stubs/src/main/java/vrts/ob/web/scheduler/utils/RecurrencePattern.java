// Stand-in for the management server's class vrts.ob.web.scheduler.utils.RecurrencePattern: only the members the plug-ins call.

package vrts.ob.web.scheduler.utils;

import java.util.Calendar;
import java.util.Locale;

public class RecurrencePattern {
    public static String getDisplayString(String text, CronConstants.CronScheduleType cronScheduleType, Locale locale) {
        throw new UnsupportedOperationException("stand-in: RecurrencePattern.getDisplayString not written yet");
    }

    public static RecurrencePattern getEveryDayRecurrencePattern(Calendar calendar) {
        throw new UnsupportedOperationException("stand-in: RecurrencePattern.getEveryDayRecurrencePattern not written yet");
    }

    public static RecurrencePattern getEveryWeekRecurrencePattern(Calendar calendar, CronConstants.DayOfWeek[] dayOfWeeks, boolean flag) {
        throw new UnsupportedOperationException("stand-in: RecurrencePattern.getEveryWeekRecurrencePattern not written yet");
    }

    public static RecurrencePattern getMonthlyNthDayRecurrencePattern(Calendar calendar, CronConstants.DayOfMonth[] dayOfMonths, CronConstants.Month[] months) {
        throw new UnsupportedOperationException("stand-in: RecurrencePattern.getMonthlyNthDayRecurrencePattern not written yet");
    }

    public static RecurrencePattern getMonthlyWeekDayRecurrencePattern(Calendar calendar, CronConstants.NthWeekDay nthWeekDay, CronConstants.DayOfWeek dayOfWeek, CronConstants.Month[] months) {
        throw new UnsupportedOperationException("stand-in: RecurrencePattern.getMonthlyWeekDayRecurrencePattern not written yet");
    }
}
