// Stand-in for the management server's class vrts.ops.util.SfmeUtils: only the members the plug-ins call.

package vrts.ops.util;

import java.util.List;
import vrts.cm.operation.common.JobObj;

public class SfmeUtils {
    public static List<Object> createJsonObj(String text) {
        throw new UnsupportedOperationException("stand-in: SfmeUtils.createJsonObj not written yet");
    }

    public static boolean isFabricateJob(JobObj jobObj) {
        throw new UnsupportedOperationException("stand-in: SfmeUtils.isFabricateJob not written yet");
    }
}
