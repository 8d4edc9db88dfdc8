// Stand-in for the management server's class vrts.ob.common.wizard.IWizardHandler: only the members the plug-ins call.

package vrts.ob.common.wizard;

import java.util.HashMap;

public interface IWizardHandler {
    IOperationResult doOperation(HashMap map);
}
