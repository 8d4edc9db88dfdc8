// Stand-in for the management server's class vrts.cm.operation.common.WizardUtils: only the members the plug-ins call.

package vrts.cm.operation.common;

import java.util.List;

public class WizardUtils {
    public static List createJsonObj(StringBuffer stringBuffer) {
        throw new UnsupportedOperationException("stand-in: WizardUtils.createJsonObj not written yet");
    }

    public static OperationResult process(OperationResult operationResult) {
        throw new UnsupportedOperationException("stand-in: WizardUtils.process not written yet");
    }
}
