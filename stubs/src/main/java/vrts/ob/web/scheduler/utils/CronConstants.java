// Stand-in for the management server's class vrts.ob.web.scheduler.utils.CronConstants: the kinds and parts of a
// schedule (a cron string in Quartz form: seconds minutes hours day-of-month month day-of-week).
package vrts.ob.web.scheduler.utils;

public class CronConstants {
    public enum CronScheduleType {
        NONE(0),
        DAILY(3),
        WEEKLY(4),
        MONTHLY(5);

        private final int type;

        CronScheduleType(int type) {
            this.type = type;
        }

        /** The schedule type of a number; null for a number that is none. */
        public static CronConstants.CronScheduleType getSchedule(int n) {
            for (CronScheduleType t : values())
                if (t.type == n)
                    return t;
            return null;
        }

        public int getType() {
            return type;
        }
    }

    /** A day of the month, 1 to 31 (its cron value). */
    public enum DayOfMonth {
        D1, D2, D3, D4, D5, D6, D7, D8, D9, D10, D11, D12, D13, D14, D15, D16, D17, D18, D19, D20, D21, D22, D23, D24,
        D25, D26, D27, D28, D29, D30, D31;

        public static CronConstants.DayOfMonth getDay(int n) {
            return n >= 1 && n <= 31 ? values()[n - 1] : null;
        }

        public int getType() {
            return ordinal() + 1;
        }
    }

    /** A day of the week; its type is its cron number (SUNDAY 1). */
    public enum DayOfWeek {
        SUNDAY(1),
        MONDAY(2),
        TUESDAY(3),
        WEDNESDAY(4),
        THURSDAY(5),
        FRIDAY(6),
        SATURDAY(7);

        private final int type;

        DayOfWeek(int type) {
            this.type = type;
        }

        public static CronConstants.DayOfWeek getDay(String text) {
            for (DayOfWeek d : values())
                if (d.name().equalsIgnoreCase(text) || d.name().substring(0, 3).equalsIgnoreCase(text))
                    return d;
            return null;
        }

        public int getType() {
            return type;
        }

        /** The cron name: SUN, MON... */
        public String cron() {
            return name().substring(0, 3);
        }
    }

    public enum Month {
        EVERYMONTH;
    }

    /** Which of a month's weekdays: the first to the fourth, or the last. */
    public enum NthWeekDay {
        FIRST(1),
        SECOND(2),
        THIRD(3),
        FOURTH(4),
        LAST(5);

        private final int type;

        NthWeekDay(int type) {
            this.type = type;
        }

        public static CronConstants.NthWeekDay getDay(String text) {
            for (NthWeekDay d : values())
                if (d.name().equalsIgnoreCase(text))
                    return d;
            return null;
        }

        public int getType() {
            return type;
        }
    }
}
