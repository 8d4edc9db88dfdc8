// Stand-in for the management server's class vrts.ob.web.operation.WebActionAdapter: base of an action run from
// /sm/action: init with the session's databases, the context map ("ContextInfoList") and the environment, then its
// dialog, then actionPerformed with the button pressed.
package vrts.ob.web.operation;

import java.util.List;
import java.util.Map;

import vrts.ob.common.wizard.IOperationResult;
import vrts.ob.web.core.Environment;

public class WebActionAdapter {
    public WebActionAdapter() {
    }

    public void init(List databasesForSession, Map contextInfoMap, Environment env) {
    }

    public WebDialog getDialog() {
        return null;
    }

    public IOperationResult actionPerformed(int selectedOption) {
        return null;
    }
}
