// Stand-in for the management server's class vrts.cm.operation.common.WizardUtils: reads a server script's answer.

package vrts.cm.operation.common;

import java.util.List;

import vrts.ops.util.SfmeUtils;

public class WizardUtils {
    /** The JSON objects of an answer, in order ({"RESULT":...} a ResultObj), as SfmeUtils reads them. */
    public static List createJsonObj(StringBuffer answer) {
        return SfmeUtils.createJsonObj(answer.toString());
    }

    public static OperationResult process(OperationResult operationResult) {
        return operationResult;
    }
}
