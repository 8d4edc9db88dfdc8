// Stand-in for the management server's class vrts.ob.web.scheduler.utils.CronConstants: only the members the plug-ins call.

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

        public static CronConstants.CronScheduleType getSchedule(int n) {
            throw new UnsupportedOperationException("stand-in: CronConstants.CronScheduleType.getSchedule not written yet");
        }

        public int getType() {
            return type;
        }
    }

    public enum DayOfMonth {
        ;

        public static CronConstants.DayOfMonth getDay(int n) {
            throw new UnsupportedOperationException("stand-in: CronConstants.DayOfMonth.getDay not written yet");
        }
    }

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
            throw new UnsupportedOperationException("stand-in: CronConstants.DayOfWeek.getDay not written yet");
        }

        public int getType() {
            return type;
        }
    }

    public enum Month {
        EVERYMONTH;
    }

    public enum NthWeekDay {
        FIRST(1);

        private final int type;

        NthWeekDay(int type) {
            this.type = type;
        }

        public static CronConstants.NthWeekDay getDay(String text) {
            throw new UnsupportedOperationException("stand-in: CronConstants.NthWeekDay.getDay not written yet");
        }

        public int getType() {
            return type;
        }
    }
}
