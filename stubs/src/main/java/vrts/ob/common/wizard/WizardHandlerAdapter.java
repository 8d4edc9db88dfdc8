// Stand-in for the management server's class vrts.ob.common.wizard.WizardHandlerAdapter: only the members the plug-ins call.

package vrts.ob.common.wizard;

import java.util.HashMap;
import java.util.List;
import vrts.ob.common.utils.CommonEnvironment;

public class WizardHandlerAdapter implements IWizardHandler {
    public WizardHandlerAdapter() {
    }

    public void init(List list1, List list2, CommonEnvironment env) {
    }

    public String getHandlerId() {
        return null;
    }

    public void updateWizardData(WizardController wizardController) {
    }

    public IOperationResult doOperation(HashMap map) {
        return null;
    }
}
