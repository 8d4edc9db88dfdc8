// Stand-in for the management server's class vrts.ob.common.wizard.OperationHandlerAdapter: only the members the plug-ins call.

package vrts.ob.common.wizard;

import java.util.HashMap;
import java.util.List;
import vrts.ob.common.utils.CommonEnvironment;

public class OperationHandlerAdapter {
    public OperationHandlerAdapter() {
    }

    public void init(List list, CommonEnvironment env) {
    }

    public IOperationResult actOnFinish(HashMap map, List list) {
        return null;
    }

    public String getOperationID() {
        return null;
    }
}
