// Stand-in for the management server's class vrts.ob.web.scheduler.SchedulerException: a schedule that can't be made.
package vrts.ob.web.scheduler;

public class SchedulerException extends Exception {
    public SchedulerException() {
    }

    public SchedulerException(String message) {
        super(message);
    }
}
