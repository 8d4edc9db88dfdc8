// Stand-in for the management server's class vrts.ob.web.scheduler.utils.TriggerUtils: only the members the plug-ins call.

package vrts.ob.web.scheduler.utils;

import java.util.Calendar;
import vrts.ob.web.scheduler.ITrigger;

public class TriggerUtils {
    public static ITrigger getTrigger(Calendar calendar1, Calendar calendar2, String text) {
        throw new UnsupportedOperationException("stand-in: TriggerUtils.getTrigger not written yet");
    }
}
