// Stand-in for the management server's class vrts.ob.web.scheduler.utils.Recurrence: only the members the plug-ins call.

package vrts.ob.web.scheduler.utils;

import java.util.Calendar;

public class Recurrence {
    public Recurrence(String text, CronConstants.CronScheduleType cronScheduleType) {
    }

    public Calendar getExcutionTime() {
        throw new UnsupportedOperationException("stand-in: Recurrence.getExcutionTime not written yet");
    }

    public int getNthDay() {
        throw new UnsupportedOperationException("stand-in: Recurrence.getNthDay not written yet");
    }

    public int getNthWeek() {
        throw new UnsupportedOperationException("stand-in: Recurrence.getNthWeek not written yet");
    }

    public CronConstants.NthWeekDay getNthWeekDay() {
        throw new UnsupportedOperationException("stand-in: Recurrence.getNthWeekDay not written yet");
    }

    public CronConstants.DayOfWeek[] getWeekDays() {
        throw new UnsupportedOperationException("stand-in: Recurrence.getWeekDays not written yet");
    }
}
